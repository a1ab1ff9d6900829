package com.talvavia.snake.helper.cutout;

/**
 * The screen's notch: its insets in px.
 */
public class DisplayCutoutInfo {
    private final int leftInset;
    private final int topInset;

    public DisplayCutoutInfo(int leftInset, int topInset) {
        this.leftInset = leftInset;
        this.topInset = topInset;
    }

    public int getLeftInset() {
        return leftInset;
    }

    /** How far the notch reaches into the screen: the larger of the left and top insets. */
    public int getHeight() {
        return Math.max(leftInset, topInset);
    }
}
