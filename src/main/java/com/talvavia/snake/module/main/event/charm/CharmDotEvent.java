package com.talvavia.snake.module.main.event.charm;

/**
 * The charm red dot: refresh says whether the open page should redraw it, visible whether it shows.
 */
public class CharmDotEvent {
    public boolean refresh;
    public boolean visible;

    public CharmDotEvent(boolean refresh, boolean visible) {
        this.refresh = refresh;
        this.visible = visible;
    }
}
