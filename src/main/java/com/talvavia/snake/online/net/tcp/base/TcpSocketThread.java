/*
 * Maintains one TCP connection to a host and port on its own thread, reading length-prefixed
 * protobuf packets and passing each to the PacketHandler method named after the packet's class.
 * run connects and then loops on reads. Any connect or read failure leads to socketReconnect,
 * which retries every 3 seconds until it succeeds or the thread is stopped. Writes run on the
 * supplied ExecutorService, and connect, reconnect, disconnect and write-result callbacks are
 * posted to the main looper. socketLock guards the socket and stream fields, which both the
 * reading thread and disconnect's executor task replace.
 */
package com.talvavia.snake.online.net.tcp.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.GeneratedMessage;
import com.talvavia.snake.helper.stats.event.StatsLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;

public class TcpSocketThread extends BaseSocketThread {
    /**
     * Static and reassigned by every constructor, so all instances log under the tag set by the
     * most recent construction.
     */
    private static String TAG ;

    private DataInputStream in;
    private DataOutputStream out;
    private Socket socket;

    private String host;
    private int port;
    private Handler handler;

    private PacketHandler mPacketHandler;//消息处理类
    private ExecutorService writeExecutorService;

    /**
     * CONNECTING holds from construction until the first successful connect, and again while
     * reconnecting after a read failure.
     */
    private final static int SOCKET_CONNECTING = 1;
    private final static int SOCKET_CONNECTED = 2;
    private int socketStatus =  SOCKET_CONNECTING;


    /**
     * Timeout in milliseconds for Socket.connect: 5 * 1000 = 5 seconds.
     */
    private static int CONNECT_TIME_OUT = 5 * 1000;
    /**
     * Cleared only by disconnect; volatile so the read and retry loops on this thread see the
     * change made by the executor task.
     */
    private volatile boolean isRunning = true;
    /**
     * Serializes socketConnect against socketDisconnect, so a connect in progress and a disconnect
     * from the executor never interleave on socket, in and out.
     */
    private final Object socketLock = new Object();


    public TcpSocketThread(String host, int port, ExecutorService writeExecutorService) {
        TAG = this.getClass().getSimpleName();
        this.host = host;
        this.port = port;
        this.setName("UdpSocketThread" + System.currentTimeMillis() % 1000000);
        // Handler on the main looper, so every connection callback and every posted write result
        // runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.writeExecutorService = writeExecutorService;
        this.mPacketHandler = new PacketHandler();
    }


    public boolean isConnectted() {
        return socketStatus == SOCKET_CONNECTED;
    }

    public int getSocketStatus() {
        return socketStatus;
    }

    @Override
    public void run() {
        try {
            socketConnect();
            // Status is set before onConnected posts, so write already accepts data when the
            // callback runs.
            socketStatus = SOCKET_CONNECTED;
            onConnected();
        } catch (Exception e) {
            new StatsLogger.EventBuilder()
                    .setEventName("ConnectRelayFailed")
                    .put("exception", e.getMessage())
                    .put("host", String.valueOf(host))
                    .put("port", String.valueOf(port))
                    .report();

            Log.e(TAG, "开始连接出错 " + host + ":" + port + "   " + e.toString());
            // After an initial failure, socketReconnect blocks this thread until it connects or
            // disconnect stops it.
            onConnecting();
            socketStatus = SOCKET_CONNECTING;
            socketReconnect();
        }

        // When disconnect closes the socket, the blocked readFully throws; isRunning is already
        // false, so no reconnect follows and the loop exits.
        while (isRunning) {
            try {
                socketRead();
                Log.d(TAG, "---------->TcpSocketThread 读取了一个包 " + host + ":" + port);
            } catch (Exception e) {
                Log.e(TAG, "读出错 " + host + ":" + port + "    " + e.toString());
                new StatsLogger.EventBuilder()
                        .setEventName("ReadRelayFailed")
                        .put("exception", e.getMessage())
                        .put("host", String.valueOf(host))
                        .put("port", String.valueOf(port))
                        .report();

                // Reports a disconnect and retries only when the read failure did not come from
                // disconnect itself.
                if (isRunning) {
                    onDisconnected();
                    onConnecting();
                    socketStatus = SOCKET_CONNECTING;
                    socketReconnect();
                }
            }
        }
    }

    private void socketConnect() throws Exception {
        synchronized (socketLock) {
            socket = new Socket();
            SocketAddress socAddress = new InetSocketAddress(host, port);
            socket.connect(socAddress, CONNECT_TIME_OUT);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
            // disconnect may have run while connect was blocking; the new socket is closed at
            // once, and the throw keeps the caller from marking it connected.
            if (!isRunning) {
                socketDisconnect();
                throw new IOException("stopped");
            }
        }
    }

