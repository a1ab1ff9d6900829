package com.veltatra.client.ads.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface MobileAdProto530$VideoOrBuilder extends
        MessageOrBuilder {

    /**
     * optional bytes title = 1;
     */
    boolean hasTitle();

    /**
     * optional bytes title = 1;
     */
    ByteString getTitle();

    /**
     * <code>optional uint32 content_length = 2;</code>
     */
    boolean hasContentLength();

    /**
     * <code>optional uint32 content_length = 2;</code>
     */
    int getContentLength();

    /**
     * <code>optional .com.veltatra.client.ads.proto.Video.CopyRight copyright = 3;</code>
     */
    boolean hasCopyright();

    /**
     * <code>optional .com.veltatra.client.ads.proto.Video.CopyRight copyright = 3;</code>
     */
    MobileAdProto530$Video$CopyRight getCopyright();
}
