/*
 * Null-safe wrappers over java.io.File, where a null path gives false instead of throwing. exists
 * and deleteFile only forward to fileExists and delete.
 */
package com.talvavia.snake.lib.util.file;

import java.io.File;

public class FileUtil {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }
}
