/*
 * A mutable copy of a protobuf matchInfo. fillFrom overwrites every scalar and clears each list
 * before refilling it, so one instance can be filled again without earlier players or ids piling
 * up. The lists start non-null and host starts empty, while relay_sign stays null until the first
 * fill.
 */
package com.talvavia.snake.online.eventbus;

import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.util.ArrayList;

/**
 * The match push: the game's relay, seed and players.
 */
public class MatchInfo {
    public int seed;
    public int rid;
    public int max_player_count;
    public int time_limit;
    public String host = "";
    public int tcp_port;
    public int udp_port;
    /**
     * toByteArray gives a fresh copy of the protobuf ByteString's bytes.
     */
    public byte[] relay_sign;
    /**
     * Holds one GamerInfo per protobuf gamer, in the order the message lists them.
     */
    public ArrayList<GamerInfo> gamerInfos = new ArrayList<>();
    public int num;
    public long match_time;
    public int game_mode;
    public int match_type;
    public int game_config_version;
    public int team_id;
    public ArrayList<Integer> teamIdArray = new ArrayList<>();
    public ArrayList<Integer> skinIdArray = new ArrayList<>();

    public void fillFrom(GamePackets.matchInfo info) {
        seed = info.getSeed();
        rid = info.getRid();
        max_player_count = info.getMaxPlayerCount();
        time_limit = info.getTimeLimit();
        host = info.getHost();
        tcp_port = info.getTcpPort();
        udp_port = info.getUdpPort();
        relay_sign = info.getRelaySign().toByteArray();
        gamerInfos.clear();
        for (GamePackets.gamer gamer : info.getGamerList()) {
            GamerInfo gamerInfo = new GamerInfo();
            gamerInfo.uid = gamer.getUid();
            gamerInfo.skin_id = gamer.getSkinId();
            gamerInfo.team_id = gamer.getTeamId();
            gamerInfo.nickname = gamer.getNickname();
            gamerInfos.add(gamerInfo);
        }
        num = info.getNum();
        match_time = info.getMatchTime();
        game_mode = info.getGameMode();
        match_type = info.getMatchType();
        game_config_version = info.getGameConfigVersion();
        team_id = info.getTeamId();
        // Each id list is cleared before addAll; without the clear, a refill would append to the
        // previous match's ids.
        teamIdArray.clear();
        teamIdArray.addAll(info.getTeamIdListList());
        skinIdArray.clear();
        skinIdArray.addAll(info.getSkinIdListList());
    }
}
