package com.talvavia.snake.online.net.tcp.base;

import com.google.protobuf.GeneratedMessage;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Packet framing shared by the match server and the relay.
 * Body: [u16 little-endian name length][message name, e.g. "rs_bindMatch"][protobuf bytes].
 * TCP puts a 4-byte little-endian body length in front (TcpSocketThread reads it); UDP sends the
 * body alone, one packet a datagram.
 */
public class ProtoPacker {
    public static final String GAME_PACKETS = "com.talvavia.snake.online.net.tcp.packet.GamePackets$";

    public static byte[] packTcp(GeneratedMessage msg) {
        byte[] body = packUdp(msg);
        ByteBuffer buffer = ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }

    public static byte[] packUdp(GeneratedMessage msg) {
        byte[] name = msg.getClass().getSimpleName().getBytes(StandardCharsets.US_ASCII);
        byte[] data = msg.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocate(2 + name.length + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) name.length);
        buffer.put(name);
        buffer.put(data);
        return buffer.array();
    }

    /**
     * Returns null for a body that is too short or names no GamePackets message.
     */
    public static GeneratedMessage unpackGame(byte[] body) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            int nameLen = buffer.getShort() & 0xFFFF;
            String name = new String(body, 2, nameLen, StandardCharsets.US_ASCII);
            byte[] data = new byte[body.length - 2 - nameLen];
            System.arraycopy(body, 2 + nameLen, data, 0, data.length);
            return (GeneratedMessage) parseMsgFromBytes(GAME_PACKETS + name, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * binaryClassName is the generated class's binary name, e.g. "...SnapshotPackets$snap_info".
     */
    public static Object parseMsgFromBytes(String binaryClassName, byte[] data) throws Exception {
        Class<?> cls = Class.forName(binaryClassName);
        Method parseFrom = cls.getMethod("parseFrom", byte[].class);
        return parseFrom.invoke(null, (Object) data);
    }
}