    /**
     * Sleeps 3 seconds before each attempt; interrupt from disconnect cuts the sleep short, and
     * the isRunning check then ends the loop. Failed attempts are swallowed and retried.
     */
    private void socketReconnect() {
        while (isRunning) {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!isRunning) {
                break;
            }

            try {
                Log.d(TAG, "开始重连 " + host + ":" + port);
                // Closes whatever socket is left from the failed attempt or broken read before
                // opening a new one.
                socketDisconnect();
                socketConnect();
                Log.d(TAG, "重连成功 " + host + ":" + port);
                socketStatus = SOCKET_CONNECTED;
                onReConnected();
                break;
            } catch (Exception e) {
            }
        }
    }


    //前4个字节表示包的长度，后面的是真正的内容
    private void socketRead() throws Exception {
        byte[] head = new byte[4];
        in.readFully(head);

        // The length is little-endian, so header bytes 10 00 00 00 give 16.
        int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (size < 0) {
            throw new IOException("invalid packet size: " + size);
        }
        try {
            byte[] body = readBody(size);

            onPacket(body);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    private byte[] readBody(int size) throws IOException {
        // Reads at most 8192 bytes at a time, so the scratch buffer never grows with the declared
        // size; for 20000 the reads are 8192, 8192 and 3616. A size of 0 skips the loop and yields
        // an empty body.
        int chunkSize = Math.min(size, 8192);
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = size;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            body.write(chunk, 0, n);
            remaining -= n;
        }
        return body.toByteArray();
    }

    /**
     * Sends the bytes exactly as given and adds no length header of its own.
     */
    private void socketWrite(byte[] sendData) throws IOException {
        if (out == null) {
            throw new IOException("out is null");
        }
        out.write(sendData);
        out.flush();
    }

    private void socketDisconnect() throws IOException {
        synchronized (socketLock) {
            Log.d(TAG, "开始断开连接 " + host + ":" + port);
            if (socket != null) {
                socket.close();
            }

            // With the fields nulled, a later socketWrite fails with "out is null" instead of
            // writing to a closed stream.
            out = null;
            in = null;
            socket = null;
            Log.d(TAG, "断开连接成功 " + host + ":" + port);
        }
    }


    /**
     * Results are posted to the main thread; a null callback means no result is delivered.
     */
    private void invokeWriteCallback(final WriteCallback cb, final boolean success) {
        if (cb != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        cb.onWriteSuccess();
                    } else {
                        cb.onWriteFailed();
                    }
                }
            });
        }
    }

    private void onPacket(byte[] sendData) {
        GeneratedMessage packet = parseMessage(sendData);
        invokePacketHandlerMethod(packet);
    }

    private void invokePacketHandlerMethod(GeneratedMessage packet) {
        String methodName = packet.getClass().getSimpleName();
        try {
            //protobuf 生成的类是 GamePackets 的内部类，取 $ 之后的类名作为方法名
            if (methodName.contains("GamePackets$")) {
                // 12 is the length of "GamePackets$", so the substring starts just after that
                // prefix.
                methodName = methodName.substring(methodName.lastIndexOf("GamePackets$") + 12);
            }

            Log.d(TAG, "PacketHandler." + methodName + "被调用");

            // Looks up a public PacketHandler method that takes a GeneratedMessage. A missing
            // method, or an exception inside it, is logged and the packet is dropped without
            // affecting the connection.
            Method m = PacketHandler.class.getMethod(methodName, GeneratedMessage.class);
            m.invoke(mPacketHandler, packet);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "PacketHandler." + methodName + "出现异常：" + e.getMessage());
        }
    }

    public void onConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onConnectSuccess();
                }
            }
        });
    }

    public void onReConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onReConnected();
                }
            }
        });
    }

    public void onDisconnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onDisconnected();
                }
            }
        });
    }

    /**
     * Empty hook, called before each reconnect sequence.
     */
    public void onConnecting(){

    }

    @Override
    public void write(final byte[] buffer, final WriteCallback callback) {
        // Rejects writes while not connected; this failure callback runs directly on the caller's
        // thread, unlike the posted results below.
        if (socketStatus != SOCKET_CONNECTED){
            if (callback != null){
                callback.onWriteFailed();
            }
            return;
        }

        writeExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    socketWrite(buffer);
                    invokeWriteCallback(callback, true);
                } catch (Exception e) {
                    Log.e(TAG, "写数据失败 " + host + ":" + port + "    " + e.toString());
                    invokeWriteCallback(callback, false);
                }
            }
        });
    }


    @Override
    public byte[] packet(GeneratedMessage packet) {
        return ProtoPacker.packTcp(packet);
    }

    @Override
    public GeneratedMessage parseMessage(byte[] buffer) {
        return ProtoPacker.unpackGame(buffer);
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect(){
        // Runs on the write executor, so it is queued behind any writes already submitted.
        writeExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                isRunning = false;
                try {
                    socketDisconnect();
                    // Interrupts this thread so that a sleep in socketReconnect ends at once.
                    interrupt();
                    Log.e(TAG, "断开连接成功 " + " " + host + ":" + port);
                } catch (IOException e) {
                    Log.e(TAG, "断开连接失败 " + " " + host + ":" + port + "    " + e.toString());
                }
            }
        });
    }
}
