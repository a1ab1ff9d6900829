package com.talvavia.snake.module.home.user.detail.event;

/**
 * Play the guard animation over the care panel of uid's page.
 */
public class CareViewRequestEvent {
    public String uid;

    public CareViewRequestEvent(String uid) {
        this.uid = uid;
    }
}
