/*
 * Sends protobuf packets to a host and port over UDP and passes each received datagram to the
 * PacketHandler method named after its packet class. run opens a socket on a system-chosen local
 * port and reports onConnected. It then holds a Wi-Fi multicast lock and reads until disconnect
 * clears isRunning. Writes run on the supplied executor, and their results are posted to the main
 * looper.
 */
package com.talvavia.snake.online.net.tcp.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.protobuf.GeneratedMessage;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;

public class UdpSocketThread extends BaseSocketThread {
    private static String TAG ;


    int localPort;
    DatagramSocket socket;

    private Handler handler;
    private String host;
    private int port;

    protected PacketHandler mPacketHandler;

    private ExecutorService writeExecutorService;
    private volatile boolean isRunning = true;

    WifiManager.MulticastLock lock;
    /**
     * One 512-byte buffer and one DatagramPacket are reused for every receive, so a longer
     * datagram is cut to 512 bytes.
     */
    byte[] buf = new byte[512];
    DatagramPacket packet;

    public UdpSocketThread(Context context , String host, int port, ExecutorService writeExecutorService) {
        TAG = this.getClass().getSimpleName();
        this.host = host;
        this.port = port;
        this.setName("UdpSocketThread" + System.currentTimeMillis() % 1000000);
        this.handler = new Handler(Looper.getMainLooper());
        this.writeExecutorService = writeExecutorService;
        this.mPacketHandler = new PacketHandler();

        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Created here, acquired only while the read loop runs, and released when that loop ends.
        lock = wifiManager.createMulticastLock("game udp");
        packet = new DatagramPacket(buf, buf.length);
    }


    @Override
    public void run() {
        try {
            connect();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "连接出错 localPort:" + localPort);
            // Retries every 3 seconds until a socket is created or isRunning is cleared.
            reconnect();
        }

        // Posted after the first connect or a retry returns.
        onConnected();

        lock.acquire();

        // Read errors are only logged and there is no reconnect, so the loop keeps receiving on
        // the same socket. After disconnect closes the socket, the failing receive is followed by
        // the isRunning check that ends the loop.
        while (isRunning) {
            try {
                socketRead();
            } catch (Exception e) {
                Log.e(TAG, "读出错 localPort:" + localPort + "    " + e.toString());
            }
        }

        try {
            lock.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void connect() throws Exception {
        // The no-argument constructor binds an ephemeral local port, which is kept in localPort
        // for logging.
        socket = new DatagramSocket();
        localPort = socket.getLocalPort();
        Log.i("999", "------->连接成功 localPort:" + localPort);
    }

    private void reconnect() {
        while (isRunning) {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Log.d(TAG, "开始重连 localPort:" + localPort);
                connect();
                Log.d(TAG, "重连成功 localPort:" + localPort);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void socketRead() throws Exception {
        socket.receive(packet);

        // Copies out only the received length, because buf is overwritten by the next receive.
        byte[] body = new byte[packet.getLength()];
        System.arraycopy(buf, 0, body, 0, packet.getLength());

        onPacket(body);
    }

    private void socketWrite(byte[] sendData) throws Exception {
        // The host name is resolved on every send, on the executor thread rather than the caller's
        // thread.
        InetAddress addr = InetAddress.getByName(host);
        DatagramPacket packet = new DatagramPacket(sendData, sendData.length, addr, port);
        socket.send(packet);
    }


    /**
     * 往服务器写数据
     *
     * @param buffer   数据
     * @param callback 结果回调
     */
    @Override
    public void write(final byte[] buffer, final WriteCallback callback) {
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
        return ProtoPacker.packUdp(packet);
    }

    @Override
    public GeneratedMessage parseMessage(byte[] buffer) {
        return ProtoPacker.unpackGame(buffer);
    }

    @Override
    public void disconnect(){
        // Closes the socket directly on the caller's thread; a blocked receive then throws, and
        // run leaves its loop because isRunning is already false.
        isRunning = false;
        if (socket != null){
            socket.close();
            socket = null;
        }
    }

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


    private void invokePacketHandlerMethod(GeneratedMessage packet) {
        String methodName = packet.getClass().getSimpleName();
        try {
            //protobuf 生成的类是 GamePackets 的内部类，取 $ 之后的类名作为方法名
            if (methodName.contains("GamePackets$")) {
                methodName = methodName.substring(methodName.lastIndexOf("GamePackets$") + 12);
            }

            // Dispatches by name to a public PacketHandler method that takes a GeneratedMessage. A
            // missing method or a handler exception is logged and the datagram is dropped.
            Method m = PacketHandler.class.getMethod(methodName, GeneratedMessage.class);
            m.invoke(mPacketHandler, packet);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "PacketHandler." + methodName + "出现异常：" + e.getMessage());
        }
    }

    private void onPacket(byte[] sendData) {
        GeneratedMessage packet = parseMessage(sendData);
        invokePacketHandlerMethod(packet);
    }

    /**
     * Posts the success callback to the main thread; nothing happens if no connectCallback is set.
     */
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
}
