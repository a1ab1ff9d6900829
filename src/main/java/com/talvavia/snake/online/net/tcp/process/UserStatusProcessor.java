/*
 * Hands a set-self-state reply to its pid callback, with the returned state as the success value.
 */
package com.talvavia.snake.online.net.tcp.process;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

public class UserStatusProcessor {
    public static void rs_setSelfState(GamePackets.rs_setSelfState msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), msg.getState());
    }
}
