/*
 * Carries either a guard list or a gift list for one uid, with type telling which: 1 for guards, 0
 * for gifts. It is built through the two factory methods, and each fills only its own list, so the
 * other getter returns null.
 */
package com.talvavia.snake.module.home.user.detail.event;

import com.talvavia.snake.entity.UserScoreInfo;

import java.util.ArrayList;

/**
 * New guard list (type 1) or recent gifts (type 0) of uid.
 */
public class CareListRefreshEvent {
    public String uid;
    public int type;
    /**
     * These are private so that only the factories set them, which keeps type and list in step.
     */
    private ArrayList<UserScoreInfo.SocialInfo.CareInfo> careList;
    private ArrayList<UserScoreInfo.SocialInfo.UserGiftInfo> giftInfos;

    public static CareListRefreshEvent ofCareList(String uid, ArrayList<UserScoreInfo.SocialInfo.CareInfo> careList) {
        CareListRefreshEvent event = new CareListRefreshEvent();
        event.uid = uid;
        event.type = 1;
        event.careList = careList;
        return event;
    }

    public static CareListRefreshEvent ofGifts(String uid, ArrayList<UserScoreInfo.SocialInfo.UserGiftInfo> giftInfos) {
        CareListRefreshEvent event = new CareListRefreshEvent();
        event.uid = uid;
        event.type = 0;
        event.giftInfos = giftInfos;
        return event;
    }

    public ArrayList<UserScoreInfo.SocialInfo.CareInfo> getCareList() {
        return careList;
    }

    public ArrayList<UserScoreInfo.SocialInfo.UserGiftInfo> getGiftInfos() {
        return giftInfos;
    }
}
