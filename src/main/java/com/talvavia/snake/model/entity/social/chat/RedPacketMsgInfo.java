package com.talvavia.snake.model.entity.social.chat;

/**
 * A red packet chat message: its text, where it was sent (chat type) and its state (1 not yet
 * claimed). RPTcpSendStruct is what sending one through the match connection carries.
 */
public class RedPacketMsgInfo {
    public String red_packet_id = "";
    public String desc = "";
    public int source;
    public int status = 1;

    public int getStatus() {
        return status;
    }

    public static class RPTcpSendStruct {
        public int prop_id;
        public String receiver_id = "";
        public int source;
        public int type;
        public int red_packet_num;
        public String desc = "";
    }
}
