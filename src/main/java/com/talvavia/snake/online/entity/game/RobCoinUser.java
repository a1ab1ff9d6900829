/*
 * A mutable holder refilled by fillFrom, which copies uid, coin and site from a protobuf
 * robCoinUser over any earlier values.
 */
package com.talvavia.snake.online.entity.game;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * A player's coins in a rob-coin game.
 */
public class RobCoinUser {
    public String uid;
    public int coin;
    public int site;

    public void fillFrom(GamePackets.robCoinUser user) {
        uid = user.getUid();
        coin = user.getCoin();
        site = user.getSite();
    }
}
