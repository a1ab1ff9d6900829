package com.talvavia.snake.online.net.tcp.api;

/**
 * A failed pid request: the server's code and desc, or a local cause in obj.
 */
public class TCPError {
    public int error;
    public String desc;
    public Object obj;

    public TCPError() {
    }

    public TCPError(int error, String desc) {
        this.error = error;
        this.desc = desc;
    }
}
