package com.talvavia.snake.base;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavia.snake.helper.other.FileCacheUtil;

/**
 * A manager that keeps its data in a local cache file (FileCacheUtil, under the app's files), so
 * the last state shows before the server answers.
 */
public abstract class BaseManager {
    /** The cache file of getLocalJson / save2File, relative to the cache folder. */
    public String getCacheFilePath() {
        return getClass().getSimpleName() + ".a";
    }

    /** Reads the cached state back (called by the manager when it is made). */
    public abstract void initLocalData();

    /** The cached JSON, or null when there is none or it does not parse. */
    protected JsonObject getLocalJson() {
        String text = FileCacheUtil.readFile(getCacheFilePath());
        if (text == null || text.isEmpty()) return null;
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    protected void save2File(String content) {
        FileCacheUtil.writeFile(getCacheFilePath(), content);
    }

    protected void saveBytes(byte[] data, String fileName) {
        FileCacheUtil.writeBytes(data, fileName);
    }

    protected byte[] readBytes(String fileName) {
        return FileCacheUtil.readBytes(fileName);
    }
}
