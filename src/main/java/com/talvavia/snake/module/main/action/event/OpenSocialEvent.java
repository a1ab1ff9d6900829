package com.talvavia.snake.module.main.action.event;

/** Asks the home screen to open the social page at a tab. */
public class OpenSocialEvent {
    public final int tab;

    public OpenSocialEvent(int tab) {
        this.tab = tab;
    }
}
