package com.veltatra.client.ads.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by the Size message and its builder. Each getter returns 0 when its
 * has-method is false.
 */
public interface MobileAdProto530$SizeOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.veltatra.client.ads.proto.Size)
        MessageOrBuilder {

    /**
     * <code>optional uint32 width = 1;</code>
     */
    boolean hasWidth();

    /**
     * <code>optional uint32 width = 1;</code>
     */
    int getWidth();

    /**
     * <code>optional uint32 height = 2;</code>
     */
    boolean hasHeight();

    /**
     * <code>optional uint32 height = 2;</code>
     */
    int getHeight();
}
