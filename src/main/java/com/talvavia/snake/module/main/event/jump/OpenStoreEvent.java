package com.talvavia.snake.module.main.event.jump;

/** Asks the home screen to open a store (the article store or the rob-coin store) at a tab. */
public class OpenStoreEvent {
    public enum StoreType {
        DEFAULT_STORE, ROBCOIN_STORE
    }

    public final StoreType storeType;
    public int openTab;

    public OpenStoreEvent(StoreType storeType) {
        this.storeType = storeType;
    }
}
