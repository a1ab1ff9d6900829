/*
 * Writes log text to a per-day file named log-<yyyy-MM-dd>.a in a "log" folder. The folder sits
 * under the public Downloads "snake" folder when ensureBaseFolder returns true, and under the
 * app's external files directory otherwise. Both write methods build the path the same way and
 * pass the text, ending in CRLF, to FileCacheUtil.writeLog. Since writeLog replaces the file, each
 * call leaves only its own text in that day's file.
 */
package com.talvavia.snake.helper.other;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.talvavia.snake.base.SkApplication;
import com.talvavia.snake.helper.did.IOUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    private static String LOG_FOLDER_DOWNLOADS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snake/";
    private final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public static void write(String content) {
        try {
            String folder = LOG_FOLDER_DOWNLOADS;
            boolean newFolder = ensureBaseFolder(folder);
            // If getExternalFilesDir returns null, the exception is caught below and nothing is
            // written.
            if (!newFolder) folder = SkApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
            folder += "log/log-" + today() + ".a";
            content = content + "\r\n";
            FileCacheUtil.writeLog(folder, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void write(String content, JsonObject object) {
        try {
            String folder = LOG_FOLDER_DOWNLOADS;
            boolean appBaseFolder = ensureBaseFolder(folder);
            if (!appBaseFolder) folder = SkApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";

            folder += "log/log-" + today() + ".a";
            // The JSON goes on its own line after the message; a null object leaves just the
            // message.
            if (object != null)
                content += "\r\n" + object.toString();
            content += "\r\n";
            FileCacheUtil.writeLog(folder, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String today() {
        // SimpleDateFormat keeps internal state and is not thread-safe, so all calls share the one
        // instance under this lock.
        synchronized (format) {
            return format.format(new Date());
        }
    }

    private static boolean ensureBaseFolder(String path) {
        File BASE_PATH = new File(path);
        return IOUtilities.ensureDir(BASE_PATH);
    }
}
