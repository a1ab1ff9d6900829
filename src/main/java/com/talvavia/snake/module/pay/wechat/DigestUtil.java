/*
 * Hashes the bytes with MD5 and writes each of the 16 result bytes as two upper-case hex digits,
 * giving 32 characters; any exception becomes an unchecked IllegalStateException.
 */
package com.talvavia.snake.module.pay.wechat;

import java.security.MessageDigest;

/**
 * MD5 as upper-case hex, as WeChat Pay's sign wants it.
 */
public class DigestUtil {

    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
