/*
 * Computes MD5 digests of text.
 */
package com.talvavia.snake.helper.other;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class SecurityUtil {

    /**
     * 字符串的md5（32位小写十六进制），失败返回null
     */
    public static String md5Hash(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 before hashing, so a given string gives the same digest
            // on any device; null content throws here and also yields null.
            byte[] bytes = digest.digest(content.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff and 10 as 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
