/*
 * Runs a loopback TCP listener whose accept thread starts one daemon thread per connection; each
 * thread reads packets in a loop and hands them to a single dispatcher, which ignores everything
 * except the bind request until the connection has a uid. Handlers share the online, group, block
 * and inbox maps across connection threads, and a connection leaves the online map when its read
 * loop ends, but only if a later bind of the same uid has not already replaced it.
 */
package com.talvavia.snake.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's TCP match server (not the real one), on 127.0.0.1. It answers from the
 * request and a small in-memory state: who is bound (uid by connection, checked against the HTTP
 * stand-in's sessions), the groups (team rooms) and their invites. A match request starts a game
 * at once with the caller's group: the players get pu_match with the relay's address and a room
 * the relay (RelayServer) now holds. Team rooms (mode 5) play game mode 2, the team game.
 * Chat: private and clan messages are kept per receiver and fetched after pu_newMessage; world
 * and team messages are pushed; a gift takes the sender's coins and gives the receiver charm.
 */
public class MatchServer implements AutoCloseable {
    public static final int GAME_CONFIG_VERSION = 1;
    /** Game length in minutes (match_info.time_limit). */
    public volatile int timeLimit = 3;

    private final StubServer http;
    private final RelayServer relay;
    private final ServerSocket serverSocket;
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    private final Map<Integer, Group> groups = new ConcurrentHashMap<>();
    /** rq_setSelfState's last state per uid (51 busy, 2 free) */
    final Map<String, Integer> selfStates = new ConcurrentHashMap<>();
    /** uid -> the uids that user blocked (their invites are refused) */
    private final Map<String, java.util.Set<String>> blocked = new ConcurrentHashMap<>();
    private final AtomicInteger nextGroup = new AtomicInteger(1);
    /** uid -> the private and clan messages kept for that player, by chat id */
    private final Map<String, List<GamePackets.chatMessage>> inboxes = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong nextChatId = new java.util.concurrent.atomic.AtomicLong(1);
    private final Random random = new Random();
    private volatile boolean running = true;

    /** 1 offline, 2 online, 3 in a group */
    private int stateOf(String uid) {
        if (!online.containsKey(uid)) return 1;
        for (Group g : groups.values()) {
            if (g.members.contains(uid)) return 3;
        }
        return 2;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static class Group {
        int id;
        String owner;
        int mode;
        final List<String> members = new ArrayList<>();
    }

    class Conn {
        final Socket socket;
        String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(Message msg) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(OnlinePackets.tcp(msg));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public MatchServer(StubServer http, RelayServer relay) throws IOException {
        this.http = http;
        this.relay = relay;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Conn conn = new Conn(serverSocket.accept());
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(conn);
                            }
                        }, "stub-match-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-match-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        running = false;
        serverSocket.close();
        for (Conn c : online.values()) c.socket.close();
    }

    private void serve(Conn conn) {
        try {
            while (running) {
                Message msg = OnlinePackets.read(conn.socket.getInputStream());
                if (msg != null) handle(conn, msg);
            }
        } catch (IOException ignored) {
        } finally {
            if (conn.uid != null && online.get(conn.uid) == conn) online.remove(conn.uid);
            try {
                conn.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Conn c, Message m) {
        if (m instanceof GamePackets.rq_bindMatch) {
            GamePackets.rq_bindMatch rq = (GamePackets.rq_bindMatch) m;
            GamePackets.rs_bindMatch.Builder rs = GamePackets.rs_bindMatch.newBuilder();
            if (!rq.getUid().equals(http.sessions.get(rq.getSid()))) {
                c.send(rs.setCode(StubServer.CODE_SID_ERROR).setDesc("登录已过期").build());
                return;
            }
            c.uid = rq.getUid();
            online.put(c.uid, c);
            Group g = groupOf(c.uid);
            if (g != null) rs.setGroupUser(groupUser(g));
            c.send(rs.setCode(200).setDesc("ok").setState(1).build());
            return;
        }
        if (c.uid == null) {
            return; // 未绑定的连接不处理
        }
        String uid = c.uid;
        if (m instanceof GamePackets.rq_heartbeat) {
            c.send(GamePackets.rs_heartbeat.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_uploadPing) {
            c.send(GamePackets.rs_uploadPing.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_gameConfigAndroid) {
            c.send(GamePackets.rs_gameConfigAndroid.newBuilder().setCode(200)
                    .setGameConfig(gameConfig()).build());
        } else if (m instanceof GamePackets.rq_createGroup) {
            GamePackets.rq_createGroup rq = (GamePackets.rq_createGroup) m;
            Group g = createGroup(uid, rq.getGameMode());
            c.send(GamePackets.rs_createGroup.newBuilder().setCode(200).setPid(rq.getPid()).setGroupId(g.id).build());
            pushGroup(g);
        } else if (m instanceof GamePackets.rq_inviteFriend) {
            GamePackets.rq_inviteFriend rq = (GamePackets.rq_inviteFriend) m;
            GamePackets.rs_inviteFriend.Builder rs = GamePackets.rs_inviteFriend.newBuilder().setPid(rq.getPid());
            Group g = groups.get(rq.getGroupId());
            Conn friend = online.get(rq.getFriendUid());
            if (g == null || !g.members.contains(uid)) {
                c.send(rs.setCode(404).setDesc("队伍不存在").build());
            } else if (friend == null) {
                c.send(rs.setCode(405).setDesc("好友不在线").build());
            } else if (blocked.containsKey(rq.getFriendUid()) && blocked.get(rq.getFriendUid()).contains(uid)) {
                c.send(rs.setCode(406).setDesc("对方不接受邀请").build());
            } else {
                friend.send(GamePackets.pu_inviteFriend.newBuilder().setGroupId(g.id).setInviteUid(uid)
                        .setGameMode(g.mode).build());
                c.send(rs.setCode(200).build());
            }
        } else if (m instanceof GamePackets.rq_handleInvite) {
            GamePackets.rq_handleInvite rq = (GamePackets.rq_handleInvite) m;
            Group g = groups.get(rq.getGroupId());
            if (g == null) {
                c.send(GamePackets.rs_handleInvite.newBuilder().setCode(404).setDesc("队伍已解散").build());
                return;
            }
            c.send(GamePackets.rs_handleInvite.newBuilder().setCode(200).build());
            Conn inviter = online.get(rq.getInviteUid());
            if (inviter != null) {
                inviter.send(GamePackets.pu_handleInvite.newBuilder().setFriendUid(uid)
                        .setHandleType(rq.getHandleType()).build());
            }
            if (rq.getHandleType() == 1) joinGroup(g, uid);
        } else if (m instanceof GamePackets.rq_joinFriendRoom) {
            Group g = groupOf(((GamePackets.rq_joinFriendRoom) m).getUid());
            c.send(GamePackets.rs_joinFriendRoom.newBuilder().setCode(g == null ? 404 : 200)
                    .setDesc(g == null ? "好友不在队伍中" : "ok").build());
            if (g != null) joinGroup(g, uid);
        } else if (m instanceof GamePackets.rq_kickUser) {
            GamePackets.rq_kickUser rq = (GamePackets.rq_kickUser) m;
            Group g = groups.get(rq.getGroupId());
            boolean ok = g != null && uid.equals(g.owner) && g.members.remove(rq.getKickUid());
            c.send(GamePackets.rs_kickUser.newBuilder().setCode(ok ? 200 : 403).setDesc(ok ? "ok" : "不能踢出").build());
            if (ok) {
                Conn kicked = online.get(rq.getKickUid());
                if (kicked != null) kicked.send(GamePackets.pu_kickUser.newBuilder().setGroupId(g.id).build());
                pushGroup(g);
            }
        } else if (m instanceof GamePackets.rq_exitGroup) {
            Group g = groups.get(((GamePackets.rq_exitGroup) m).getGroupId());
            c.send(GamePackets.rs_exitGroup.newBuilder().setCode(200).build());
            if (g != null) leaveGroup(g, uid);
        } else if (m instanceof GamePackets.rq_friendOnlineState) {
            GamePackets.rq_friendOnlineState rq = (GamePackets.rq_friendOnlineState) m;
            GamePackets.rs_friendOnlineState.Builder rs = GamePackets.rs_friendOnlineState.newBuilder().setCode(200);
            // Two callers ask this: the friend list reads rs_friendOnlineState, the user cache
            // (UserOnlineCache) reads rs_userOnlineState keyed by the MD5 of the uids joined.
            GamePackets.rs_userOnlineState.Builder users = GamePackets.rs_userOnlineState.newBuilder()
                    .setCode(200).setChecksum(md5(String.join("", rq.getUidListList())));
            for (String friend : rq.getUidListList()) {
                int state = stateOf(friend);
                rs.addUidList(friend).addStateList(state);
                users.addOnlineInfoList(GamePackets.onlineInfo.newBuilder().setUid(friend).setState(state));
            }
            c.send(rs.build());
            c.send(users.build());
        } else if (m instanceof GamePackets.rq_setSelfState) {
            GamePackets.rq_setSelfState rq = (GamePackets.rq_setSelfState) m;
            selfStates.put(uid, rq.getState());
            c.send(GamePackets.rs_setSelfState.newBuilder().setCode(200).setPid(rq.getPid()).setState(rq.getState()).build());
        } else if (m instanceof GamePackets.rq_match) {
            GamePackets.rq_match rq = (GamePackets.rq_match) m;
            Group g = rq.hasGroupId() ? groups.get(rq.getGroupId()) : null;
            if (g != null && !g.members.contains(uid)) {
                c.send(GamePackets.rs_match.newBuilder().setCode(403).setDesc("不在队伍中").build());
                return;
            }
            c.send(GamePackets.rs_match.newBuilder().setCode(200).build());
            List<String> players = new ArrayList<>();
            if (g != null) players.addAll(g.members); else players.add(uid);
            startGame(players, rq.getGameMode());
        } else if (m instanceof GamePackets.rq_cancelMatch) {
            c.send(GamePackets.rs_cancelMatch.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_uploadAttribute) {
            c.send(GamePackets.rs_uploadAttribute.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_reportSingleGameState) {
            c.send(GamePackets.rs_reportSingleGameState.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_exitGame) {
            c.send(GamePackets.rs_exitGame.newBuilder().setCode(200).build());
        } else if (m instanceof GamePackets.rq_blockState) {
            GamePackets.rq_blockState rq = (GamePackets.rq_blockState) m;
            if (!blocked.containsKey(uid)) blocked.put(uid, java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
            if (rq.getState() == 1) blocked.get(uid).add(rq.getUid()); else blocked.get(uid).remove(rq.getUid());
        } else if (m instanceof GamePackets.rq_chatMessage) {
            GamePackets.rq_chatMessage rq = (GamePackets.rq_chatMessage) m;
            if (rq.getMessageType() == 12) sendGift(c, rq); else chat(c, rq);
        } else if (m instanceof GamePackets.rq_getSingleMessage) {
            GamePackets.rs_getSingleMessage.Builder rs = GamePackets.rs_getSingleMessage.newBuilder().setCode(200);
            List<GamePackets.chatMessage> inbox = inboxOf(uid);
            synchronized (inbox) {
                for (GamePackets.chatMessage msg : inbox) {
                    if (msg.getChatId() > ((GamePackets.rq_getSingleMessage) m).getChatId()) rs.addMessageList(msg);
                }
            }
            c.send(rs.build());
        }
    }

    /**
     * A chat message: private (1) and clan (5) messages are kept for their receivers, who get
     * pu_newMessage and fetch them (rq_getSingleMessage); the world (2) and the team (3) get
     * pu_chatMessage with the sender's nickname. The sender gets rs_chatMessage.
     */
    private void chat(Conn c, GamePackets.rq_chatMessage rq) {
        GamePackets.rs_chatMessage.Builder rs = GamePackets.rs_chatMessage.newBuilder()
                .setMessageId(rq.getMessageId()).setPid(rq.getPid());
        List<String> receivers = new ArrayList<>();
        String refusal = null;
        if (rq.getChatType() == 1) {
            receivers.add(rq.getReceiver());
            if (!http.users.containsKey(rq.getReceiver())) refusal = "用户不存在";
        } else if (rq.getChatType() == 5) {
            String clan = clanOf(c.uid);
            for (String user : http.users.keySet()) {
                if (clan.equals(clanOf(user))) receivers.add(user);
            }
            if (clan.isEmpty()) refusal = "你还没有加入战队";
        } else if (rq.getChatType() == 3) {
            Group g = groupOf(c.uid);
            if (g != null) receivers.addAll(g.members); else refusal = "你不在队伍中";
        } else {
            receivers.addAll(online.keySet());
        }
        if (refusal != null) {
            c.send(rs.setCode(403).setDesc(refusal).build());
            return;
        }
        receivers.remove(c.uid);
        c.send(rs.setCode(200).setDesc("ok").build());
        deliver(c.uid, rq.getChatType(), rq.getMessageType(), rq.getContent(), rq.getExt(), receivers);
    }

    private void deliver(String sender, int chatType, int messageType, String content, String ext, List<String> receivers) {
        GamePackets.chatMessage msg = GamePackets.chatMessage.newBuilder().setChatId(nextChatId.getAndIncrement())
                .setChatType(chatType).setSender(sender).setTimestamp(System.currentTimeMillis())
                .setContent(content).setMessageType(messageType).setExt(ext).build();
        for (String receiver : receivers) {
            Conn conn = online.get(receiver);
            if (chatType == 1 || chatType == 5) {
                inboxOf(receiver).add(msg);
                if (conn != null) conn.send(GamePackets.pu_newMessage.getDefaultInstance());
            } else if (conn != null) {
                conn.send(GamePackets.pu_chatMessage.newBuilder().setMessage(msg)
                        .setNickname(JsonUser.of(http, sender).nickname).build());
            }
        }
    }

    /**
     * A gift: its cost times the count (store_config's gift list) is taken from the sender's
     * coins (apples for cost type 2), its charm goes to the receiver, and the receiver gets it as
     * a private message of type 12.
     */
    private void sendGift(Conn c, GamePackets.rq_chatMessage rq) {
        GamePackets.rs_sendGift.Builder rs = GamePackets.rs_sendGift.newBuilder().setPid(rq.getPid());
        com.google.gson.JsonObject content = new com.google.gson.JsonParser().parse(rq.getContent()).getAsJsonObject();
        int count = content.get("count").getAsInt();
        com.google.gson.JsonObject gift = null;
        try {
            for (com.google.gson.JsonElement e : ServerConfig.build(http).getAsJsonObject("store_config").getAsJsonArray("gift_list")) {
                if (e.getAsJsonObject().get("gift_id").getAsInt() == content.get("gift_id").getAsInt()) gift = e.getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        com.google.gson.JsonObject sender = http.users.get(c.uid);
        if (gift == null || count <= 0 || !http.users.containsKey(rq.getReceiver())) {
            c.send(rs.setCode(404).setDesc("礼物或收礼人不存在").build());
            return;
        }
        String field = gift.get("cost_type").getAsInt() == 2 ? "diamond" : "coin";
        long remain;
        synchronized (sender) {
            remain = sender.get(field).getAsLong() - (long) gift.get("cost").getAsInt() * count;
            if (remain >= 0) sender.addProperty(field, remain);
        }
        if (remain < 0) {
            c.send(rs.setCode(402).setDesc(field.equals("coin") ? "金币不足" : "苹果不足").build());
            return;
        }
        long charm = count;
        if (gift.has("num_config")) {
            for (com.google.gson.JsonElement e : gift.getAsJsonArray("num_config")) {
                if (e.getAsJsonObject().get("num").getAsInt() == count) charm = e.getAsJsonObject().get("charm").getAsLong();
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Long> charmToday = (Map<String, Long>) http.state.get("charm_today");
        long total = charmToday.merge(rq.getReceiver(), charm, Long::sum);
        c.send(rs.setCode(200).setState(1).setRemain64(remain).setCharm64(total).build());
        List<String> receiver = new ArrayList<>();
        receiver.add(rq.getReceiver());
        deliver(c.uid, 1, 12, rq.getContent(), rq.getExt(), receiver);
    }

    private List<GamePackets.chatMessage> inboxOf(String uid) {
        return inboxes.computeIfAbsent(uid, k -> java.util.Collections.synchronizedList(new ArrayList<GamePackets.chatMessage>()));
    }

    /** The user's clan id (the user's clanInfo), "" for none. */
    private String clanOf(String uid) {
        com.google.gson.JsonObject user = http.users.get(uid);
        return user == null ? "" : LaunchRoutes.clanOf(user);
    }

    private Group groupOf(String uid) {
        for (Group g : groups.values()) {
            if (g.members.contains(uid)) return g;
        }
        return null;
    }

    private Group createGroup(String owner, int mode) {
        Group old = groupOf(owner);
        if (old != null) leaveGroup(old, owner);
        Group g = new Group();
        g.id = nextGroup.getAndIncrement();
        g.owner = owner;
        g.mode = mode;
        g.members.add(owner);
        groups.put(g.id, g);
        return g;
    }

    private void joinGroup(Group g, String uid) {
        Group old = groupOf(uid);
        if (old == g) return;
        if (old != null) leaveGroup(old, uid);
        if (g.members.size() >= 5) return;
        g.members.add(uid);
        pushGroup(g);
    }

    private void leaveGroup(Group g, String uid) {
        g.members.remove(uid);
        if (g.members.isEmpty()) {
            groups.remove(g.id);
            return;
        }
        if (uid.equals(g.owner)) g.owner = g.members.get(0);
        pushGroup(g);
    }

    private GamePackets.groupUser groupUser(Group g) {
        return GamePackets.groupUser.newBuilder().setGroupId(g.id).setUid(g.owner)
                .addAllUidList(g.members).setGameMode(g.mode).build();
    }

    private void pushGroup(Group g) {
        GamePackets.pu_groupUser push = GamePackets.pu_groupUser.newBuilder().setGroupUser(groupUser(g)).build();
        for (String member : g.members) {
            Conn conn = online.get(member);
            if (conn != null) conn.send(push);
        }
    }

    /**
     * A game of these players: the relay gets the room, each player the match push. Team rooms
     * play as one team (team 1) against the AI side's team 2.
     */
    private void startGame(List<String> players, int requestMode) {
        int gameMode = requestMode == 5 ? 2 : requestMode;
        byte[] sign = new byte[16];
        random.nextBytes(sign);
        RelayServer.Room room = relay.createRoom(players, sign, timeLimit);
        GamePackets.matchInfo.Builder info = GamePackets.matchInfo.newBuilder()
                .setSeed(random.nextInt(Integer.MAX_VALUE)).setRid(room.rid).setMaxPlayerCount(players.size())
                .setTimeLimit(timeLimit).setHost("127.0.0.1").setTcpPort(relay.getPort()).setUdpPort(relay.getPort())
                .setRelaySign(ByteString.copyFrom(sign)).setNum(0).setMatchTime(System.currentTimeMillis())
                .setGameMode(gameMode).setMatchType(1).setGameConfigVersion(GAME_CONFIG_VERSION);
        if (gameMode == 2) info.setTeamId(1).addTeamIdList(1).addTeamIdList(2);
        for (String player : players) {
            JsonUser user = JsonUser.of(http, player);
            info.addGamer(GamePackets.gamer.newBuilder().setUid(player).setSkinId(user.skinId)
                    .setTeamId(gameMode == 2 ? 1 : 0).setNickname(user.nickname));
            info.addSkinIdList(user.skinId);
        }
        GamePackets.pu_match push = GamePackets.pu_match.newBuilder().setMatchInfo(info).build();
        for (String player : players) {
            Conn conn = online.get(player);
            if (conn != null) conn.send(push);
        }
    }

    /** A player's nickname and skin from the HTTP stand-in's users. */
    static class JsonUser {
        String nickname = "";
        int skinId = 1;

        static JsonUser of(StubServer http, String uid) {
            JsonUser u = new JsonUser();
            com.google.gson.JsonObject user = http.users.get(uid);
            if (user != null) {
                if (user.has("nickname")) u.nickname = user.get("nickname").getAsString();
                if (user.has("skin_id")) u.skinId = user.get("skin_id").getAsInt();
            }
            return u;
        }
    }

    /** The game's tuning (every field set: zero rates or counts break the client's game). */
    static GamePackets.gameConfigAndroid gameConfig() {
        return GamePackets.gameConfigAndroid.newBuilder()
                .setOlMapSizeWidthRate(10).setOlMapSizeHeightRate(10)
                .setOlSnakeWidthRateDefault(32).setOlSnakeWidthRate1(25).setOlSnakeWidthRate2(15)
                .setOlSnakeWidthLen1(200).setOlSnakeWidthLen2(1800)
                .setOlSnakeNodeTime(4).setOlSnakeNodePointCount(22).setOlSnakeSpeedupRate(2)
                .setOlFlyFoodSpeedRate(1.2).setOlSpeedUpDropNodeFrames(24)
                .setOlMaxDirectionChangePerFrame(18).setOlMaxDirectionChangePerFrameOnSpeedup(22)
                .setOlMapScaleDefault(0.75f).setOlMapScaleFactor1(0.6).setOlMapScaleFactor2(0.5)
                .setOlMapScaleLen1(200).setOlMapScaleLen2(1800).setOlSnakeInitNodeCount(5)
                .setOlEatFlyFoodIncreaseFoodCount(16).setOlFoodInitCount(600).setOlFlyFoodInitCount(20)
                .setOlSnakeRevivalLengthScope(100).setOlSnakeRevivalLengthRate(0.5)
                .setOlSnakeRevivalLengthMaxLength(500).setOlTeamWinLength(2000)
                .setOlSnakeCollisionDisRate(0.8f).setOlFoodCollisionDisRate(6).setOlFlyFoodCollisionDisRate(8)
                .setOlEatFoodCountForIncreaseNode(4).setOlEatWreckIncreaseFoodCount(3)
                .setOlGameUploadSnapShotInterval(600).setOlSnakeBornPadding(45)
                .setOlAiCount(6).setOlAiLengthDefault(20).setOlAiSkinId(35)
                .setOlAiBorderWarnDisRate(6).setOlAiBodyWarnDisRate(2.5).setOlAiVisualDegree(30)
                .setOlAiMaxDirChangePerFrame(12).setOlAiMaxDirChangePerFrameSpeedup(18)
                .setOlAiChangeDirProbability(0.01f).setOlAiWreckEyeDisRate(12).setOlSnakeWreckRate(0.8)
                .addOlTeamSkinId(1).addOlTeamSkinId(2)
                .addOlGameTeamBgColor(0xE2F6F4).addOlGameTeamBgColor(0xF9F5E2)
                .addOlGameTeamForeColor(0x27C1B6).addOlGameTeamForeColor(0xFF5758)
                .setOlTeamLengthGrowFirstNode(3000).setOlTeamLengthGrowSecondNode(10000)
                .setOlReviveKickTimeSeconds(30).setOlGameConfigVersion(GAME_CONFIG_VERSION)
                .build();
    }
}
