package com.talvavia.snake.entity.baseEntity;

/**
 * Base of the config entries (clan grades and levels) that a lookup may hand back for "none".
 */
public class NullableObject {
}
