package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum {@code com.veltatra.client.ads.proto.Video.CopyRight}
 */
public enum MobileAdProto530$Video$CopyRight
        implements ProtocolMessageEnum {
    /**
     * <code>CR_NONE = 0;</code>
     */
    CR_NONE(0, 0),
    /**
     * <code>CR_EXIST = 1;</code>
     */
    CR_EXIST(1, 1),
    /**
     * <code>CR_UGC = 2;</code>
     */
    CR_UGC(2, 2),
    /**
     * <code>CR_OTHER = 3;</code>
     */
    CR_OTHER(3, 3),
    ;

    /**
     * <code>CR_NONE = 0;</code>
     */
    public static final int CR_NONE_VALUE = 0;
    /**
     * <code>CR_EXIST = 1;</code>
     */
    public static final int CR_EXIST_VALUE = 1;
    /**
     * <code>CR_UGC = 2;</code>
     */
    public static final int CR_UGC_VALUE = 2;
    /**
     * <code>CR_OTHER = 3;</code>
     */
    public static final int CR_OTHER_VALUE = 3;

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null instead of throwing for any number outside 0 to 3; for example, valueOf(7) is
     * null.
     */
    public static MobileAdProto530$Video$CopyRight valueOf(int value) {
        switch (value) {
            case 0:
                return CR_NONE;
            case 1:
                return CR_EXIST;
            case 2:
                return CR_UGC;
            case 3:
                return CR_OTHER;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MobileAdProto530$Video$CopyRight>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Lookup table given to the protobuf runtime; it only forwards to valueOf(int).
     */
    private static Internal.EnumLiteMap<MobileAdProto530$Video$CopyRight> internalValueMap =
            new Internal.EnumLiteMap<MobileAdProto530$Video$CopyRight>() {
                public MobileAdProto530$Video$CopyRight findValueByNumber(int number) {
                    return MobileAdProto530$Video$CopyRight.valueOf(number);
                }
            };

    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Uses index, the position in the descriptor's value list, not the wire number; for all
        // four constants the two happen to match.
        return getDescriptor().getValues().get(index);
    }

    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return MobileAdProto530$Video.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Kept in a field because values() returns a new copy of the array on each call.
     */
    private static final MobileAdProto530$Video$CopyRight[] VALUES = values();

    public static MobileAdProto530$Video$CopyRight valueOf(
            Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from any other enum, whose index would point into the wrong list.
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
    }

    /**
     * index is the position in declaration order, and value is the number sent on the wire.
     */
    private final int index;
    private final int value;

    private MobileAdProto530$Video$CopyRight(int index, int value) {
        this.index = index;
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.veltatra.client.ads.proto.Video.CopyRight)
}
