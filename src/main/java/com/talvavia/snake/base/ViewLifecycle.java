package com.talvavia.snake.base;

/**
 * A page of the home screen's page stack, told when it shows, hides, and when the screen pauses
 * or resumes. A page overrides what it needs.
 */
public interface ViewLifecycle {
    default void onViewShow() {
    }

    default void onViewHide() {
    }

    default void onViewPause() {
    }

    default void onViewResume() {
    }
}
