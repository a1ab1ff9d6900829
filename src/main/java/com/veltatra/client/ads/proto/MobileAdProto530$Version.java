/*
 * Holds a three-part version number (major, minor, micro) as an immutable protobuf message, where
 * each part is an optional unsigned 32-bit field. Bytes come in through PARSER, whose
 * parsePartialFrom runs the private stream constructor. That constructor reads tags until the
 * input ends, marks each field it reads in bitField0_, and keeps any unrecognised fields so they
 * can be written out again. getSerializedSize and writeTo walk the same three presence bits in
 * field order, and writeTo fills the size cache before it writes. Builders come from
 * MobileAdProto530$Version$Builder, and the static block at the end sets up the shared empty
 * instance.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Protobuf type {@code com.veltatra.client.ads.proto.Version}
 */
public final class MobileAdProto530$Version extends
        GeneratedMessage implements
        MobileAdProto530$VersionOrBuilder {
    // Use Version.newBuilder() to construct.
    MobileAdProto530$Version(GeneratedMessage.Builder<?> builder) { // not private: built by its Builder, a class of its own
        // The builder's unknown fields are copied here, so fields this schema does not know still
        // appear when the message is written.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves major_, minor_, micro_ and bitField0_ at their Java defaults; only the static block
     * calls it, and it runs initFields afterwards.
     */
    private MobileAdProto530$Version(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared instance with no fields present, returned as the empty message; the static block
     * assigns it once.
     */
    private static final MobileAdProto530$Version defaultInstance;

    public static MobileAdProto530$Version getDefaultInstance() {
        return defaultInstance;
    }

    public MobileAdProto530$Version getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until tag 0 (end of input) or until parseUnknownField reports an end-group tag;
     * a field that appears twice keeps its last value.
     */
    private MobileAdProto530$Version(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults are set first, so any field missing from the input reads back as 0 while its
        // has-bit stays clear.
        initFields();
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Any tag not matched below goes into unknownFields instead of being dropped,
                    // including a known field number sent with another wire type, such as field 1
                    // as tag 10.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 8 is field 1 with the varint wire type, (1 << 3) | 0; in the same way 16
                    // is field 2 and 24 is field 3. A uint32 above 2147483647 lands in the int as
                    // a negative number.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        major_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        minor_ = input.readUInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        micro_ = input.readUInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches what was parsed so far, so callers can inspect the partial message from the
            // exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped, so the constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the partial message attached in the catch
            // blocks also holds the unknown fields read before the error.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Version_descriptor;
    }

    /**
     * Binds the reflection accessors to this class and its builder the first time they are needed.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Version_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MobileAdProto530$Version.class,
                        MobileAdProto530$Version$Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom below delegates here; AbstractParser handles
     * the different input kinds and calls parsePartialFrom for the decoding itself.
     */
    public static Parser<MobileAdProto530$Version> PARSER =
            new AbstractParser<MobileAdProto530$Version>() {
                public MobileAdProto530$Version parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new MobileAdProto530$Version(input, extensionRegistry);
                }
            };

    @Override
    public Parser<MobileAdProto530$Version> getParserForType() {
        return PARSER;
    }

    /**
     * Presence bits are 0x1 for major, 0x2 for minor and 0x4 for micro; a message that carried
     * only minor has bitField0_ == 2.
     */
    int bitField0_;
    public static final int MAJOR_FIELD_NUMBER = 1;
    int major_;

    /**
     * optional uint32 major = 1;
     */
    public boolean hasMajor() {
        // True only when major was actually set, so it tells an explicit 0 apart from an absent
        // field, which getMajor alone cannot do.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * optional uint32 major = 1;
     */
    public int getMajor() {
        return major_;
    }

    public static final int MINOR_FIELD_NUMBER = 2;
    int minor_;

    /**
     * optional uint32 minor = 2;
     */
    public boolean hasMinor() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * optional uint32 minor = 2;
     */
    public int getMinor() {
        return minor_;
    }

    public static final int MICRO_FIELD_NUMBER = 3;
    int micro_;

    /**
     * optional uint32 micro = 3;
     */
    public boolean hasMicro() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * optional uint32 micro = 3;
     */
    public int getMicro() {
        return micro_;
    }

    private void initFields() {
        major_ = 0;
        minor_ = 0;
        micro_ = 0;
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * There are no required fields to check, so the first call stores 1 and every call returns
     * true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills memoizedSerializedSize before any bytes are written; the returned value is not
        // used here.
        getSerializedSize();
        // Fields are written in field-number order and only when their has-bit is set, so an
        // absent field costs no bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeUInt32(1, major_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, minor_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeUInt32(3, micro_);
        }
        // Unknown fields kept from parsing are written last, so fields this schema does not define
        // pass through the message unchanged.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the cache is never reset, so it assumes the fields do not change
     * after the first call.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Each field costs its tag plus the varint value; for major = 300 that is 1 tag byte
            // plus 2 value bytes, 3 in all.
            size += CodedOutputStream
                    .computeUInt32Size(1, major_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, minor_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeUInt32Size(3, micro_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization is handed to the superclass's replacement object instead of this
        // class's own fields.
        return super.writeReplace();
    }

    public static MobileAdProto530$Version parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Version parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Version parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Version parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Version parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Version parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Version parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MobileAdProto530$Version parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Version parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Version parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Version$Builder newBuilder() {
        return MobileAdProto530$Version$Builder.create();
    }

    public MobileAdProto530$Version$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MobileAdProto530$Version$Builder newBuilder(
            MobileAdProto530$Version prototype) {
        // Starts a fresh builder and merges in the prototype's set fields; toBuilder copies the
        // current message this way.
        return newBuilder().mergeFrom(prototype);
    }

    public MobileAdProto530$Version$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder linked to a parent builder, for editing this message as a field inside
     * another message.
     */
    @Override
    protected MobileAdProto530$Version$Builder newBuilderForType(
            BuilderParent parent) {
        MobileAdProto530$Version$Builder builder =
                new MobileAdProto530$Version$Builder(parent);
        return builder;
    }

    static {
        // Uses the no-init constructor and then initFields, so the shared default holds zeros and
        // has no has-bits set.
        defaultInstance = new MobileAdProto530$Version(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.veltatra.client.ads.proto.Version)
}
