package com.talvavia.snake.widget.fragmentLib;

/**
 * What a page is shown, left or refreshed with (FragmentBase's hooks); the base reads nothing of
 * it.
 */
public class FragmentEvent {
}
