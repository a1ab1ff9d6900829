/*
 * A single static helper that turns text into a fixed-length digest string.
 */
package com.talvavia.snake.lib.util.crypto;

import java.security.MessageDigest;

public class SignUtil {
    /** The MD5 of the text (UTF-8), as 32 lower-case hex digits. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // b & 0xff turns the signed byte into 0–255, so a byte of -1 prints as "ff" and not as
            // a negative number.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // Java platforms always provide MD5 and UTF-8, so the checked exception is wrapped
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
