package com.veltatra.client.ads.proto;

import com.google.protobuf.Internal;

/**
 * Maps a wire number to a constant for protobuf's enum handling; null for an unlisted number.
 */
final class MobileAdProto530$MaterialMeta$CreativeType$1 implements Internal.EnumLiteMap<MobileAdProto530$MaterialMeta$CreativeType> {
    MobileAdProto530$MaterialMeta$CreativeType$1() {
    }

    public MobileAdProto530$MaterialMeta$CreativeType findValueByNumber(int number) {
        return MobileAdProto530$MaterialMeta$CreativeType.valueOf(number);
    }
}
