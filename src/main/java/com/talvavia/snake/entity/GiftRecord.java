/*
 * Holds the gift records the player has sent and received. Both lists start empty, and each entry
 * names the other player, the gift id, the count and the send time.
 */
package com.talvavia.snake.entity;

import java.util.ArrayList;

public class GiftRecord {

    public ArrayList<RecordInfo> sendList = new ArrayList<>();

    public ArrayList<RecordInfo> receiveList = new ArrayList<>();

    public static class RecordInfo {
        public String avatar;
        public String nickname;
        public String uid;
        public int gender;
        public int num;
        public int gift_id;
        public long send_time;

    }

}
