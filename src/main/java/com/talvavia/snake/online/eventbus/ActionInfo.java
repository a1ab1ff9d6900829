package com.talvavia.snake.online.eventbus;

import java.util.ArrayList;

/**
 * One relay frame (turn) as the game loop reads it: each seat's direction (0-359, 511 = no
 * input) and speed-up bit, and the revives, joins and exits of that turn. Seats are 1-based in
 * the revive, join and exit lists. Recycled through ActionRecyclePool.
 */
public class ActionInfo {
    public int turnNum;
    public int[] actionArray;
    public int[] speedArray;
    public int[] reviveIndexArray;
    public int[] reviveLengthArray;
    public ArrayList<JoinInfo> joinArray;
    public int[] exitArray;

    public void recycle() {
        turnNum = 0;
        actionArray = null;
        speedArray = null;
        reviveIndexArray = null;
        reviveLengthArray = null;
        joinArray = null;
        exitArray = null;
    }

    public static class JoinInfo {
        public int num;
        public String uid;
        public int skin_id;
        public int team_id;
    }
}
