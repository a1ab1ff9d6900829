/*
 * Handles wedding packets in two ways. Reply handlers pass code, desc and a value to PidReply,
 * which finds the callback by pid and calls it on the main thread. The value is an empty string
 * when the reply carries no data, a single field of the reply, or a model object built from it.
 * Push handlers post the protobuf message itself to EventBus, where subscribers of that message
 * class receive it. No state is kept between calls.
 */
package com.talvavia.snake.online.net.tcp.process;

import com.talvavia.snake.model.entity.social.wedding.BlessAndGift;
import com.talvavia.snake.model.entity.social.wedding.BlessInfo;
import com.talvavia.snake.model.entity.social.wedding.RedPacketModel;
import com.talvavia.snake.model.entity.social.wedding.WeddingBlessClick;
import com.talvavia.snake.online.net.tcp.packet.GamePackets;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Wedding room replies (each answers the callback WeddingApi left under its pid, with the value
 * type that call names) and pushes (posted as the pushed message).
 */
public class WeddingProcessor {
    public static void weddingSeat(GamePackets.rs_weddingSeat msg) {
        // The empty string is passed as the value because this reply carries nothing beyond code
        // and desc; the same holds for every reply here that passes "".
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void setWeddingSeat(GamePackets.rs_setWeddingSeat msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void joinWedding(GamePackets.rs_joinWedding msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), msg.getState());
    }

    public static void leaveWedding(GamePackets.rs_leaveWedding msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void setWeddingConfig(GamePackets.rs_setWeddingConfig msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void getWeddingGuests(GamePackets.rs_getWeddingGuests msg) {
        // The uids are copied into a separate, modifiable ArrayList instead of handing over the
        // message's own list.
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), new ArrayList<>(msg.getUidListList()));
    }

    public static void getWeddingBlessGift(GamePackets.rs_weddingBlessVal msg) {
        // The value is built even for a failed reply; PidReply passes it on only for code 200.
        BlessAndGift value = new BlessAndGift();
        value.bless_val = msg.getBlessVal();
        value.gift_val = msg.getGiftVal();
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), value);
    }

    public static void weddingKickOut(GamePackets.rs_weddingKick msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void weddingBlessClick(GamePackets.rs_weddingBlessClick msg) {
        WeddingBlessClick value = new WeddingBlessClick();
        value.count = msg.getCount();
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), value);
    }

    public static void weddingBlessList(GamePackets.rs_weddingBlessList msg) {
        // Each blessInfo becomes a BlessInfo with uid, content and timestamp, in reply order; an
        // empty reply list gives the callback an empty list.
        ArrayList<BlessInfo> list = new ArrayList<>();
        for (GamePackets.blessInfo info : msg.getBlessListList()) {
            BlessInfo bless = new BlessInfo();
            bless.uid = info.getUid();
            bless.content = info.getContent();
            bless.timestamp = info.getTimestamp();
            list.add(bless);
        }
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), list);
    }

    public static void weddingReady(GamePackets.rs_weddingReady msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void weddingStopSpeak(GamePackets.rs_weddingSpeakEnd msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void rsRedpackGameResult(GamePackets.rs_getRedPacketScore msg) {
        RedPacketModel value = new RedPacketModel();
        // The uids and scores are appended, in reply order, to two separate lists of the model.
        value.uids.addAll(msg.getUidListList());
        value.scores.addAll(msg.getScoreListList());
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), value);
    }

    public static void rs_grabWeddingRoom(GamePackets.rs_grabWeddingRoom msg) {
        // The success value is the wedding id carried in the reply.
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), msg.getWeddingId());
    }

    public static void rs_reportRedPacketGame(GamePackets.rs_reportRedPacketGame msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    public static void rs_setWeddingSeatVoice(GamePackets.rs_setWeddingSeatVoice msg) {
        PidReply.answer(msg.getPid(), msg.getCode(), msg.getDesc(), "");
    }

    // pushes

    public static void weddingState(GamePackets.pu_weddingState msg) {
        // Pushes carry no pid, so no callback waits on them; the raw message is posted.
        EventBus.getDefault().post(msg);
    }

    public static void weddingConfig(GamePackets.pu_weddingConfig msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingSeat(GamePackets.pu_weddingSeat msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingKick(GamePackets.pu_weddingKick msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingGuestCount(GamePackets.pu_weddingGuestCount msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingReady(GamePackets.pu_weddingReady msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingGiftBroadcast(GamePackets.pu_weddingBlessGift msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pushRedpackGameResult(GamePackets.pu_getRedPacketScore msg) {
        // Unlike the rs_getRedPacketScore reply, the pushed scores are posted raw, without
        // building a RedPacketModel.
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingEnd(GamePackets.pu_weddingEnd msg) {
        EventBus.getDefault().post(msg);
    }

    public static void pu_weddingSeatVoice(GamePackets.pu_weddingSeatVoice msg) {
        EventBus.getDefault().post(msg);
    }
}
