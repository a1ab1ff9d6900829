package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK (com.qq.e): the requested express ad size in dp.
 */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
