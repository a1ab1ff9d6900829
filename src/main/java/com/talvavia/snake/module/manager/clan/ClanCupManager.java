package com.talvavia.snake.module.manager.clan;

import java.util.HashSet;

/**
 * Team-race cups: a player gets one cup a week; the uids that got theirs this week.
 */
public class ClanCupManager {
    private static final ClanCupManager instance = new ClanCupManager();
    private final HashSet<String> cupTaken = new HashSet<>();

    public static ClanCupManager getInstance() {
        return instance;
    }

    public synchronized void onCupTaken(String uid) {
        cupTaken.add(uid);
    }

    public synchronized boolean canGetCup(String uid) {
        return !cupTaken.contains(uid);
    }
}
