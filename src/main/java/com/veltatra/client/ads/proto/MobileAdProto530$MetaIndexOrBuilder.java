/*
 * Read-only view shared by the message and its builder: two counts and their presence flags.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.MessageOrBuilder;

public interface MobileAdProto530$MetaIndexOrBuilder extends MessageOrBuilder {
    int getCurrentIndex();

    int getTotalNum();

    boolean hasCurrentIndex();

    boolean hasTotalNum();
}
