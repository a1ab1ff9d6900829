/*
 * Holds ad settings: a count defaulting to 7, per-grade ad unit ids for video and interstitial
 * ads, and a list of apple entries for a free-ad offer.
 */
package com.talvavia.snake.entity;

import com.talvavia.snake.model.entity.AppleInfo;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    public int times = 7;
    public List<VideoGrade> videoGrades = new ArrayList<>();
    public List<IntertitialGrade> intertitialGrades = new ArrayList<>();

    public ArrayList<AppleInfo> freeAdAppleInfos = new ArrayList<>();

    /**
     * Only a state of 1 turns on the matching check below, so the default 2 leaves both disabled
     * until a 1 is loaded.
     */
    public int ad_diamond_state = 2;
    public int ad_relive_state = 2;

    public boolean canWatchAdForDiamond() {
        return ad_diamond_state == 1;
    }

    public boolean canWatchAdForRelive() {
        return ad_relive_state == 1;
    }

    public static class VideoGrade{
        public int grade;
        public String id;
    }

    public static class IntertitialGrade{
        public int grade;
        public String id;
    }
}
