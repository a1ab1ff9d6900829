/*
 * Number-to-constant lookup for the request protocol enum that forwards to its valueOf(int), so
 * any number other than 0, 1 or 2 yields null.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.Internal;

final class MobileAdProto530$MobadsRequest$RequestProtocolType$1 implements Internal.EnumLiteMap<MobileAdProto530$MobadsRequest$RequestProtocolType> {
    MobileAdProto530$MobadsRequest$RequestProtocolType$1() {
    }

    public MobileAdProto530$MobadsRequest$RequestProtocolType findValueByNumber(int number) {
        return MobileAdProto530$MobadsRequest$RequestProtocolType.valueOf(number);
    }
}
