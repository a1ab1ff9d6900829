package com.talvavia.snake.helper.did;

import java.io.File;

public class IOUtilities {
    /** The folder exists afterwards (made with its parents if needed). */
    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
