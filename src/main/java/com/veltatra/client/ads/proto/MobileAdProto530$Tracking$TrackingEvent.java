/*
 * Lists the kinds of tracking event. Each constant carries an index, its position in declaration
 * order, and a value, its wire number. Wire numbers fall into groups: 0 to 2 for general ad
 * events, the 101000 range for video and the 102000 range for app downloads. valueOf(int) maps a
 * wire number back to a constant and returns null for a number not listed, and internalValueMap
 * exposes that same lookup to the protobuf runtime. The descriptor methods tie the constants to
 * the first enum type of the Tracking message.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum {@code com.veltatra.client.ads.proto.Tracking.TrackingEvent}
 */
public enum MobileAdProto530$Tracking$TrackingEvent
        implements ProtocolMessageEnum {
    /**
     * <code>AD_CLICK = 0;</code>
     */
    AD_CLICK(0, 0),
    /**
     * <code>AD_EXPOSURE = 1;</code>
     */
    AD_EXPOSURE(1, 1),
    /**
     * <code>AD_CLOSE = 2;</code>
     */
    AD_CLOSE(2, 2),
    /**
     * <pre>
     * video
     * </pre>
     *
     * <code>VIDEO_AD_START = 101000;</code>
     */
    VIDEO_AD_START(3, 101000),
    /**
     * <code>VIDEO_AD_FULL_SCREEN = 101001;</code>
     */
    VIDEO_AD_FULL_SCREEN(4, 101001),
    /**
     * <code>VIDEO_AD_END = 101002;</code>
     */
    VIDEO_AD_END(5, 101002),
    /**
     * <code>VIDEO_AD_START_CARD_CLICK = 101003;</code>
     */
    VIDEO_AD_START_CARD_CLICK(6, 101003),
    /**
     * <code>VIDEO_AD_CLOSE = 101009;</code>
     */
    VIDEO_AD_CLOSE(7, 101009),
    /**
     * <pre>
     * app download
     * </pre>
     *
     * <code>APP_AD_DOWNLOAD = 102000;</code>
     */
    APP_AD_DOWNLOAD(8, 102000),
    /**
     * <code>APP_AD_INSTALL = 102001;</code>
     */
    APP_AD_INSTALL(9, 102001),
    /**
     * <code>APP_AD_ACTIVE = 102002;</code>
     */
    APP_AD_ACTIVE(10, 102002),
    /**
     * <code>APP_AD_START_DOWNLOAD = 102009;</code>
     */
    APP_AD_START_DOWNLOAD(11, 102009),
    /**
     * Indexes run from 0 to 11 in declaration order; VALUES and getValueDescriptor depend on this
     * order matching the descriptor's value list.
     */
    ;

    /**
     * <code>AD_CLICK = 0;</code>
     */
    public static final int AD_CLICK_VALUE = 0;
    /**
     * <code>AD_EXPOSURE = 1;</code>
     */
    public static final int AD_EXPOSURE_VALUE = 1;
    /**
     * <code>AD_CLOSE = 2;</code>
     */
    public static final int AD_CLOSE_VALUE = 2;
    /**
     * <pre>
     * video
     * </pre>
     *
     * <code>VIDEO_AD_START = 101000;</code>
     */
    public static final int VIDEO_AD_START_VALUE = 101000;
    /**
     * <code>VIDEO_AD_FULL_SCREEN = 101001;</code>
     */
    public static final int VIDEO_AD_FULL_SCREEN_VALUE = 101001;
    /**
     * <code>VIDEO_AD_END = 101002;</code>
     */
    public static final int VIDEO_AD_END_VALUE = 101002;
    /**
     * <code>VIDEO_AD_START_CARD_CLICK = 101003;</code>
     */
    public static final int VIDEO_AD_START_CARD_CLICK_VALUE = 101003;
    /**
     * <code>VIDEO_AD_CLOSE = 101009;</code>
     */
    public static final int VIDEO_AD_CLOSE_VALUE = 101009;
    /**
     * <pre>
     * app download
     * </pre>
     *
     * <code>APP_AD_DOWNLOAD = 102000;</code>
     */
    public static final int APP_AD_DOWNLOAD_VALUE = 102000;
    /**
     * <code>APP_AD_INSTALL = 102001;</code>
     */
    public static final int APP_AD_INSTALL_VALUE = 102001;
    /**
     * <code>APP_AD_ACTIVE = 102002;</code>
     */
    public static final int APP_AD_ACTIVE_VALUE = 102002;
    /**
     * <code>APP_AD_START_DOWNLOAD = 102009;</code>
     */
    public static final int APP_AD_START_DOWNLOAD_VALUE = 102009;


    /**
     * Returns the wire number, not the index; for example, VIDEO_AD_START gives 101000 although
     * its index is 3.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * The numbering has gaps, so values such as 3 or 101004 fall to the default branch and return
     * null; callers must check for null.
     */
    public static MobileAdProto530$Tracking$TrackingEvent valueOf(int value) {
        switch (value) {
            case 0:
                return AD_CLICK;
            case 1:
                return AD_EXPOSURE;
            case 2:
                return AD_CLOSE;
            case 101000:
                return VIDEO_AD_START;
            case 101001:
                return VIDEO_AD_FULL_SCREEN;
            case 101002:
                return VIDEO_AD_END;
            case 101003:
                return VIDEO_AD_START_CARD_CLICK;
            case 101009:
                return VIDEO_AD_CLOSE;
            case 102000:
                return APP_AD_DOWNLOAD;
            case 102001:
                return APP_AD_INSTALL;
            case 102002:
                return APP_AD_ACTIVE;
            case 102009:
                return APP_AD_START_DOWNLOAD;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<MobileAdProto530$Tracking$TrackingEvent>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Delegates to valueOf(int), so unlisted numbers give null here too.
     */
    private static Internal.EnumLiteMap<MobileAdProto530$Tracking$TrackingEvent> internalValueMap =
            new Internal.EnumLiteMap<MobileAdProto530$Tracking$TrackingEvent>() {
                public MobileAdProto530$Tracking$TrackingEvent findValueByNumber(int number) {
                    return MobileAdProto530$Tracking$TrackingEvent.valueOf(number);
                }
            };

    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Looks up by index, not by wire number; for example, APP_AD_START_DOWNLOAD with index 11
        // maps to the twelfth descriptor value.
        return getDescriptor().getValues().get(index);
    }

    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        // This enum is taken as the first enum type declared inside Tracking.
        return MobileAdProto530$Tracking.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * values() returns a fresh array on every call, so the array is made once and reused for
     * descriptor lookups.
     */
    private static final MobileAdProto530$Tracking$TrackingEvent[] VALUES = values();

    public static MobileAdProto530$Tracking$TrackingEvent valueOf(
            Descriptors.EnumValueDescriptor desc) {
        // Rejects a descriptor that belongs to another enum type; otherwise its index could select
        // an unrelated constant.
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private MobileAdProto530$Tracking$TrackingEvent(int index, int value) {
        this.index = index;
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:com.veltatra.client.ads.proto.Tracking.TrackingEvent)
}
