/*
 * Sends a gift as a chat message over the game connection and reports the outcome to a listener. A
 * pid ties the request to its reply. On success a GiftEvent is posted so the animation plays. On a
 * bag-count error or any other failure the reason is toasted, and a write failure shows a toast
 * too. The listener gets true on the success path and false on each failure path.
 */
package com.talvavia.snake.module.gift.sendGift;

import com.google.gson.JsonObject;
import com.talvavia.snake.config.gift.GiftModel;
import com.talvavia.snake.db.model.ChatMsg;
import com.talvavia.snake.module.game.util.ToastUtil;
import com.talvavia.snake.module.home.main.event.gift.GiftEvent;
import com.talvavia.snake.online.main.controller.GameManager;
import com.talvavia.snake.online.net.tcp.PidCallbackManager;
import com.talvavia.snake.online.net.tcp.api.GiftApi;
import com.talvavia.snake.online.net.tcp.base.WriteCallback;
import com.talvavia.snake.online.net.tcp.packet.GamePackets.rq_chatMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 经游戏长连接送礼：一条礼物类型（12）的私聊消息，服务器以 rs_sendGift 应答。成功后播放礼物动画。
 */
public class GiftSender {

    public interface OnGiftSentListener {
        void onGiftSent(boolean success);
    }

    public static void send(GiftSendData data, final OnGiftSentListener listener) {
        final GiftModel gift = data.gift;
        final int count = data.count;
        JsonObject content = new JsonObject();
        content.addProperty("gift_id", gift.giftId);
        content.addProperty("count", count);
        // A null receiver name is sent as an empty string, so the key is always present in the
        // JSON.
        content.addProperty("receiver", data.receiverName == null ? "" : data.receiverName);
        final int pid = GameManager.getInstance().generatePid();
        // The callback is registered before sendMessage, so the response handler can find it by
        // pid even if the reply arrives quickly.
        PidCallbackManager.getInstance().addCallback(pid, GiftApi.convert(new GiftApi.GiftCallback() {
            @Override
            public void onSuccess(GiftApi.ResultData resultData) {
                // Posts a GiftEvent for the sent gift and count; GiftPlayView turns it into a
                // queued animation.
                EventBus.getDefault().post(new GiftEvent(gift, 3, true, count));
                listener.onGiftSent(true);
            }

            @Override
            public void onBagCountError(String reason, int bagCount) {
                ToastUtil.show(reason);
                listener.onGiftSent(false);
            }

            @Override
            public void onFail(String reason, int bagCount) {
                ToastUtil.show(reason);
                listener.onGiftSent(false);
            }
        }));
        // Chat type 1 with the gift message type. The sub type carries data.from, and a random
        // UUID with its dashes removed serves as the message id.
        rq_chatMessage request = rq_chatMessage.newBuilder()
                .setChatType(1)
                .setReceiver(data.receiverUid)
                .setContent(content.toString())
                .setPid(pid)
                .setSubType(data.from)
                .setMessageType(ChatMsg.MEDIA_TYPE_GIFT)
                .setMessageId(UUID.randomUUID().toString().replace("-", ""))
                .build();
        GameManager.getInstance().sendMessage(request, new WriteCallback() {
            @Override
            public void onWriteFailed() {
                // A write failure is reported right away, without waiting for a reply.
                PidCallbackManager.getInstance().getCallback(pid);
                ToastUtil.show("发送失败");
                listener.onGiftSent(false);
            }

            // Nothing to do on a successful write, because the outcome arrives later through the
            // pid callback.
            @Override
            public void onWriteSuccess() {
            }
        });
    }
}
