package com.talvavia.snake.helper.did;

import java.io.File;

public class IOUtilities {

    /** Makes the folder when missing; true when it exists afterwards. */
    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
