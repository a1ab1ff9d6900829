/*
 * Mutable builder for MetaIndex messages with two optional int fields, totalNum and currentIndex.
 * Bits in bitField0_ track which fields are present. Setters set a bit, and clear methods unset it
 * and put the value back to 0, both calling onChanged. buildPartial copies values and bits into a
 * new message. The mergeFrom overloads take a generic Message, a MetaIndex or a stream, and each
 * merges a MetaIndex by copying only its present fields.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder of {@code com.veltatra.client.ads.proto.MetaIndex}. A setter marks its field present; a clear
 * method puts the field back to its default and marks it absent.
 */
public final class MobileAdProto530$MetaIndex$Builder extends GeneratedMessage.Builder<MobileAdProto530$MetaIndex$Builder>
        implements MobileAdProto530$MetaIndexOrBuilder {
    /**
     * Presence bits: 0x1 totalNum, 0x2 currentIndex; 0x3 means both are set.
     */
    private int bitField0_;
    private int totalNum_ = 0;
    private int currentIndex_ = 0;

    private MobileAdProto530$MetaIndex$Builder() {
    }

    MobileAdProto530$MetaIndex$Builder(Object parent) {
        // Attaches to a parent builder, which onChanged notifies of edits.
        super(MobileAdProto530.ParentAccess.of(parent));
    }

    static MobileAdProto530$MetaIndex$Builder create() {
        return new MobileAdProto530$MetaIndex$Builder();
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_MetaIndex_fieldAccessorTable
                .ensureFieldAccessorsInitialized(MobileAdProto530$MetaIndex.class, MobileAdProto530$MetaIndex$Builder.class);
    }

    public MobileAdProto530$MetaIndex$Builder clear() {
        // The base state is cleared first, then both values and all presence bits.
        super.clear();
        totalNum_ = 0;
        currentIndex_ = 0;
        bitField0_ = 0;
        return this;
    }

    public MobileAdProto530$MetaIndex getDefaultInstanceForType() {
        return MobileAdProto530$MetaIndex.getDefaultInstance();
    }

    public MobileAdProto530$MetaIndex build() {
        MobileAdProto530$MetaIndex result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public MobileAdProto530$MetaIndex buildPartial() {
        MobileAdProto530$MetaIndex result = new MobileAdProto530$MetaIndex(this);
        result.totalNum_ = totalNum_;
        result.currentIndex_ = currentIndex_;
        // Copying the bits keeps an unset field absent, even though its 0 value is copied too.
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public MobileAdProto530$MetaIndex$Builder mergeFrom(Message other) {
        // A MetaIndex gets the field-by-field merge; any other message goes through the base
        // class's general merge.
        if (other instanceof MobileAdProto530$MetaIndex) {
            return mergeFrom((MobileAdProto530$MetaIndex) other);
        }
        super.mergeFrom(other);
        return this;
    }

    /**
     * Copies the fields that other has set, and its unknown fields.
     */
    public MobileAdProto530$MetaIndex$Builder mergeFrom(MobileAdProto530$MetaIndex other) {
        // The default instance has nothing set, so skipping it gives the same result as merging
        // it.
        if (other == MobileAdProto530$MetaIndex.getDefaultInstance()) {
            return this;
        }
        // A field absent in other keeps the builder's value; merging other with only currentIndex
        // 3 leaves totalNum as it was.
        if (other.hasTotalNum()) {
            setTotalNum(other.getTotalNum());
        }
        if (other.hasCurrentIndex()) {
            setCurrentIndex(other.getCurrentIndex());
        }
        // Unknown fields are merged in too, so they survive a merge.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public final boolean isInitialized() {
        // No field is required, so build never throws for missing fields.
        return true;
    }

    /**
     * Parses through PARSER and merges the result; on a parse error the part read so far is still
     * merged.
     */
    public MobileAdProto530$MetaIndex$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MobileAdProto530$MetaIndex parsedMessage = null;
        try {
            parsedMessage = MobileAdProto530$MetaIndex.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is kept so the finally block merges it before the error is
            // rethrown.
            parsedMessage = (MobileAdProto530$MetaIndex) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Null when no partial message exists; then the builder is left unchanged.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasTotalNum() {
        return (bitField0_ & 0x00000001) == 0x00000001;
    }

    public int getTotalNum() {
        return totalNum_;
    }

    public MobileAdProto530$MetaIndex$Builder setTotalNum(int value) {
        // There is no check that currentIndex stays below totalNum; each value is stored as given.
        bitField0_ |= 0x00000001;
        totalNum_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$MetaIndex$Builder clearTotalNum() {
        // Unsets the bit and restores 0, so hasTotalNum turns false.
        bitField0_ &= ~0x00000001;
        totalNum_ = 0;
        onChanged();
        return this;
    }

    public boolean hasCurrentIndex() {
        return (bitField0_ & 0x00000002) == 0x00000002;
    }

    public int getCurrentIndex() {
        return currentIndex_;
    }

    public MobileAdProto530$MetaIndex$Builder setCurrentIndex(int value) {
        bitField0_ |= 0x00000002;
        currentIndex_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$MetaIndex$Builder clearCurrentIndex() {
        bitField0_ &= ~0x00000002;
        currentIndex_ = 0;
        onChanged();
        return this;
    }
}
