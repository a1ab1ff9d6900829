/*
 * Wraps chat-related TCP requests in one pattern. Each method takes a fresh pid from GameManager
 * and registers the caller's callback under it in PidCallbackManager. It then builds a protobuf
 * request stamped with that pid and sends it with send(request, pid), so the reply can be matched
 * back to the callback by pid. Registration always comes before sending, so the callback is in
 * place before the request leaves. sendRedPacket adds a 6-second check that fails the callback if
 * it is still registered, and getSystemMsg registers no callback at all.
 */
package com.talvavia.snake.online.net.tcp.api;

import com.talvavia.snake.helper.preference.PreferenceStore;
import com.talvavia.snake.lib.util.common.AppUtil;
import com.talvavia.snake.lib.util.thread.ThreadUtil;
import com.talvavia.snake.model.entity.social.chat.RedPacketMsgInfo;
import com.talvavia.snake.module.login.LoginManager;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_confirmCaptcha;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_getCaptcha;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_getSystemMessage;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_sendRedPacket;

public class ChatApi {

    /**
     * Requests a captcha for the logged-in uid from LoginManager; the callback is typed to receive
     * the reply as a String.
     */
    public static void getVerifyCode(PidCallbackManager.Callback<String> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_getCaptcha getCaptcha = rq_getCaptcha.newBuilder()
                .setPid(pid)
                .setUid(LoginManager.getUid())
                .build();

        GameManager.getInstance().send(getCaptcha, pid);
    }

    /**
     * Sends the user's captcha answer together with the current uid; the outcome reaches the
     * callback as a Boolean.
     */
    public static void confirmVerifyCode(String captcha, PidCallbackManager.Callback<Boolean> callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_confirmCaptcha confirmCaptcha = rq_confirmCaptcha.newBuilder()
                .setPid(pid)
                .setUid(LoginManager.getUid())
                .setCaptchaStr(captcha)
                .build();

        GameManager.getInstance().send(confirmCaptcha, pid);
    }

    /**
     * Copies the model's fields one-to-one into the packet, except that desc goes into message,
     * and adds the app's market from AppUtil.
     */
    public static void sendRedPacket(RedPacketMsgInfo.RPTcpSendStruct model, PidCallbackManager.Callback callback) {
        final int pid = GameManager.getInstance().generatePid();
        PidCallbackManager.getInstance().addCallback(pid, callback);

        rq_sendRedPacket rq = rq_sendRedPacket.newBuilder()
                .setPid(pid)
                .setPropId(model.prop_id)
                .setReceiver(model.receiver_id)
                .setSource(model.source)
                .setType(model.type)
                .setRedPacketNum(model.red_packet_num)
                .setMessage(model.desc)
                .setMarket(AppUtil.getMarket())
                .build();

        GameManager.getInstance().send(rq, pid);

        // After 6 * 1000 = 6000 ms, fails the callback with TCPError code 1060, but only if
        // PidCallbackManager still returns a callback for this pid at that moment.
        ThreadUtil.runDelayed(() -> {
            PidCallbackManager.Callback curCallback = PidCallbackManager.getInstance().getCallback(pid);
            if (curCallback != null) {
                TCPError tcpError = new TCPError(1060, "请求超时");
                curCallback.onFail(tcpError);
            }
        }, 6 * 1000);
    }

    /**
     * Fire-and-forget: no callback is registered, so the pid only labels the packet.
     */
    public static void getSystemMsg() {
        final int pid = GameManager.getInstance().generatePid();

        // Uses the last stored system chat id, or 0 when the preference has never been written.
        long systemChatId = PreferenceStore.getInstance().getLong("system_chat_id", 0);
        rq_getSystemMessage req = rq_getSystemMessage.newBuilder()
                .setId(systemChatId)
                .setPid(pid)
                .build();
        GameManager.getInstance().send(req, pid);
    }
}
