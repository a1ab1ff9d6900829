/*
 * Maps the three request protocol kinds to their wire numbers 0 to 2 and back, and links each
 * constant to its descriptor entry. Each constant stores an index, its position in the
 * descriptor's value list, and a value, its wire number. The two match here, but
 * getValueDescriptor uses index while getNumber uses value. valueOf(int) serves lookup by wire
 * number and returns null for numbers it does not list; valueOf(EnumValueDescriptor) serves lookup
 * through descriptors.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum MobileAdProto530$MobadsRequest$RequestProtocolType implements ProtocolMessageEnum {
    UNKNOWN_PROTOCOL_TYPE(0, 0),
    HTTP_PROTOCOL_TYPE(1, 1),
    HTTPS_PROTOCOL_TYPE(2, 2);

    public static final int HTTPS_PROTOCOL_TYPE_VALUE = 2;
    public static final int HTTP_PROTOCOL_TYPE_VALUE = 1;
    public static final int UNKNOWN_PROTOCOL_TYPE_VALUE = 0;
    /**
     * Lookup object handed out by internalGetValueMap; it delegates to valueOf(int).
     */
    private static Internal.EnumLiteMap<MobileAdProto530$MobadsRequest$RequestProtocolType> internalValueMap = new MobileAdProto530$MobadsRequest$RequestProtocolType$1();
    /**
     * Cached once because values() returns a new array copy on each call; indexed by descriptor
     * index.
     */
    private static final MobileAdProto530$MobadsRequest$RequestProtocolType[] VALUES = values();
    private final int index;
    private final int value;

    public final int getNumber() {
        return this.value;
    }

    /**
     * Example: 2 gives HTTPS_PROTOCOL_TYPE, and 3 gives null, so callers must handle numbers not
     * listed here.
     */
    public static MobileAdProto530$MobadsRequest$RequestProtocolType valueOf(int value) {
        switch (value) {
            case 0:
                return UNKNOWN_PROTOCOL_TYPE;
            case 1:
                return HTTP_PROTOCOL_TYPE;
            case 2:
                return HTTPS_PROTOCOL_TYPE;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MobileAdProto530$MobadsRequest$RequestProtocolType> internalGetValueMap() {
        return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Looks the entry up by position in the descriptor, not by wire number.
        return getDescriptor().getValues().get(this.index);
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        // The first enum type declared inside the MobadsRequest message.
        return MobileAdProto530$MobadsRequest.getDescriptor().getEnumTypes().get(0);
    }

    public static MobileAdProto530$MobadsRequest$RequestProtocolType valueOf(Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from any other enum, because their index would pick an unrelated
        // constant from VALUES.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    private MobileAdProto530$MobadsRequest$RequestProtocolType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
