/*
 * Carries a visibility value for the container of the home screen's jump pages.
 */
package com.talvavia.snake.module.main.event.container;

/** 跳转页容器显示状态 */
public class ContainerVisibilityEvent {
    public int visibility;

    public ContainerVisibilityEvent(int visibility) {
        this.visibility = visibility;
    }
}
