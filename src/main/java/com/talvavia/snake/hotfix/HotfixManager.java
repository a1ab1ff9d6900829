package com.talvavia.snake.hotfix;

/**
 * The hot-fix patch the app runs with. This build applies no patches, so the version is 0.
 */
public class HotfixManager {
    public static int getPatchVersion() {
        return 0;
    }
}
