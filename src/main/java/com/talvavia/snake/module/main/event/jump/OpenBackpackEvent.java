/*
 * Asks to open the backpack page, carrying where the request came from.
 */
package com.talvavia.snake.module.main.event.jump;

/** 打开背包页 */
public class OpenBackpackEvent {
    public int jumpFrom;

    public OpenBackpackEvent(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }
}
