/*
 * Posted by UserDetailPresenter after the server accepts a new signature, carrying the text that
 * was sent.
 */
package com.talvavia.snake.module.home.user.detail.event;

/**
 * The player's signature changed.
 */
public class SignatureChangeEvent {
    public String signature;

    public SignatureChangeEvent(String signature) {
        this.signature = signature;
    }
}
