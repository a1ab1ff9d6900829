/*
 * Unpacks one relay frame into per-seat arrays. Call setFrame (or setFrameV2) before setRate,
 * because setFrame overwrites turnNum and setRate only adds to it. setCommand fills the revive,
 * join and exit lists independently of the bit frame. recycle clears every field so the object can
 * be reused, and readBits is the shared MSB-first bit reader.
 */
package com.talvavia.snake.online.entity.game;

import com.talvavia.snake.online.eventbus.ActionInfo.JoinInfo;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import java.util.ArrayList;

/**
 * A relay frame as received. frame bits, MSB first: a 14-bit turn number, then 10 bits a seat
 * (9-bit direction, 511 = no input; 1 speed-up bit). rate's top 5 bits extend the turn number past
 * 14 bits. The command lists the turn's revives, joins and exits (seats 1-based).
 */
public class FrameAction {
    public int turnNum;
    public int[] actionArray;
    public int[] speedArray;
    public int[] reviveIndexArray;
    public int[] reviveLengthArray;
    public ArrayList<JoinInfo> joinArray;
    public int[] exitArray;

    public void setFrame(byte[] frame) {
        // Integer division drops the padding bits: a 4-byte frame has 32 bits, so (32-14)/10 = 1
        // seat; 5 bytes give (40-14)/10 = 2 seats.
        int seats = (frame.length * 8 - 14) / 10;
        // The frame needs at least two bytes, because the first 14 bits are read here whatever the
        // seat count.
        turnNum = readBits(frame, 0, 14);
        actionArray = new int[seats];
        speedArray = new int[seats];
        for (int i = 0; i < seats; i++) {
            // Seat i starts at bit 14+10i, so seat 0 has its direction in bits 14-22 and its speed
            // bit at 23.
            actionArray[i] = readBits(frame, 14 + i * 10, 9);
            speedArray[i] = readBits(frame, 23 + i * 10, 1);
        }
    }

    public void setFrameV2(byte[] frame) {
        setFrame(frame);
    }

    public void setRate(byte[] rate) {
        if (rate != null && rate.length > 0) {
            // The top 5 bits of rate[0] become turn bits 14-18: rate[0] = 0x18 gives 24>>3 = 3,
            // which adds 3<<14 = 49152. The & 0xFF keeps a negative byte from sign-extending.
            turnNum += ((rate[0] & 0xFF) >> 3) << 14;
        }
    }

    public void setCommand(GamePackets.frameCmd command) {
        // toArray yields null for an empty list, so callers see null rather than a zero-length
        // array.
        reviveIndexArray = toArray(command.getReviveNumList());
        reviveLengthArray = toArray(command.getReviveLengthList());
        exitArray = toArray(command.getExitNumList());
        // Reset first so that a command without joins never keeps an earlier frame's join list.
        joinArray = null;
        if (command.getJoinCount() > 0) {
            joinArray = new ArrayList<>();
            for (GamePackets.joinInfo info : command.getJoinList()) {
                JoinInfo join = new JoinInfo();
                join.num = info.getNum();
                join.uid = info.getUid();
                join.skin_id = info.getSkinId();
                join.team_id = info.getTeamId();
                joinArray.add(join);
            }
        }
    }

    public void recycle() {
        turnNum = 0;
        actionArray = null;
        speedArray = null;
        reviveIndexArray = null;
        reviveLengthArray = null;
        joinArray = null;
        exitArray = null;
    }

    private static int[] toArray(java.util.List<Integer> list) {
        if (list.isEmpty()) {
            return null;
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    static int readBits(byte[] bytes, int start, int count) {
        int value = 0;
        for (int i = start; i < start + count; i++) {
            // Bit i lives in byte i>>3 at position 7-(i&7) counting from the MSB, and &1 drops any
            // sign-extended bits. Example: bytes {0xA0}, start 0, count 3 read bits 1, 0, 1, which
            // gives 5.
            int bit = (bytes[i >> 3] >> (7 - (i & 7))) & 1;
            value = (value << 1) | bit;
        }
        return value;
    }
}
