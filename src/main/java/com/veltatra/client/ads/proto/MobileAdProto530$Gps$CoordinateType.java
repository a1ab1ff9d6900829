package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum {@code com.veltatra.client.ads.proto.Gps.CoordinateType}. The given code names
 * only WGS84, the field's default; GCJ02 and BD09 are the other coordinate systems a position in
 * China comes in. The wire numbers are not in the first commit.
 */
public enum MobileAdProto530$Gps$CoordinateType implements ProtocolMessageEnum {
    WGS84(0, 1),
    GCJ02(1, 2),
    BD09(2, 3);

    public static final int WGS84_VALUE = 1;
    public static final int GCJ02_VALUE = 2;
    public static final int BD09_VALUE = 3;
    private static Internal.EnumLiteMap<MobileAdProto530$Gps$CoordinateType> internalValueMap =
            new Internal.EnumLiteMap<MobileAdProto530$Gps$CoordinateType>() {
                public MobileAdProto530$Gps$CoordinateType findValueByNumber(int number) {
                    return MobileAdProto530$Gps$CoordinateType.valueOf(number);
                }
            };
    private static final MobileAdProto530$Gps$CoordinateType[] VALUES = values();
    private final int index;
    private final int value;

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for an unlisted number; the Gps parser keeps it as an unknown field.
     */
    public static MobileAdProto530$Gps$CoordinateType valueOf(int value) {
        switch (value) {
            case 1:
                return WGS84;
            case 2:
                return GCJ02;
            case 3:
                return BD09;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MobileAdProto530$Gps$CoordinateType> internalGetValueMap() {
        return internalValueMap;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(index);
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        return MobileAdProto530$Gps.getDescriptor().getEnumTypes().get(0);
    }

    public static MobileAdProto530$Gps$CoordinateType valueOf(Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
    }

    private MobileAdProto530$Gps$CoordinateType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
