/*
 * Converts between ints, bytes and strings of binary digits. It also packs a player's turn, ids,
 * direction and speed flag into the 6-byte action message, plus a 1-byte rate message. Both
 * packing methods reuse static arrays, so each call returns the same array object and overwrites
 * the previous result.
 */
package com.talvavia.snake.online.main.controller;

/**
 * 数字转二进制工具类
 */
public class BinaryUtil {
    private static char[] digits = {'0', '1'};
    /**
     * Holds 32 '0' characters, which are copied into each result so that unset high bits print as
     * zeros.
     */
    private static char[] buffer = {'0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
            '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0'
            , '0', '0', '0', '0', '0', '0',};


    /**
     * Shared output of getRqActionBytes: 14+16+8+9+1 = 48 bits fill exactly 6 bytes.
     */
    private static byte[] bytes = new byte[6];

    /**
     * 十进制转二进制
     *
     * @param src   十进制数
     * @param count 位数
     */
    public static String integer2BinaryString(int src, int count) {

        char[] buff = new char[32];
        System.arraycopy(buffer, 0, buff, 0, 32);

        int charPos = 32;
        int mask = 1;
        int i = src;
        do {
            // Digits are written from the right, and the unsigned shift makes a negative input
            // stop after 32 bits; src 5 with count 8 gives 00000101.
            buff[--charPos] = digits[i & mask];
            i >>>= 1;
        } while (i != 0);

        // Keeps only the lowest count digits, so a byte of -1 with count 8 gives 11111111.
        return new String(buff, 32 - count, count);
    }

    /**
     * 字节转二进制
     *
     * @param b 字节
     */
    public static String byteToBit(byte b) {
        return "" + ((b >> 7) & 0x1) +
                ((b >> 6) & 0x1) +
                ((b >> 5) & 0x1) +
                ((b >> 4) & 0x1) +
                ((b >> 3) & 0x1) +
                ((b >> 2) & 0x1) +
                ((b >> 1) & 0x1) +
                ((b >> 0) & 0x1);
    }

    /**
     * 二进制转字节
     *
     * @param bit 八位的二进制字节
     */
    public static byte bitToByte(String bit) {
        int re;
        if (bit.length() == 8) {
            if (bit.charAt(0) == '0') {
                re = Integer.parseInt(bit, 2);
            } else {
                // A leading 1 is the sign bit: 11111111 parses to 255 and becomes -1. Any length
                // other than 8 yields 0.
                re = Integer.parseInt(bit, 2) - 256;
            }
        } else {
            re = 0;
        }
        return (byte) re;
    }


    private static byte[] rateBytes = new byte[1];

    public static byte[] getRqActionRateBytes(int rate) {
        if (rate <= 0) {
            return null;
        } else {
            // The rate takes the upper 5 bits: rate 5 gives 40, while 32 and above lose their high
            // bits (32 gives 0). A non-positive rate returns null.
            rateBytes[0] = (byte) ((rate << 3) & 0xFF);
            return rateBytes;
        }
    }

    public static byte[] getRqActionBytes(int turnNum, int player_uid, int player_sid, int dir, boolean isSpeedUp) {
        // Layout from the high bit: turnNum 14 bits, player_uid 16, player_sid 8, dir 9, speed-up
        // 1. Each value is masked to its width, so turnNum 16384 is sent as 0. With turnNum 100,
        // b1 is 1 and the top six bits of b2 hold 36.
        byte b1 = (byte) ((turnNum & 0x3FFF) >> 6);
        byte b2 = (byte) (((turnNum & 0x3F) << 2) | (((player_uid & 0xFFFF) >> 14) & 0x3));
        byte b3 = (byte) ((player_uid & 0x3FFF) >> 6);
        byte b4 = (byte) (((player_uid & 0x3F) << 2) | (((player_sid & 0xFF) >> 6) & 0x3));
        byte b5 = (byte) (((player_sid & 0x3F) << 2) | (((dir & 0x1FF) >> 7) & 0x3));
        byte b6 = (byte) ((isSpeedUp ? 1 : 0) | (dir & 0x7F) << 1);

        bytes[0] = b1;
        bytes[1] = b2;
        bytes[2] = b3;
        bytes[3] = b4;
        bytes[4] = b5;
        bytes[5] = b6;

        return bytes;
    }

    public static void parseActionInfo(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        final int byteLen = bytes.length;
        for (int i = 0; i < byteLen; i++) {
            String s = integer2BinaryString((int) bytes[i], 8);
            builder.append(s);
        }
        // The pushed layout is a 14-bit turn number followed by 10 bits per player, 9 for the
        // action and 1 for speed; 6 bytes give (48-14)/10 = 3 players, and leftover bits are
        // ignored.
        int playerCount = (byteLen * 8 - 14) / 10;

        int turnNum = Integer.parseInt(builder.substring(0, 14), 2);
        int[] actionArray = new int[playerCount];
        int[] speedArray = new int[playerCount];

        for (int i = 0; i < playerCount; i++) {
            int start = i * 10 + 14;
            String action = builder.substring(start, start + 9);
            String speed = builder.substring(start + 9, start + 10);
            int action_int = Integer.parseInt(action, 2);
            int speed_int = Integer.parseInt(speed, 2);
            actionArray[i] = action_int;
            speedArray[i] = speed_int;
        }

    }
}
