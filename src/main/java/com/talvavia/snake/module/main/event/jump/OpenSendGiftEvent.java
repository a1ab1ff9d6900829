/*
 * Event holder whose constructor stores the receiver's uid, nickname and from value exactly as
 * given, unchecked.
 */
package com.talvavia.snake.module.main.event.jump;

/** 打开给某人送礼物的页面；from 是打开的位置 */
public class OpenSendGiftEvent {
    public String uid;
    public String nickname;
    public int from;

    public OpenSendGiftEvent(String uid, String nickname, int from) {
        this.uid = uid;
        this.nickname = nickname;
        this.from = from;
    }
}
