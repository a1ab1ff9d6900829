/*
 * Abstraction for supplying the path string of an APK file.
 */
package com.talvavia.snake.lib.update.service;

public interface ApkPathProvider {

    String getApkPath();

}
