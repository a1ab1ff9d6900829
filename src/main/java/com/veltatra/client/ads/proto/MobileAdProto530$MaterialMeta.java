package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;

/**
 * Protobuf type {@code com.veltatra.client.ads.proto.MaterialMeta}: only the descriptor that its nested
 * enums read. The first commit holds none of its fields.
 */
public final class MobileAdProto530$MaterialMeta {
    private MobileAdProto530$MaterialMeta() {
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_MaterialMeta_descriptor;
    }
}
