package com.talvavia.snake.server;

import com.google.protobuf.Message;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game server's packet layer (part of the server stand-in, see StubServer): the
 * online game's framing. A body is [u16 LE name length][GamePackets message name][message bytes];
 * on TCP a 4-byte little-endian body length goes first, on UDP one body is one datagram.
 */
public class OnlinePackets {

    public static byte[] body(Message msg) {
        byte[] name = msg.getDescriptorForType().getName().getBytes(StandardCharsets.US_ASCII);
        byte[] data = msg.toByteArray();
        ByteBuffer b = ByteBuffer.allocate(2 + name.length + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) name.length).put(name).put(data);
        return b.array();
    }

    public static byte[] tcp(Message msg) {
        byte[] body = body(msg);
        ByteBuffer b = ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(body.length).put(body);
        return b.array();
    }

    /** The message in a body; null for an unknown name. */
    public static Message parse(byte[] body, int length) throws IOException {
        int nameLen = (body[0] & 0xFF) | (body[1] & 0xFF) << 8;
        String name = new String(body, 2, nameLen, StandardCharsets.US_ASCII);
        try {
            Class<?> c = Class.forName(GamePackets.class.getName() + "$" + name);
            Method parseFrom = c.getMethod("parseFrom", byte[].class);
            byte[] data = new byte[length - 2 - nameLen];
            System.arraycopy(body, 2 + nameLen, data, 0, data.length);
            return (Message) parseFrom.invoke(null, (Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Reads one TCP packet; throws at the end of the stream. */
    public static Message read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] head = new byte[4];
        din.readFully(head);
        int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (size < 2 || size > (1 << 24)) throw new IOException("bad packet size " + size);
        byte[] body = new byte[size];
        din.readFully(body);
        return parse(body, size);
    }
}
