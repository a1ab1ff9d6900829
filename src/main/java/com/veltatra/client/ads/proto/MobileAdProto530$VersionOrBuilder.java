package com.veltatra.client.ads.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * This is the read view of Version. Each has method reports whether the field was set, and the
 * matching getter returns 0 when it was not.
 */
public interface MobileAdProto530$VersionOrBuilder extends
        MessageOrBuilder {

    /**
     * optional uint32 major = 1;
     */
    boolean hasMajor();

    /**
     * optional uint32 major = 1;
     */
    int getMajor();

    /**
     * optional uint32 minor = 2;
     */
    boolean hasMinor();

    /**
     * optional uint32 minor = 2;
     */
    int getMinor();

    /**
     * optional uint32 micro = 3;
     */
    boolean hasMicro();

    /**
     * optional uint32 micro = 3;
     */
    int getMicro();
}
