package com.talvavia.snake.online.net.tcp.process;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

public class RedPackProcessor {
    /**
     * The callback gets the new red packet's id.
     */
    public static void sendRedPacket(GamePackets.rs_sendRedPacket msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), msg.getRedPacketId());
    }
}
