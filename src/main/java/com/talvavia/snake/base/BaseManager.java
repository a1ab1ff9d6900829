package com.talvavia.snake.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * A manager that keeps its data in files of the app's files dir (under getCacheFilePath(), ""
 * for the dir itself) and loads them in initLocalData.
 */
public abstract class BaseManager {

    public abstract String getCacheFilePath();

    public abstract void initLocalData();

    private File file(String fileName) {
        File dir = new File(SkApplication.getInstance().getFilesDir(), getCacheFilePath());
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * The file's bytes, or null when it does not exist or can't be read.
     */
    public byte[] readBytes(String fileName) {
        File f = file(fileName);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean saveBytes(byte[] bytes, String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(file(fileName));
            out.write(bytes);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
