/*
 * Rejects a nickname that contains any banned word, reading the comma-separated list from the file
 * cache once on the first check.
 */
package com.talvavia.snake.module.game.nick;

import android.text.TextUtils;

import com.talvavia.snake.helper.other.FileCacheUtil;

/**
 * Checks a nickname against the banned words the app keeps in its cache (comma separated).
 */
public class NickManager {

    private static NickManager instance;

    private String[] banWords;

    public static NickManager getInstance() {
        if (instance == null) {
            instance = new NickManager();
        }
        return instance;
    }

    public boolean isNickValid(String nick) {
        // Loaded only once and never refreshed; a missing or empty file gives an empty list, so
        // every name passes.
        if (banWords == null) {
            String words = FileCacheUtil.readFile(FileCacheUtil.LOCAL_BAN_WORD_NAME);
            banWords = TextUtils.isEmpty(words) ? new String[0] : words.split(",");
        }
        for (String word : banWords) {
            // Blank entries are skipped because contains of an empty string is true for every
            // name. Matching is a plain substring test.
            if (!word.trim().isEmpty() && nick.contains(word.trim())) {
                return false;
            }
        }
        return true;
    }
}
