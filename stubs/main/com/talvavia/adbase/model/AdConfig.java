package com.talvavia.adbase.model;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): the ids one ad slot is requested
 * with.
 */
public class AdConfig {
    public String appId;
    public String posId;

    public AdConfig(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }
}
