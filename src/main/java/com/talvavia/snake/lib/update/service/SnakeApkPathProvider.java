/*
 * Supplies the APK path: the StoragePaths download directory joined directly with "snake.apk".
 */
package com.talvavia.snake.lib.update.service;

import com.talvavia.snake.helper.file.StoragePaths;

public class SnakeApkPathProvider implements ApkPathProvider {

    @Override
    public String getApkPath() {
        return StoragePaths.downloadDir + "snake.apk";
    }

}
