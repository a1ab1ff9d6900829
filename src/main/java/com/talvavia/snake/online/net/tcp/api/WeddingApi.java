/*
 * Sends wedding-room requests over the game's TCP connection. Nearly every method follows one
 * sequence: generate a pid with GameManager, register the callback under it with
 * PidCallbackManager, and build the protobuf request with that pid and the wedding id. It then
 * calls GameManager.send(request, pid), so the reply is matched back by pid. The callback's type
 * parameter names the reply each request expects. sendDanmu instead sends a chat message through
 * sendMessage and reports a failed write through a WriteCallback, and no method here adds a
 * timeout.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.talvavia.snake.lib.rating.RatedLevelUtil;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.lib.util.crypto.SignUtil;
import com.talvavia.snake.model.entity.social.wedding.BlessAndGift;
import com.talvavia.snake.model.entity.social.wedding.BlessInfo;
import com.talvavia.snake.model.entity.social.wedding.RedPacketModel;
import com.talvavia.snake.model.entity.social.wedding.WeddingBlessClick;
import com.talvavia.snake.model.entity.social.wedding.WeddingSitConfig;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_chatMessage;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_getRedPacketScore;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_getWeddingGuests;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_grabWeddingRoom;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_joinWedding;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_leaveWedding;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_reportRedPacketGame;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_setWeddingConfig;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_setWeddingSeat;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_setWeddingSeatVoice;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingBlessClick;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingBlessList;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingBlessVal;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingKick;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingReady;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingSeat;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_weddingSpeakEnd;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.weddingConfig;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.weddingState;

import java.util.List;

public class WeddingApi {

    /**
     * Seat operation codes 1 and 2; no method in this class reads them.
     */
    public static final int SEAT_PRO_SIT_DOWN = 1;
    public static final int SEAT_PRO_STAND = 2;

    /**
     * Watch the field mapping: marryId becomes the wedding id, selfId fills the packet's seat
     * field, and the seat argument fills opr.
     */
    public static void changeSeatStatus(int marryId, int selfId, int seat, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_weddingSeat rqWeddingSeat = rq_weddingSeat.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .setSeat(selfId)
                .setOpr(seat)
                .build();
        GameManager.getInstance().send(rqWeddingSeat, pid);
    }

    /**
     * Unlike changeSeatStatus, seat and state are written to the fields of the same name, and uid
     * is sent as well.
     */
    public static void setSeatStatus(int weddingId, int seat, int state, String uid, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_setWeddingSeat rqSetWeddingSeat = rq_setWeddingSeat.newBuilder()
                .setPid(pid)
                .setWeddingId(weddingId)
                .setSeat(seat)
                .setState(state)
                .setUid(uid)
                .build();
        GameManager.getInstance().send(rqSetWeddingSeat, pid);
    }

    /**
     * The reply reaches the callback as a weddingState packet.
     */
    public static void joinWedding(final int marryId, PidCallbackManager.Callback<weddingState> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_joinWedding rqJoinWedding = rq_joinWedding.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(rqJoinWedding, pid);
    }

    /**
     * Leaving sends only the pid and wedding id, the same request shape as joining.
     */
    public static void leaveWedding(int marryId, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_leaveWedding rqLeaveWedding = rq_leaveWedding.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(rqLeaveWedding, pid);
    }

    /**
     * Copies six fields from config into a nested weddingConfig, with bgm_id written as bgm. Only
     * the outer rq_setWeddingConfig carries the pid.
     */
    public static void setWeddingConfig(WeddingSitConfig config, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        weddingConfig weddingConfig = GamePackets.weddingConfig.newBuilder()
                .setWeddingId(config.wedding_id)
                .setSeatState(config.seat_state)
                .setChatState(config.chat_state)
                .setJoinState(config.join_state)
                .setChatBan(config.chat_ban)
                .setBgm(config.bgm_id)
                .build();

        rq_setWeddingConfig rqSetWeddingConfig = rq_setWeddingConfig.newBuilder()
                .setPid(pid)
                .setConfig(weddingConfig)
                .build();

        GameManager.getInstance().send(rqSetWeddingConfig, pid);

    }

    /**
     * The guest list comes back as a List<String>.
     */
    public static void getWeddingGuestList(int marryId, PidCallbackManager.Callback<List<String>> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_getWeddingGuests rqGetWeddingGuests = rq_getWeddingGuests.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(rqGetWeddingGuests, pid);
    }

    /**
     * targetId is sent as kickedUid, next to the wedding id.
     */
    public static void weddingKickOut(int marryId, final String targetId, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingKick rqWeddingKick = rq_weddingKick.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .setKickedUid(targetId)
                .build();
        GameManager.getInstance().send(rqWeddingKick, pid);
    }

    /**
     * The reply reaches the callback as a WeddingBlessClick.
     */
    public static void weddingBlessClick(int marryId, PidCallbackManager.Callback<WeddingBlessClick> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingBlessClick request = rq_weddingBlessClick.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * The bless list comes back as a List<BlessInfo>.
     */
    public static void getWeddingBlessList(int marryId, PidCallbackManager.Callback<List<BlessInfo>> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingBlessList request = rq_weddingBlessList.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * Sends only the pid and the wedding id; the reply is delivered as a String.
     */
    public static void weddingReady(int marryId, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingReady request = rq_weddingReady.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * The sign is computed over the score shifted left by 4 bits, written in decimal, while num
     * carries the raw score. For example, a score of 7 gives 112, so the request is signed over
     * "112". From 2^27 upward the int shift overflows: 134217728 << 4 becomes -2147483648.
     */
    public static void weddingUploadRedPackGameResult(int marryId, String redPackId, int score, PidCallbackManager.Callback<String> callback) {
        String sign = SignUtil.sign(String.valueOf(score << 4));
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_reportRedPacketGame rqReportRedPacketGame = rq_reportRedPacketGame.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .setNum(score)
                .setRedPacketId(redPackId)
                .setSign(sign)
                .build();
        GameManager.getInstance().send(rqReportRedPacketGame, pid);
    }

    /**
     * chatType 6 and messageType 16 are fixed, and messageId is "wedding_" plus the current epoch
     * milliseconds. Unlike the champion-race variant, no ext or subType is set.
     */
    public static void sendDanmu(String msg, final String uid, final PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_chatMessage rq_message = rq_chatMessage.newBuilder()
                .setChatType(6)
                .setReceiver(uid)
                .setContent(msg)
                .setPid(pid)
                .setMarket(AppUtil.getMarket())
                .setRatedLevel(RatedLevelUtil.getRatedLevel())
                .setMessageType(16)
                .setMessageId("wedding_" + System.currentTimeMillis())
                .build();

        // A failed socket write reaches the caller as TCPError code 500. A successful write does
        // nothing here, and any server reply is left to the pid callback.
        WriteCallback writeCallback = new WriteCallback() {
            @Override
            public void onWriteFailed() {
                PidCallbackManager.getInstance().getCallback(pid);
                if (callback != null) {
                    callback.onFail(new TCPError(500, "发送失败"));
                }
            }

            @Override
            public void onWriteSuccess() {
            }
        };
        GameManager.getInstance().sendMessage(rq_message, writeCallback);
    }

    /**
     * The reply is delivered as a BlessAndGift.
     */
    public static void getWeddingBlessAndGift(int marryId, PidCallbackManager.Callback<BlessAndGift> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingBlessVal request = rq_weddingBlessVal.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * Sends rq_weddingSpeakEnd with only the pid and the wedding id.
     */
    public static void coupleSpeakStop(int marryId, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_weddingSpeakEnd request = rq_weddingSpeakEnd.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * Sends rq_getRedPacketScore for the wedding, and the reply arrives as a RedPacketModel.
     */
    public static void getGameResult(int marryId, PidCallbackManager.Callback<RedPacketModel> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        rq_getRedPacketScore request = rq_getRedPacketScore.newBuilder()
                .setPid(pid)
                .setWeddingId(marryId)
                .build();
        GameManager.getInstance().send(request, pid);

    }

    /**
     * receiverId is written into the packet's marryId field and timestamp passes through
     * unchanged; the reply is an Integer.
     */
    public static void grabWeddingRoom(int receiverId, long timestamp, PidCallbackManager.Callback<Integer> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);
        GamePackets.rq_grabWeddingRoom request = rq_grabWeddingRoom.newBuilder()
                .setMarryId(receiverId)
                .setTimestamp(timestamp)
                .setPid(pid)
                .build();
        GameManager.getInstance().send(request, pid);
    }

    /**
     * Carries the same fields as setSeatStatus minus uid, but is sent as rq_setWeddingSeatVoice.
     */
    public static void rqWeddingVoiceChange(int weddingId, int seat, int state, PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_setWeddingSeatVoice rqSetWeddingSeatVoice = rq_setWeddingSeatVoice.newBuilder()
                .setPid(pid)
                .setWeddingId(weddingId)
                .setState(state)
                .setSeat(seat)
                .build();

        GameManager.getInstance().send(rqSetWeddingSeatVoice, pid);
    }
}
