/*
 * Exercises the client's ProtoPacker framing against StubServer's match and relay ports over real
 * TCP sockets and a UDP socket. A TCP frame is a 4-byte little-endian body length followed by the
 * body; send and read apply this framing, and receive unpacks a bare UDP body. The main flow runs
 * in the order the server expects: bind the match connection with a session, create a group,
 * match, bind the relay with the match's relay signature, receive the start push, then sync time
 * and send an action over UDP. Each test gets its own StubServer from setUp, and tearDown closes
 * any sockets that were opened.
 */
package com.talvavia.snake.online.net.tcp.base;

import com.google.gson.JsonObject;
import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.online.entity.game.FrameAction;
import com.talvavia.snake.online.main.controller.BinaryUtil;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The client's packet framing (ProtoPacker) against the match server and relay stand-ins: bind,
 * group, match push, relay bind, start, time sync and action frames decoded by FrameAction.
 */
public class MatchRelayExchangeTest {
    private StubServer server;
    private Socket match;
    private Socket relay;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // The null checks are needed because framingRoundTripAndUnknownBody opens no socket.
        if (match != null) match.close();
        if (relay != null) relay.close();
        server.stop();
    }

    @Test
    public void framingRoundTripAndUnknownBody() {
        GamePackets.rq_bindMatch msg = GamePackets.rq_bindMatch.newBuilder().setUid("7").setSid("s").build();
        byte[] tcp = ProtoPacker.packTcp(msg);
        // The prefix counts only the body, so for a 30-byte frame it reads 26; unpacking the body
        // must give back an equal message, and the UDP form is that same body without the prefix.
        int length = ByteBuffer.wrap(tcp, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertEquals(tcp.length - 4, length);
        GeneratedMessage back = ProtoPacker.unpackGame(Arrays.copyOfRange(tcp, 4, tcp.length));
        assertEquals(msg, back);
        assertArrayEquals(Arrays.copyOfRange(tcp, 4, tcp.length), ProtoPacker.packUdp(msg));

        byte[] unknown = ProtoPacker.packUdp(msg);
        // After the byte at index 2 of the body is overwritten with 'x', unpackGame returns null
        // rather than throwing.
        unknown[2] = 'x';
        assertNull(ProtoPacker.unpackGame(unknown));
    }

    @Test
    public void bindMatchBindRelayAndFrames() throws Exception {
        JsonObject user = server.newUser("device-1");
        String sid = server.newSession(user);
        String uid = user.get("uid").getAsString();

        match = new Socket("127.0.0.1", server.matchPort);
        // A wrong sid gets 401, and the same connection stays open for the retry with the real
        // sid, which gets 200.
        send(match, GamePackets.rq_bindMatch.newBuilder().setUid(uid).setSid("wrong").build());
        assertEquals(401, ((GamePackets.rs_bindMatch) read(match)).getCode());
        send(match, GamePackets.rq_bindMatch.newBuilder().setUid(uid).setSid(sid).build());
        assertEquals(200, ((GamePackets.rs_bindMatch) read(match)).getCode());

        send(match, GamePackets.rq_createGroup.newBuilder().setGameMode(5).setPid(9).build());
        // Creating a group produces two messages in order: the reply, which echoes pid 9, and a
        // pu_groupUser push naming the new group and this user.
        GamePackets.rs_createGroup created = (GamePackets.rs_createGroup) read(match);
        assertEquals(9, created.getPid());
        GamePackets.pu_groupUser group = (GamePackets.pu_groupUser) read(match);
        assertEquals(created.getGroupId(), group.getGroupUser().getGroupId());
        assertEquals(uid, group.getGroupUser().getUid());

        send(match, GamePackets.rq_match.newBuilder().setGameMode(5).setGroupId(created.getGroupId()).build());
        assertEquals(200, ((GamePackets.rs_match) read(match)).getCode());
        GamePackets.matchInfo info = ((GamePackets.pu_match) read(match)).getMatchInfo();
        assertEquals(2, info.getGameMode());
        assertEquals(server.relayPort, info.getTcpPort());
        assertEquals(uid, info.getGamer(0).getUid());

        relay = new Socket(info.getHost(), info.getTcpPort());
        // The builder is reused, so the forged attempt and the real one differ only in relaySign;
        // the forged one gets 403 on the same connection.
        GamePackets.rq_bindRelay.Builder bind = GamePackets.rq_bindRelay.newBuilder().setUid(uid).setRid(info.getRid());
        send(relay, bind.setRelaySign(com.google.protobuf.ByteString.copyFromUtf8("forged")).build());
        assertEquals(403, ((GamePackets.rs_bindRelay) read(relay)).getCode());
        send(relay, bind.setRelaySign(info.getRelaySign()).build());
        GamePackets.rs_bindRelay bound = (GamePackets.rs_bindRelay) read(relay);
        assertEquals(200, bound.getCode());
        // A successful bind returns state 1 along with the playerUid and playerSid that every
        // later UDP request carries.
        assertEquals(1, bound.getState());
        GamePackets.pu_start start = (GamePackets.pu_start) read(relay);
        // The start time must lie strictly ahead of the wall clock at the moment the push is read.
        assertTrue(start.getStartInfo().getStartTime() > System.currentTimeMillis());

        DatagramSocket udp = new DatagramSocket();
        // With a 5-second receive timeout, a datagram that never arrives fails the test instead of
        // hanging it.
        udp.setSoTimeout(5000);
        try {
            InetAddress host = InetAddress.getByName(info.getHost());
            byte[] sync = ProtoPacker.packUdp(GamePackets.rq_syncTime.newBuilder()
                    .setPlayerUid(bound.getPlayerUid()).setPlayerSid(bound.getPlayerSid()).setClientTime(1234).build());
            udp.send(new DatagramPacket(sync, sync.length, host, info.getUdpPort()));
            GamePackets.rs_syncTime synced = (GamePackets.rs_syncTime) receive(udp);
            // The time sync reply echoes the client time unchanged (1234 here).
            assertEquals(1234, synced.getClientTime());

            // The action bytes are cloned, so the array wrapped into the request is separate from
            // the one getRqActionBytes returned.
            byte[] action = BinaryUtil.getRqActionBytes(1, bound.getPlayerUid(), bound.getPlayerSid(), 90, true).clone();
            byte[] rq = ProtoPacker.packUdp(GamePackets.rq_action.newBuilder()
                    .setAction(com.google.protobuf.ByteString.copyFrom(action)).build());
            udp.send(new DatagramPacket(rq, rq.length, host, info.getUdpPort()));

            // the first frame after the action carries it; later frames have no input (511)
            FrameAction frame = new FrameAction();
            GamePackets.pu_action push = (GamePackets.pu_action) receive(udp);
            frame.setFrame(push.getFrameCommand().getFrame().toByteArray());
            // Turn 1 holds exactly one action, the 90 that was sent, with a speed of 1.
            assertEquals(1, frame.turnNum);
            assertEquals(1, frame.actionArray.length);
            assertEquals(90, frame.actionArray[0]);
            assertEquals(1, frame.speedArray[0]);
            push = (GamePackets.pu_action) receive(udp);
            frame.setFrame(push.getFrameCommand().getFrame().toByteArray());
            // The next push has turn number 2.
            assertEquals(2, frame.turnNum);
            assertEquals(511, frame.actionArray[0]);
        } finally {
            udp.close();
        }
    }

    @Test
    public void onlineStatesAndSelfState() throws Exception {
        JsonObject user = server.newUser("device-state");
        String sid = server.newSession(user);
        String uid = user.get("uid").getAsString();
        match = new Socket("127.0.0.1", server.matchPort);
        send(match, GamePackets.rq_bindMatch.newBuilder().setUid(uid).setSid(sid).build());
        assertEquals(200, ((GamePackets.rs_bindMatch) read(match)).getCode());

        // both replies: the friend list's states and the user cache's list keyed by the uids' MD5
        send(match, GamePackets.rq_friendOnlineState.newBuilder().addUidList(uid).addUidList("404").build());
        GamePackets.rs_friendOnlineState friends = (GamePackets.rs_friendOnlineState) read(match);
        // States come back in the order the uids were requested: this user, who is bound, reads 2,
        // and the unknown "404" reads 1.
        assertEquals(java.util.Arrays.asList(2, 1), friends.getStateListList());
        GamePackets.rs_userOnlineState users = (GamePackets.rs_userOnlineState) read(match);
        // The checksum must equal SignUtil.sign over the requested uids joined in request order,
        // with no separator.
        assertEquals(com.talvavia.snake.lib.util.crypto.SignUtil.sign(uid + "404"), users.getChecksum());
        assertEquals(2, users.getOnlineInfoList(0).getState());
        assertEquals("404", users.getOnlineInfoList(1).getUid());

        send(match, GamePackets.rq_setSelfState.newBuilder().setPid(4).setState(51).build());
        // setSelfState replies 200 and echoes both the pid and the state it was sent.
        GamePackets.rs_setSelfState self = (GamePackets.rs_setSelfState) read(match);
        assertEquals(200, self.getCode());
        assertEquals(4, self.getPid());
        assertEquals(51, self.getState());
    }

    /**
     * Writes exactly one length-prefixed frame and flushes it, so the server is not left waiting
     * on buffered bytes.
     */
    private static void send(Socket socket, GeneratedMessage msg) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(ProtoPacker.packTcp(msg));
        out.flush();
    }

    /**
     * readFully blocks until the whole 4-byte header has arrived and then the whole declared body,
     * so a frame split across TCP segments is still read in one piece. The 5-second timeout makes
     * a missing reply fail the test.
     */
    private static GeneratedMessage read(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[4];
        in.readFully(head);
        byte[] body = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return ProtoPacker.unpackGame(body);
    }

    /**
     * The buffer holds at most 512 bytes, so a larger datagram would be cut short. copyOf trims
     * the data to the received length, so unpackGame never sees trailing buffer bytes.
     */
    private static GeneratedMessage receive(DatagramSocket udp) throws IOException {
        byte[] buf = new byte[512];
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        udp.receive(p);
        return ProtoPacker.unpackGame(Arrays.copyOf(p.getData(), p.getLength()));
    }
}
