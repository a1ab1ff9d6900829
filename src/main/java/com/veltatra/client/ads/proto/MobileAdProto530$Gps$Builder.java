/*
 * Mutable builder for Gps messages with four optional fields: coordinate type, longitude, latitude
 * and timestamp. Bits in bitField0_ track which fields are present. Setters set a bit and store
 * the value, clear methods unset the bit and restore the default, and both call onChanged.
 * buildPartial copies values and bits into a new Gps. The mergeFrom overloads take a generic
 * Message, a Gps or a stream, and each merges a Gps by copying only its present fields.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder of {@code com.veltatra.client.ads.proto.Gps}. A setter marks its field present; a clear
 * method puts the field back to its default and marks it absent.
 */
public final class MobileAdProto530$Gps$Builder extends GeneratedMessage.Builder<MobileAdProto530$Gps$Builder>
        implements MobileAdProto530$GpsOrBuilder {
    /**
     * Presence bits: 0x1 coordinate type, 0x2 longitude, 0x4 latitude, 0x8 timestamp; 0x5 means
     * only coordinate type and latitude are set.
     */
    private int bitField0_;
    /**
     * WGS84 is what the getter returns while the field is absent.
     */
    private MobileAdProto530$Gps$CoordinateType coordinateType_ = MobileAdProto530$Gps$CoordinateType.WGS84;
    private double longitude_ = 0.0D;
    private double latitude_ = 0.0D;
    private int timestamp_ = 0;

    private MobileAdProto530$Gps$Builder() {
    }

    /**
     * A builder nested in a parent builder; onChanged from GeneratedMessage.Builder reports edits
     * to that parent.
     */
    MobileAdProto530$Gps$Builder(Object parent) {
        super(MobileAdProto530.ParentAccess.of(parent));
    }

    static MobileAdProto530$Gps$Builder create() {
        return new MobileAdProto530$Gps$Builder();
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Gps_fieldAccessorTable
                .ensureFieldAccessorsInitialized(MobileAdProto530$Gps.class, MobileAdProto530$Gps$Builder.class);
    }

    /**
     * The base state is cleared first, then every field and every presence bit, so each has method
     * returns false afterwards.
     */
    public MobileAdProto530$Gps$Builder clear() {
        super.clear();
        coordinateType_ = MobileAdProto530$Gps$CoordinateType.WGS84;
        longitude_ = 0.0D;
        latitude_ = 0.0D;
        timestamp_ = 0;
        bitField0_ = 0;
        return this;
    }

    public MobileAdProto530$Gps getDefaultInstanceForType() {
        return MobileAdProto530$Gps.getDefaultInstance();
    }

    /**
     * isInitialized is always true, so this never throws and returns the same result as
     * buildPartial.
     */
    public MobileAdProto530$Gps build() {
        MobileAdProto530$Gps result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public MobileAdProto530$Gps buildPartial() {
        MobileAdProto530$Gps result = new MobileAdProto530$Gps(this);
        result.coordinateType_ = coordinateType_;
        result.longitude_ = longitude_;
        result.latitude_ = latitude_;
        result.timestamp_ = timestamp_;
        // Copying the bits keeps absent fields absent in the message, even though their default
        // values are copied too.
        result.bitField0_ = bitField0_;
        // Tells the base builder that a message was built from it.
        onBuilt();
        return result;
    }

    public MobileAdProto530$Gps$Builder mergeFrom(Message other) {
        // A Gps gets the field-by-field merge; any other message goes through the base class's
        // general merge.
        if (other instanceof MobileAdProto530$Gps) {
            return mergeFrom((MobileAdProto530$Gps) other);
        }
        super.mergeFrom(other);
        return this;
    }

    /**
     * Copies the fields that other has set, and its unknown fields.
     */
    public MobileAdProto530$Gps$Builder mergeFrom(MobileAdProto530$Gps other) {
        // The default instance has nothing set, so skipping it gives the same result as merging
        // it.
        if (other == MobileAdProto530$Gps.getDefaultInstance()) {
            return this;
        }
        // Only present fields overwrite; if other has just latitude set, the builder's other
        // values and bits stay as they were.
        if (other.hasCoordinateType()) {
            setCoordinateType(other.getCoordinateType());
        }
        if (other.hasLongitude()) {
            setLongitude(other.getLongitude());
        }
        if (other.hasLatitude()) {
            setLatitude(other.getLatitude());
        }
        if (other.hasTimestamp()) {
            setTimestamp(other.getTimestamp());
        }
        // Unknown fields are merged in too, so data that this code does not name survives a merge.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public final boolean isInitialized() {
        // Gps has no required fields, so nothing can be missing.
        return true;
    }

    /**
     * Parses through PARSER and merges the result; on a parse error the part read so far is still
     * merged.
     */
    public MobileAdProto530$Gps$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MobileAdProto530$Gps parsedMessage = null;
        try {
            parsedMessage = MobileAdProto530$Gps.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is kept so the finally block can merge it before the error
            // is rethrown.
            parsedMessage = (MobileAdProto530$Gps) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Null when the error carried no partial message or when another IOException came
            // before any assignment; nothing is merged then.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasCoordinateType() {
        return (bitField0_ & 0x00000001) == 0x00000001;
    }

    public MobileAdProto530$Gps$CoordinateType getCoordinateType() {
        return coordinateType_;
    }

    public MobileAdProto530$Gps$Builder setCoordinateType(MobileAdProto530$Gps$CoordinateType value) {
        // Null is rejected before any change, so the builder stays as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        coordinateType_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Gps$Builder clearCoordinateType() {
        // Unsets the bit and restores the default, so hasCoordinateType turns false and
        // getCoordinateType returns WGS84.
        bitField0_ &= ~0x00000001;
        coordinateType_ = MobileAdProto530$Gps$CoordinateType.WGS84;
        onChanged();
        return this;
    }

    public boolean hasLongitude() {
        return (bitField0_ & 0x00000002) == 0x00000002;
    }

    public double getLongitude() {
        return longitude_;
    }

    /**
     * Any double is stored as given, NaN included; there is no range check on the degrees.
     */
    public MobileAdProto530$Gps$Builder setLongitude(double value) {
        bitField0_ |= 0x00000002;
        longitude_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Gps$Builder clearLongitude() {
        bitField0_ &= ~0x00000002;
        longitude_ = 0.0D;
        onChanged();
        return this;
    }

    public boolean hasLatitude() {
        return (bitField0_ & 0x00000004) == 0x00000004;
    }

    public double getLatitude() {
        return latitude_;
    }

    public MobileAdProto530$Gps$Builder setLatitude(double value) {
        bitField0_ |= 0x00000004;
        latitude_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Gps$Builder clearLatitude() {
        bitField0_ &= ~0x00000004;
        latitude_ = 0.0D;
        onChanged();
        return this;
    }

    public boolean hasTimestamp() {
        return (bitField0_ & 0x00000008) == 0x00000008;
    }

    public int getTimestamp() {
        return timestamp_;
    }

    /**
     * Stored as a plain int with no check on its value.
     */
    public MobileAdProto530$Gps$Builder setTimestamp(int value) {
        bitField0_ |= 0x00000008;
        timestamp_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Gps$Builder clearTimestamp() {
        bitField0_ &= ~0x00000008;
        timestamp_ = 0;
        onChanged();
        return this;
    }
}
