package com.talvavia.snake.helper.clip;

/**
 * The key that the official build carries for the start check (SLView compares it with the
 * channel the installed package carries). This project doesn't have the official key, so it
 * gives none, and the check fails on every build here.
 */
public class DeviceKeyProvider {
    private static final String DEVICE_KEY = "";

    public static String getDeviceKey() {
        return DEVICE_KEY;
    }
}
