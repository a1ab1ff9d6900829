package com.talvavia.snake.online.net.tcp.process;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * The answer of an HTTP request tunnelled through the match connection: the compressed body.
 */
public class ProxyForHttpProcessor {
    public static void rs_httpProxy(GamePackets.rs_httpProxy msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), msg.getBody());
    }
}
