/*
 * Represents a message with two optional unsigned 32-bit fields, width (field 1) and height (field
 * 2), and keeps a presence bit for each in bitField0_ so that an explicit 0 can be told apart from
 * an absent field. Instances come from three places: a builder, the stream-reading constructor
 * behind PARSER, or the shared default instance made in the static block. Every parseFrom and
 * parseDelimitedFrom overload delegates to PARSER. On output, writeTo emits only the fields whose
 * presence bit is set, then any preserved unknown fields, and the encoded size is cached by
 * getSerializedSize.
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
 * Protobuf type {@code com.veltatra.client.ads.proto.Size}
 */
public final class MobileAdProto530$Size extends
        GeneratedMessage implements
        // @@protoc_insertion_point(message_implements:com.veltatra.client.ads.proto.Size)
        MobileAdProto530$SizeOrBuilder {
    // Use Size.newBuilder() to construct.
    MobileAdProto530$Size(GeneratedMessage.Builder<?> builder) { // not private: built by its Builder, a class of its own
        // Unknown fields collected by the builder are carried into the message, so writeTo writes
        // them back out.
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Only the static block calls this constructor, to make the default instance; it reads nothing
     * and starts with an empty unknown-field set.
     */
    private MobileAdProto530$Size(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Both presence bits are clear and both values are 0, so hasWidth and hasHeight are false on
     * this instance.
     */
    private static final MobileAdProto530$Size defaultInstance;

    public static MobileAdProto530$Size getDefaultInstance() {
        return defaultInstance;
    }

    public MobileAdProto530$Size getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final UnknownFieldSet unknownFields;

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until readTag returns 0 at end of input, or until parseUnknownField returns false
     * on an end-group tag. Each tag is the field number shifted left by 3, ORed with the wire
     * type, so field 1 as a varint gives 8 and field 2 gives 16. If a field appears twice, the
     * later value overwrites the earlier one. Any other tag, such as one for field 3, is kept in
     * the unknown-field set.
     */
    private MobileAdProto530$Size(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Zeroes both values first, so a field missing from the input reads as 0 with its presence
        // bit clear.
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
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        bitField0_ |= 0x00000001;
                        // The uint32 is held in a Java int, so values above 2147483647 appear
                        // negative; for example, 4294967295 reads as -1.
                        width_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        height_ = input.readUInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read message, so a caller can see the fields read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps any other I/O error, so that this constructor throws only
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs in finally, so the unknown fields read so far are kept even when parsing fails
            // and the unfinished message is thrown.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Size_descriptor;
    }

    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Size_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        MobileAdProto530$Size.class, MobileAdProto530$Size$Builder.class);
    }

    /**
     * AbstractParser builds every parseFrom variant on parsePartialFrom, which here only runs the
     * stream constructor.
     */
    public static Parser<MobileAdProto530$Size> PARSER =
            new AbstractParser<MobileAdProto530$Size>() {
                public MobileAdProto530$Size parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new MobileAdProto530$Size(input, extensionRegistry);
                }
            };

    @Override
    public Parser<MobileAdProto530$Size> getParserForType() {
        return PARSER;
    }

    /**
     * Bit 0x1 marks width as present and bit 0x2 marks height; writeTo and getSerializedSize test
     * these same bits.
     */
    int bitField0_;
    public static final int WIDTH_FIELD_NUMBER = 1;
    int width_;

    /**
     * <code>optional uint32 width = 1;</code>
     */
    public boolean hasWidth() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * <code>optional uint32 width = 1;</code>
     */
    public int getWidth() {
        // Returns 0 when width is absent, so check hasWidth to tell "unset" from "set to 0".
        return width_;
    }

    public static final int HEIGHT_FIELD_NUMBER = 2;
    int height_;

    /**
     * <code>optional uint32 height = 2;</code>
     */
    public boolean hasHeight() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * <code>optional uint32 height = 2;</code>
     */
    public int getHeight() {
        return height_;
    }

    private void initFields() {
        width_ = 0;
        height_ = 0;
    }

    /**
     * Holds -1 until isInitialized is first called and 1 after that; this message has no required
     * fields, so the answer is always true.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the size cache before anything is written; the returned value is not used here.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeUInt32(1, width_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, height_);
        }
        // Unknown fields are written after the known ones, so fields this class does not recognise
        // survive a parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * Holds -1 until the size is first computed; later calls return the cached number, so the
     * field values must not change after that first call.
     */
    private int memoizedSerializedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // The count includes the tag byte. For example, width 300 needs 9 bits and so 2 varint
            // bytes, plus 1 tag byte, which makes 3; height 50 adds 2 more, for a total of 5 with
            // no unknown fields.
            size += CodedOutputStream
                    .computeUInt32Size(1, width_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, height_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @Override
    protected Object writeReplace()
            throws ObjectStreamException {
        // GeneratedMessage substitutes a serialized protobuf form when the message goes through
        // Java serialization.
        return super.writeReplace();
    }

    public static MobileAdProto530$Size parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Size parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Size parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$Size parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$Size parseFrom(InputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Size parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Size parseDelimitedFrom(InputStream input)
            throws IOException {
        // First reads a varint length prefix, then exactly that many bytes; returns null if the
        // stream is already at its end.
        return PARSER.parseDelimitedFrom(input);
    }

    public static MobileAdProto530$Size parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Size parseFrom(
            CodedInputStream input)
            throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$Size parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$Size$Builder newBuilder() {
        return MobileAdProto530$Size$Builder.create();
    }

    public MobileAdProto530$Size$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MobileAdProto530$Size$Builder newBuilder(MobileAdProto530$Size prototype) {
        // Starts from an empty builder and merges in the prototype's set fields and unknown
        // fields.
        return newBuilder().mergeFrom(prototype);
    }

    public MobileAdProto530$Size$Builder toBuilder() {
        // The builder holds a copy of this message's values; changing the builder leaves this
        // message as it is.
        return newBuilder(this);
    }

    @Override
    protected MobileAdProto530$Size$Builder newBuilderForType(
            BuilderParent parent) {
        // This variant is used when the builder is nested inside a parent builder that must be
        // told about changes.
        return new MobileAdProto530$Size$Builder(parent);
    }

    static {
        defaultInstance = new MobileAdProto530$Size(true);
        // Zeroes width and height; bitField0_ stays 0, so neither field counts as present.
        defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:com.veltatra.client.ads.proto.Size)
}
