/*
 * fromProto builds a fresh instance on each call, copying uid, skin id and team id from a
 * GamePackets.userAttribute so listeners can work without the protobuf type.
 */
package com.talvavia.snake.online.data.entity;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

/**
 * A matched player's uid, skin and team.
 */
public class UserAttribute {
    public String uid;
    public int skin_id;
    public int team_id;

    public static UserAttribute fromProto(GamePackets.userAttribute proto) {
        UserAttribute attribute = new UserAttribute();
        attribute.uid = proto.getUid();
        attribute.skin_id = proto.getSkinId();
        attribute.team_id = proto.getTeamId();
        return attribute;
    }
}
