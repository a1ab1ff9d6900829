package com.talvavia.snake.lib.device;

import com.talvavia.snake.helper.did.DeviceIdUtil;

public class DeviceUtil {
    /**
     * The device's id, as the server knows it (see DeviceIdUtil).
     */
    public static String getDeviceId() {
        return DeviceIdUtil.getID();
    }
}
