/*
 * Holds a single count for a wedding blessing click.
 */
package com.talvavia.snake.model.entity.social.wedding;

public class WeddingBlessClick {
    public int count;
}
