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
 * Protobuf type {@code com.veltatra.client.ads.proto.Video}
 */
public final class MobileAdProto530$Video extends
        GeneratedMessage implements
        MobileAdProto530$VideoOrBuilder {
    // Use Video.newBuilder() to construct.
    MobileAdProto530$Video(GeneratedMessage.Builder<?> builder) { // not private: built by its Builder, a class of its own
        // Keeps the builder's unknown fields so they are written out with this message.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Skips the field defaults; only the static block uses it, and it calls initFields afterwards.
     */
    private MobileAdProto530$Video(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private static final MobileAdProto530$Video defaultInstance;

    public static MobileAdProto530$Video getDefaultInstance() {
        return defaultInstance;
    }

    public MobileAdProto530$Video getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Loops until tag 0 (end of input) or until parseUnknownField reports an end-group tag; a
     * field that appears twice keeps its last value.
     */
    private MobileAdProto530$Video(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults come first (an empty title, length 0, CR_NONE), so absent fields read as these
        // values while their has-bits stay clear.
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
                    // Any tag not matched below is stored in unknownFields, for example field 1
                    // sent as a varint (tag 8).
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2; the
                    // bytes are kept as they are, with no text decoding.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        title_ = input.readBytes();
                        break;
                    }
                    // Tag 16 is field 2 as a varint; a uint32 above 2147483647 shows up here as a
                    // negative int.
                    case 16: {
                        bitField0_ |= 0x00000002;
                        contentLength_ = input.readUInt32();
                        break;
                    }
                    // Tag 24 is field 3, read as a varint enum number.
                    case 24: {
                        int rawValue = input.readEnum();
                        MobileAdProto530$Video$CopyRight value = MobileAdProto530$Video$CopyRight.valueOf(rawValue);
                        // A number the enum lacks, say 7, is kept as unknown varint field 3.
                        // hasCopyright stays false and getCopyright returns CR_NONE, but writeTo
                        // still writes the 7 out from the unknown fields.
                        if (value == null) {
                            unknownFields.mergeVarintField(3, rawValue);
                        } else {
                            bitField0_ |= 0x00000004;
                            copyright_ = value;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Turns other I/O errors into InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the partial message also holds the unknown fields
            // read before the error.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Video_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and its builder the first time they are
        // needed.
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Video_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MobileAdProto530$Video.class,
                        MobileAdProto530$Video$Builder.class);
    }

    /**
     * Every static parse method below ends up calling this parser, which decodes through the
     * stream constructor.
     */
    public static Parser<MobileAdProto530$Video> PARSER =
            new AbstractParser<MobileAdProto530$Video>() {
                public MobileAdProto530$Video parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new MobileAdProto530$Video(input, extensionRegistry);
                }
            };

    @Override
    public Parser<MobileAdProto530$Video> getParserForType() {
        return PARSER;
    }

    int bitField0_;
    public static final int TITLE_FIELD_NUMBER = 1;
    ByteString title_;

    /**
     * optional bytes title = 1;
     */
    public boolean hasTitle() {
        // Tells an empty title that was actually sent apart from an absent one, which getTitle
        // alone cannot do.
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * optional bytes title = 1;
     */
    public ByteString getTitle() {
        return title_;
    }

    public static final int CONTENT_LENGTH_FIELD_NUMBER = 2;
    int contentLength_;

    /**
     * <code>optional uint32 content_length = 2;</code>
     */
    public boolean hasContentLength() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional uint32 content_length = 2;</code>
     */
    public int getContentLength() {
        return contentLength_;
    }

    public static final int COPYRIGHT_FIELD_NUMBER = 3;
    MobileAdProto530$Video$CopyRight copyright_;

    /**
     * <code>optional .com.veltatra.client.ads.proto.Video.CopyRight copyright = 3;</code>
     */
    public boolean hasCopyright() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    /**
     * <code>optional .com.veltatra.client.ads.proto.Video.CopyRight copyright = 3;</code>
     */
    public MobileAdProto530$Video$CopyRight getCopyright() {
        return copyright_;
    }

    private void initFields() {
        title_ = ByteString.EMPTY;
        contentLength_ = 0;
        copyright_ = MobileAdProto530$Video$CopyRight.CR_NONE;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * There are no required fields, so the first call caches 1 and every call returns true.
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
        // Caches the total size before writing; the result itself is not used here.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, title_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, contentLength_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // Writes the enum's wire number, not its ordinal or its name.
            output.writeEnum(3, copyright_.getNumber());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the cache is never reset, so it assumes the fields stay fixed
     * once sized.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Costs a tag byte, a varint length and then the bytes; a 5-byte title costs 1 + 1 + 5
            // = 7.
            size += CodedOutputStream
                    .computeBytesSize(1, title_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, contentLength_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // The size uses the wire number; CR_UGC (2) costs 1 tag byte plus 1 value byte.
            size += CodedOutputStream
                    .computeEnumSize(3, copyright_.getNumber());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // Java serialization goes through the superclass's replacement object.
        return super.writeReplace();
    }

    public static MobileAdProto530$Video parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Video parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Video parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Video parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Video parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Video parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Video parseDelimitedFrom(InputStream input)
            throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MobileAdProto530$Video parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Video parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Video parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Video$Builder newBuilder() {
        return MobileAdProto530$Video$Builder.create();
    }

    public MobileAdProto530$Video$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MobileAdProto530$Video$Builder newBuilder(
            MobileAdProto530$Video prototype) {
        // Creates a fresh builder with the prototype's set fields merged in; toBuilder copies this
        // message the same way.
        return newBuilder().mergeFrom(prototype);
    }

    public MobileAdProto530$Video$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder tied to a parent builder, for editing this message as a nested field.
     */
    @Override
    protected MobileAdProto530$Video$Builder newBuilderForType(
            BuilderParent parent) {
        MobileAdProto530$Video$Builder builder =
                new MobileAdProto530$Video$Builder(parent);
        return builder;
    }

    static {
        // Built without init and then given the initFields defaults, so the shared default has no
        // has-bits set.
        defaultInstance = new MobileAdProto530$Video(true);
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.veltatra.client.ads.proto.Video)
}
