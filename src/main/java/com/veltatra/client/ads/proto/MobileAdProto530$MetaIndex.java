/*
 * Holds a protocol buffer message with two optional unsigned 32-bit counts: a total number (field
 * 1) and a current index (field 2). Each count has a presence bit in bitField0_. The stream
 * constructor fills the counts and a set of unrecognized fields from a CodedInputStream, and every
 * static parseFrom and parseDelimitedFrom method reaches it through PARSER. writeTo emits only the
 * counts whose presence bit is set, then the unknown fields, using a byte size that is worked out
 * once and cached.
 */
package com.veltatra.client.ads.proto;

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

public final class MobileAdProto530$MetaIndex extends GeneratedMessage implements MobileAdProto530$MetaIndexOrBuilder {
    public static final int CURRENT_INDEX_FIELD_NUMBER = 2;
    public static final int TOTAL_NUM_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Shared by every static parse method below and returned by getParserForType.
     */
    public static Parser<MobileAdProto530$MetaIndex> PARSER = new MobileAdProto530$MetaIndex$1();
    /**
     * Shared empty instance with no presence bits set, so both has-methods return false and both
     * getters return 0.
     */
    private static final MobileAdProto530$MetaIndex defaultInstance = new MobileAdProto530$MetaIndex(true);
    /**
     * -1 means not yet checked; the only value ever stored here afterward is 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; getSerializedSize stores the byte count here on its first call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 1 marks totalNum_ as set, 2 marks currentIndex_; writeTo and
     * getSerializedSize skip any field whose bit is clear.
     */
    int bitField0_;
    int currentIndex_;
    /**
     * Input fields with numbers this message does not know, kept so that writeTo writes them out
     * again after the known fields.
     */
    private UnknownFieldSet unknownFields;
    int totalNum_;

    static {
        // Runs after defaultInstance is created, setting both counts to 0.
        defaultInstance.initFields();
    }

    MobileAdProto530$MetaIndex(GeneratedMessage.Builder<?> builder) { // not private: built by its Builder, a class of its own
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * The flag is not read; this form gives defaultInstance an empty unknown-field set without a
     * builder.
     */
    private MobileAdProto530$MetaIndex(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static MobileAdProto530$MetaIndex getDefaultInstance() {
        return defaultInstance;
    }

    public MobileAdProto530$MetaIndex getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    MobileAdProto530$MetaIndex(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException { // not private: called by PARSER, a class of its own
        // Starts both counts at 0, so a field missing from the input reads as 0 with its presence
        // bit clear.
        initFields();
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type; 0 signals end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        // Unrecognized tags are stored in unknownFields; a false result, such as
                        // from an end-group tag, stops the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                    // Field 1 as a varint: 1 << 3 | 0 = 8. If the field occurs twice, the later
                    // value overwrites the earlier one.
                    case 8:
                        this.bitField0_ |= 1;
                        // Unsigned values above 2147483647 come back as negative Java ints.
                        this.totalNum_ = input.readUInt32();
                        break;
                    // Field 2 as a varint: 2 << 3 | 0 = 16.
                    case 16:
                        this.bitField0_ |= 2;
                        this.currentIndex_ = input.readUInt32();
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers can see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_MetaIndex_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_MetaIndex_fieldAccessorTable.ensureFieldAccessorsInitialized(MobileAdProto530$MetaIndex.class, MobileAdProto530$MetaIndex$Builder.class);
    }

    public Parser<MobileAdProto530$MetaIndex> getParserForType() {
        return PARSER;
    }

    /**
     * Tests presence bit 1; when it is clear, getTotalNum still returns 0.
     */
    public boolean hasTotalNum() {
        return (this.bitField0_ & 1) == 1;
    }

    public int getTotalNum() {
        return this.totalNum_;
    }

    /**
     * Tests presence bit 2; when it is clear, getCurrentIndex still returns 0.
     */
    public boolean hasCurrentIndex() {
        return (this.bitField0_ & 2) == 2;
    }

    public int getCurrentIndex() {
        return this.currentIndex_;
    }

    private void initFields() {
        this.totalNum_ = 0;
        this.currentIndex_ = 0;
    }

    /**
     * Neither field is required, so the check always passes: the first call caches 1 and later
     * calls return straight from the cache.
     */
    public final boolean isInitialized() {
        boolean result = true;
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) 1) {
            if (isInitialized == (byte) 0) {
                result = false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
            }
        }
        return result;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fills memoizedSerializedSize before writing; the returned value is not used here.
        getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeUInt32(1, this.totalNum_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeUInt32(2, this.currentIndex_);
        }
        // Unknown fields always go last, after both known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * Example: totalNum_ 5 and currentIndex_ 300 both set, with no unknown fields. Field 1 needs 1
     * tag byte and 1 varint byte, and field 2 needs 1 tag byte and 2 varint bytes, for 5 in total.
     * The result is cached, so field changes after the first call are not reflected.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeUInt32Size(1, this.totalNum_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeUInt32Size(2, this.currentIndex_);
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Java serialization goes through the superclass, which substitutes the message's serialized
     * form.
     */
    protected Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public static MobileAdProto530$MetaIndex parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$MetaIndex parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$MetaIndex parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static MobileAdProto530$MetaIndex parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static MobileAdProto530$MetaIndex parseFrom(InputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$MetaIndex parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message; returns
     * null if the stream is already at its end.
     */
    public static MobileAdProto530$MetaIndex parseDelimitedFrom(InputStream input) throws IOException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static MobileAdProto530$MetaIndex parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$MetaIndex parseFrom(CodedInputStream input) throws IOException {
        return PARSER.parseFrom(input);
    }

    public static MobileAdProto530$MetaIndex parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static MobileAdProto530$MetaIndex$Builder newBuilder() {
        return MobileAdProto530$MetaIndex$Builder.create();
    }

    public MobileAdProto530$MetaIndex$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a fresh builder and merges the prototype's contents into it.
     */
    public static MobileAdProto530$MetaIndex$Builder newBuilder(MobileAdProto530$MetaIndex prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public MobileAdProto530$MetaIndex$Builder toBuilder() {
        return newBuilder(this);
    }

    protected MobileAdProto530$MetaIndex$Builder newBuilderForType(BuilderParent parent) {
        // Used when this message is edited inside an enclosing builder, which is passed in as
        // parent.
        return new MobileAdProto530$MetaIndex$Builder(parent);
    }
}
