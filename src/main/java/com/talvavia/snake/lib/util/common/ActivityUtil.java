package com.talvavia.snake.lib.util.common;

import com.talvavia.snake.helper.util.ContextUtil;

/**
 * The web pages' name for ContextUtil: the activity behind a context.
 */
public class ActivityUtil extends ContextUtil {
}
