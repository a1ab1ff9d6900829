package com.talvavia.wepieadsdk.video;

/**
 * Stand-in for the maker's reward-video SDK (com.talvavia.wepieadsdk): one video ad.
 */
public class AdInfo {
    public String id;
    public String videoPath;
    public String playUrl;
    public String completionUrl;
}
