package com.talvavia.adbase.model;

/**
 * Stand-in for the maker's ad SDK base (com.talvavia.adbase): the fields of a native ad that the
 * app draws itself.
 */
public class NativeAdInfo {
    public int logoRes;
    public String iconUrl;
    public String title;
    public String desc;
    public String imageUrl;
}
