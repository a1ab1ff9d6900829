/*
 * Adds an abstract onUserChange hook to the item-only pay listener.
 */
package com.talvavia.snake.module.pay.callback;

public abstract class UserChangePayListener extends PayListenerAdapter {

    public abstract void onUserChange();
}
