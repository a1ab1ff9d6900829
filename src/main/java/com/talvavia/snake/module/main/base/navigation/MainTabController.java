package com.talvavia.snake.module.main.base.navigation;

import org.greenrobot.eventbus.EventBus;

/** Asks the home screen to open the chat page at a tab (currentItem) for an entry (entryType). */
public class MainTabController {
    public final int currentItem;
    public final int entryType;

    public MainTabController(int currentItem, int entryType) {
        this.currentItem = currentItem;
        this.entryType = entryType;
    }

    public static void switchTab(int currentItem, int entryType) {
        EventBus.getDefault().post(new MainTabController(currentItem, entryType));
    }
}
