/*
 * Collects the three integer parts of a Version, each with its own presence bit in bitField0_, and
 * hands them to a new Version through build or buildPartial. Merging copies only the fields the
 * source has set. For example, merging a Version with major 2 and minor 0 set into a builder
 * holding 1, 3 and 7 gives 2, 0 and 7: micro keeps its old value because its bit is clear in the
 * source. Stream input is parsed by Version.PARSER and then merged the same way, and even a failed
 * parse merges the fields read before the error. Any non-Version message falls through to the
 * superclass's reflective merge.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder of {@code com.veltatra.client.ads.proto.Version}. A setter marks its field present; a clear
 * method puts the field back to its default and marks it absent.
 */
public final class MobileAdProto530$Version$Builder extends GeneratedMessage.Builder<MobileAdProto530$Version$Builder>
        implements MobileAdProto530$VersionOrBuilder {
    /**
     * Bit 0x1 is major, 0x2 is minor and 0x4 is micro; a value of 5 means major and micro are set
     * and minor is not.
     */
    private int bitField0_;
    private int major_ = 0;
    private int minor_ = 0;
    private int micro_ = 0;

    private MobileAdProto530$Version$Builder() {
    }

    /**
     * For a builder nested in a parent message builder; the argument has to be a BuilderParent, or
     * the cast in ParentAccess.of fails.
     */
    MobileAdProto530$Version$Builder(Object parent) {
        super(MobileAdProto530.ParentAccess.of(parent));
    }

    static MobileAdProto530$Version$Builder create() {
        return new MobileAdProto530$Version$Builder();
    }

    /**
     * Binds the descriptor's Major, Minor and Micro accessor names to this class's methods for
     * reflective access.
     */
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Version_fieldAccessorTable
                .ensureFieldAccessorsInitialized(MobileAdProto530$Version.class, MobileAdProto530$Version$Builder.class);
    }

    /**
     * Clearing bitField0_ along with the values is what makes hasMajor, hasMinor and hasMicro
     * false again; the unknown fields go with super.clear.
     */
    public MobileAdProto530$Version$Builder clear() {
        super.clear();
        major_ = 0;
        minor_ = 0;
        micro_ = 0;
        bitField0_ = 0;
        return this;
    }

    public MobileAdProto530$Version getDefaultInstanceForType() {
        return MobileAdProto530$Version.getDefaultInstance();
    }

    /**
     * The check runs on the built message; if it fails, the builder throws instead of returning
     * that message.
     */
    public MobileAdProto530$Version build() {
        MobileAdProto530$Version result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * The has-bits travel with the values, so a field that was never set reads as 0 and absent on
     * the result.
     */
    public MobileAdProto530$Version buildPartial() {
        MobileAdProto530$Version result = new MobileAdProto530$Version(this);
        result.major_ = major_;
        result.minor_ = minor_;
        result.micro_ = micro_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public MobileAdProto530$Version$Builder mergeFrom(Message other) {
        if (other instanceof MobileAdProto530$Version) {
            return mergeFrom((MobileAdProto530$Version) other);
        }
        super.mergeFrom(other);
        return this;
    }

    /**
     * Copies the fields that other has set, and its unknown fields.
     */
    public MobileAdProto530$Version$Builder mergeFrom(MobileAdProto530$Version other) {
        // Identity with the default instance means nothing is set there, so the method returns
        // early without touching the bits or the unknown fields.
        if (other == MobileAdProto530$Version.getDefaultInstance()) {
            return this;
        }
        // Each copy goes through its setter, so the bit is set on this builder and onChanged fires
        // once per copied field.
        if (other.hasMajor()) {
            setMajor(other.getMajor());
        }
        if (other.hasMinor()) {
            setMinor(other.getMinor());
        }
        if (other.hasMicro()) {
            setMicro(other.getMicro());
        }
        // Fields the descriptor does not know are carried over as well, so they survive a later
        // build and serialization.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Parses through PARSER and merges the result; on a parse error the part read so far is still
     * merged.
     */
    public MobileAdProto530$Version$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MobileAdProto530$Version parsedMessage = null;
        try {
            parsedMessage = MobileAdProto530$Version.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // Keeps the partly parsed message so that the finally block merges it before the
            // exception propagates.
            parsedMessage = (MobileAdProto530$Version) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Null only when the parse threw something other than InvalidProtocolBufferException;
            // then the builder is left unchanged.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasMajor() {
        // Tests only bit 0x1, so setting or clearing minor or micro does not affect this answer.
        return (bitField0_ & 0x00000001) == 0x00000001;
    }

    public int getMajor() {
        return major_;
    }

    public MobileAdProto530$Version$Builder setMajor(int value) {
        bitField0_ |= 0x00000001;
        major_ = value;
        onChanged();
        return this;
    }

    /**
     * The value goes back to 0 and the bit is cleared, so a later merge into another builder skips
     * major.
     */
    public MobileAdProto530$Version$Builder clearMajor() {
        bitField0_ &= ~0x00000001;
        major_ = 0;
        onChanged();
        return this;
    }

    public boolean hasMinor() {
        return (bitField0_ & 0x00000002) == 0x00000002;
    }

    public int getMinor() {
        return minor_;
    }

    public MobileAdProto530$Version$Builder setMinor(int value) {
        bitField0_ |= 0x00000002;
        minor_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Version$Builder clearMinor() {
        bitField0_ &= ~0x00000002;
        minor_ = 0;
        onChanged();
        return this;
    }

    public boolean hasMicro() {
        return (bitField0_ & 0x00000004) == 0x00000004;
    }

    public int getMicro() {
        return micro_;
    }

    public MobileAdProto530$Version$Builder setMicro(int value) {
        bitField0_ |= 0x00000004;
        micro_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Version$Builder clearMicro() {
        bitField0_ &= ~0x00000004;
        micro_ = 0;
        onChanged();
        return this;
    }
}
