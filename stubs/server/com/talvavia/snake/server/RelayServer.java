package com.talvavia.snake.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's relay (not the real one): TCP and UDP on the same port of 127.0.0.1.
 * A room (made by MatchServer for a match) takes its players' binds, starts 2 s after the last one,
 * then every turn_time ms pushes the next frame (each seat's last direction and speed bit sent in
 * that turn, 511 for none, plus the turn's revives, joins and exits) by UDP. It keeps every frame
 * and the last snapshot for history requests. Eating and dying are the clients' own work.
 */
public class RelayServer implements AutoCloseable {
    public static final int TURN_TIME = 50;
    public static final int RENDER_DELAY = 2;
    public static final int NO_INPUT = 511;

    private final ServerSocket serverSocket;
    private final DatagramSocket udp;
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger nextRid = new AtomicInteger(1);
    private final AtomicInteger nextPlayerUid = new AtomicInteger(1);
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private volatile boolean running = true;

    /** One game. Seats are 1-based (seat i is players.get(i - 1)). */
    public class Room {
        public final int rid;
        final byte[] sign;
        final int timeLimit;
        final List<String> players = new ArrayList<>();
        final Map<Integer, Seat> seats = new ConcurrentHashMap<>();
        final List<GamePackets.frameCommand2> frames = new ArrayList<>();
        GamePackets.frameCmd.Builder command = GamePackets.frameCmd.newBuilder();
        long startTime;
        int turn;
        byte[] snapshot;
        int snapshotTurn;

        Room(int rid, List<String> players, byte[] sign, int timeLimit) {
            this.rid = rid;
            this.players.addAll(players);
            this.sign = sign;
            this.timeLimit = timeLimit;
        }

        int endTurn() {
            return timeLimit * 60 * 1000 / TURN_TIME;
        }
    }

    class Seat {
        final int num;
        final int playerUid;
        Conn conn;
        SocketAddress udpAddress;
        int dir = NO_INPUT;
        int speed;
        boolean exited;

        Seat(int num, int playerUid) {
            this.num = num;
            this.playerUid = playerUid;
        }
    }

    class Conn {
        final Socket socket;
        Room room;
        Seat seat;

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

    public RelayServer() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket tcp = null;
        DatagramSocket dgram = null;
        // TCP and UDP take the same port number
        for (int i = 0; i < 20 && dgram == null; i++) {
            tcp = new ServerSocket(0, 50, local);
            try {
                dgram = new DatagramSocket(tcp.getLocalPort(), local);
            } catch (IOException e) {
                tcp.close();
            }
        }
        if (dgram == null) throw new IOException("no free port for the relay");
        serverSocket = tcp;
        udp = dgram;
        daemon("stub-relay-accept", new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Conn conn = new Conn(serverSocket.accept());
                        daemon("stub-relay-conn", new Runnable() {
                            @Override
                            public void run() {
                                serve(conn);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        daemon("stub-relay-udp", new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[2048];
                while (running) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        udp.receive(p);
                        Message m = OnlinePackets.parse(Arrays.copyOf(p.getData(), p.getLength()), p.getLength());
                        if (m != null) handleUdp(m, p.getSocketAddress());
                    } catch (IOException e) {
                        if (!running) return;
                    }
                }
            }
        });
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public Room createRoom(List<String> players, byte[] sign, int timeLimit) {
        Room room = new Room(nextRid.getAndIncrement(), players, sign, timeLimit);
        rooms.put(room.rid, room);
        return room;
    }

    public Room getRoom(int rid) {
        return rooms.get(rid);
    }

    @Override
    public void close() throws IOException {
        running = false;
        ticker.shutdownNow();
        serverSocket.close();
        udp.close();
    }

    private void serve(Conn conn) {
        try {
            while (running) {
                Message m = OnlinePackets.read(conn.socket.getInputStream());
                if (m != null) handleTcp(conn, m);
            }
        } catch (IOException ignored) {
        } finally {
            try {
                conn.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handleTcp(Conn c, Message m) {
        if (m instanceof GamePackets.rq_bindRelay) {
            bind(c, (GamePackets.rq_bindRelay) m);
            return;
        }
        Room room = c.room;
        if (room == null) return;
        synchronized (room) {
            if (m instanceof GamePackets.rq_heartbeat) {
                c.send(GamePackets.rs_heartbeat.newBuilder().setCode(200).build());
            } else if (m instanceof GamePackets.rq_command) {
                GamePackets.rq_command rq = (GamePackets.rq_command) m;
                if (rq.getCommand() == 4) {
                    room.command.addReviveNum(c.seat.num).addReviveLength(rq.getRevivalLength());
                } else if (rq.getCommand() == 2) {
                    GamePackets.userAttribute a = rq.getUserAttribute();
                    room.command.addJoin(GamePackets.joinInfo.newBuilder().setNum(c.seat.num).setUid(a.getUid())
                            .setSkinId(a.getSkinId()).setTeamId(a.getTeamId()));
                }
                c.send(GamePackets.rs_command.newBuilder().setCode(200).build());
            } else if (m instanceof GamePackets.rq_historyFrame) {
                GamePackets.rq_historyFrame rq = (GamePackets.rq_historyFrame) m;
                GamePackets.rs_historyFrame2.Builder rs = GamePackets.rs_historyFrame2.newBuilder().setCode(200);
                int from = Math.max(1, rq.getStartActionNo());
                if (rq.getSnapshotNeeded() && room.snapshot != null) {
                    rs.setSnapshot(ByteString.copyFrom(room.snapshot)).setActionNo(room.snapshotTurn);
                    from = Math.max(from, room.snapshotTurn + 1);
                }
                for (int t = from; t <= room.frames.size(); t++) rs.addFrameCommandList(room.frames.get(t - 1));
                c.send(rs.build());
            } else if (m instanceof GamePackets.rq_snapshot) {
                GamePackets.rq_snapshot rq = (GamePackets.rq_snapshot) m;
                room.snapshot = rq.getSnapshot().toByteArray();
                room.snapshotTurn = rq.getActionNo();
                c.send(GamePackets.rs_snapshot.newBuilder().setCode(200).build());
            } else if (m instanceof GamePackets.rq_reportScore) {
                c.send(GamePackets.rs_reportScore.newBuilder().setCode(200).build());
            } else if (m instanceof GamePackets.rq_signal) {
                GamePackets.pu_signal push = GamePackets.pu_signal.newBuilder().setNum(c.seat.num)
                        .setSignal(((GamePackets.rq_signal) m).getSignal()).build();
                for (Seat s : room.seats.values()) if (s.conn != null) s.conn.send(push);
                c.send(GamePackets.rs_signal.newBuilder().setCode(200).build());
            } else if (m instanceof GamePackets.rq_exitGame) {
                if (!c.seat.exited) {
                    c.seat.exited = true;
                    room.command.addExitNum(c.seat.num);
                }
                c.send(GamePackets.rs_exitGame.newBuilder().setCode(200).build());
            }
        }
    }

    private void bind(Conn c, GamePackets.rq_bindRelay rq) {
        Room room = rooms.get(rq.getRid());
        int num = room == null ? 0 : room.players.indexOf(rq.getUid()) + 1;
        GamePackets.rs_bindRelay.Builder rs = GamePackets.rs_bindRelay.newBuilder();
        if (room == null || num == 0 || !Arrays.equals(room.sign, rq.getRelaySign().toByteArray())) {
            c.send(rs.setCode(403).setDesc("房间校验失败").build());
            return;
        }
        boolean start = false;
        synchronized (room) {
            Seat seat = room.seats.get(num);
            if (seat == null) {
                seat = new Seat(num, nextPlayerUid.getAndIncrement() & 0xFFFF);
                room.seats.put(num, seat);
            }
            seat.conn = c;
            c.room = room;
            c.seat = seat;
            int state = room.turn >= room.endTurn() ? 3 : (room.startTime > 0 ? 2 : 1);
            // the last bind decides the start, so its reply carries it
            if (room.startTime == 0 && room.seats.size() == room.players.size()) {
                room.startTime = System.currentTimeMillis() + 2000;
                start = true;
            }
            c.send(rs.setCode(200).setPlayerUid(seat.playerUid).setPlayerSid(num & 0xFF).setState(state)
                    .setStartInfo(startInfo(room)).build());
        }
        if (start) start(room);
    }

    private GamePackets.startInfo startInfo(Room room) {
        return GamePackets.startInfo.newBuilder().setStartTime(room.startTime).setTurnTime(TURN_TIME)
                .setRenderDelay(RENDER_DELAY).build();
    }

    private void start(final Room room) {
        GamePackets.pu_start push = GamePackets.pu_start.newBuilder().setStartInfo(startInfo(room)).build();
        for (Seat s : room.seats.values()) if (s.conn != null) s.conn.send(push);
        long delay = room.startTime + TURN_TIME - System.currentTimeMillis();
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!tick(room)) throw new RuntimeException("game over"); // ends this schedule
            }
        }, Math.max(0, delay), TURN_TIME, TimeUnit.MILLISECONDS);
    }

    /** Builds and pushes the next frame; false once the game has ended. */
    private boolean tick(Room room) {
        GamePackets.pu_action push;
        List<Seat> seats;
        synchronized (room) {
            if (room.turn >= room.endTurn()) return false;
            room.turn++;
            int n = room.players.size();
            int[] dirs = new int[n];
            int[] speeds = new int[n];
            for (int i = 0; i < n; i++) {
                Seat s = room.seats.get(i + 1);
                dirs[i] = s == null ? NO_INPUT : s.dir;
                speeds[i] = s == null ? 0 : s.speed;
                if (s != null) s.dir = NO_INPUT;
            }
            GamePackets.frameCommand2 frame = GamePackets.frameCommand2.newBuilder()
                    .setFrame(ByteString.copyFrom(encodeFrame(room.turn, dirs, speeds)))
                    .setCommand(room.command.build()).build();
            room.command = GamePackets.frameCmd.newBuilder();
            room.frames.add(frame);
            push = GamePackets.pu_action.newBuilder().setFrameCommand(GamePackets.frameCommand.newBuilder()
                    .setFrame(frame.getFrame()).setCommand(frame.getCommand())).build();
            seats = new ArrayList<>(room.seats.values());
        }
        byte[] body = OnlinePackets.body(push);
        for (Seat s : seats) {
            if (s.exited) continue;
            if (s.udpAddress != null) {
                sendUdp(body, s.udpAddress);
            } else if (s.conn != null) {
                s.conn.send(push);
            }
        }
        if (room.turn >= room.endTurn()) {
            GamePackets.pu_gameEnd end = GamePackets.pu_gameEnd.newBuilder().setRid(room.rid).setActionNo(room.turn).build();
            for (Seat s : seats) if (s.conn != null) s.conn.send(end);
        }
        return true;
    }

    private void handleUdp(Message m, SocketAddress from) {
        if (m instanceof GamePackets.rq_syncTime) {
            GamePackets.rq_syncTime rq = (GamePackets.rq_syncTime) m;
            Seat seat = findSeat(rq.getPlayerUid());
            if (seat != null) seat.udpAddress = from;
            sendUdp(OnlinePackets.body(GamePackets.rs_syncTime.newBuilder().setCode(200)
                    .setClientTime(rq.getClientTime()).setServerTime(System.currentTimeMillis()).build()), from);
        } else if (m instanceof GamePackets.rq_action) {
            byte[] a = ((GamePackets.rq_action) m).getAction().toByteArray();
            if (a.length < 6) return;
            long bits = 0;
            for (int i = 0; i < 6; i++) bits = (bits << 8) | (a[i] & 0xFF);
            int playerUid = (int) ((bits >> 18) & 0xFFFF);
            int dir = (int) ((bits >> 1) & 0x1FF);
            int speed = (int) (bits & 1);
            Seat seat = findSeat(playerUid);
            if (seat != null) {
                seat.udpAddress = from;
                seat.dir = dir;
                seat.speed = speed;
            }
        } else if (m instanceof GamePackets.rq_missedFrame) {
            GamePackets.rq_missedFrame rq = (GamePackets.rq_missedFrame) m;
            for (Room room : rooms.values()) {
                synchronized (room) {
                    if (findSeat(room, rq.getPlayerUid()) != null && rq.getActionNo() >= 1 && rq.getActionNo() <= room.frames.size()) {
                        GamePackets.frameCommand2 f = room.frames.get(rq.getActionNo() - 1);
                        sendUdp(OnlinePackets.body(GamePackets.pu_action.newBuilder().setFrameCommand(
                                GamePackets.frameCommand.newBuilder().setFrame(f.getFrame()).setCommand(f.getCommand())).build()), from);
                    }
                }
            }
        }
    }

    private Seat findSeat(int playerUid) {
        for (Room room : rooms.values()) {
            Seat s = findSeat(room, playerUid);
            if (s != null) return s;
        }
        return null;
    }

    private static Seat findSeat(Room room, int playerUid) {
        for (Seat s : room.seats.values()) if (s.playerUid == playerUid) return s;
        return null;
    }

    private void sendUdp(byte[] body, SocketAddress to) {
        try {
            udp.send(new DatagramPacket(body, body.length, to));
        } catch (IOException ignored) {
        }
    }

    /** 14-bit turn, then 9-bit direction and 1 speed bit a seat, MSB first. */
    public static byte[] encodeFrame(int turn, int[] dirs, int[] speeds) {
        int bits = 14 + 10 * dirs.length;
        byte[] out = new byte[(bits + 7) / 8];
        int pos = writeBits(out, 0, turn & 0x3FFF, 14);
        for (int i = 0; i < dirs.length; i++) {
            pos = writeBits(out, pos, dirs[i] & 0x1FF, 9);
            pos = writeBits(out, pos, speeds[i] & 1, 1);
        }
        return out;
    }

    private static int writeBits(byte[] out, int pos, int value, int count) {
        for (int i = count - 1; i >= 0; i--, pos++) {
            if (((value >> i) & 1) != 0) out[pos >> 3] |= (byte) (0x80 >> (pos & 7));
        }
        return pos;
    }
}
