/*
 * Holds a Size's width and height until build or buildPartial copies them, with their presence
 * bits, into a new Size message. Presence is kept in bitField0_, and mergeFrom goes by those bits,
 * not by the values. A field set explicitly to 0 therefore still overwrites on a merge, while an
 * unset field never does. Stream parsing goes through Size.PARSER and then the typed mergeFrom.
 * The Message-typed mergeFrom sends Size instances the same way and hands any other message type
 * to the superclass's reflective merge.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder of {@code com.veltatra.client.ads.proto.Size}. A setter marks its field present; a clear
 * method puts the field back to its default and marks it absent.
 */
public final class MobileAdProto530$Size$Builder extends GeneratedMessage.Builder<MobileAdProto530$Size$Builder>
        implements MobileAdProto530$SizeOrBuilder {
    /**
     * Presence mask: bit 0x1 is width, bit 0x2 is height. For example, after setHeight(5) alone it
     * is 2, so hasWidth is false and hasHeight is true.
     */
    private int bitField0_;
    private int width_ = 0;
    private int height_ = 0;

    private MobileAdProto530$Size$Builder() {
    }

    /**
     * Used when this builder is nested under a parent builder; parent has to be a BuilderParent,
     * or ParentAccess.of throws ClassCastException.
     */
    MobileAdProto530$Size$Builder(Object parent) {
        super(MobileAdProto530.ParentAccess.of(parent));
    }

    static MobileAdProto530$Size$Builder create() {
        return new MobileAdProto530$Size$Builder();
    }

    /**
     * The reflective API calls this; ensureFieldAccessorsInitialized binds the names Width and
     * Height to this class's accessors on first use.
     */
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Size_fieldAccessorTable
                .ensureFieldAccessorsInitialized(MobileAdProto530$Size.class, MobileAdProto530$Size$Builder.class);
    }

    /**
     * Values and mask are reset together so that both has-methods report false afterwards;
     * super.clear also drops any unknown fields.
     */
    public MobileAdProto530$Size$Builder clear() {
        super.clear();
        width_ = 0;
        height_ = 0;
        bitField0_ = 0;
        return this;
    }

    public MobileAdProto530$Size getDefaultInstanceForType() {
        return MobileAdProto530$Size.getDefaultInstance();
    }

    public MobileAdProto530$Size build() {
        MobileAdProto530$Size result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Values and mask are copied as they stand, so an unset field reaches the message as 0 and
     * reads as absent there; onBuilt tells the superclass a message now reflects this state.
     */
    public MobileAdProto530$Size buildPartial() {
        MobileAdProto530$Size result = new MobileAdProto530$Size(this);
        result.width_ = width_;
        result.height_ = height_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public MobileAdProto530$Size$Builder mergeFrom(Message other) {
        if (other instanceof MobileAdProto530$Size) {
            return mergeFrom((MobileAdProto530$Size) other);
        }
        super.mergeFrom(other);
        return this;
    }

    /**
     * Copies the fields that other has set, and its unknown fields.
     */
    public MobileAdProto530$Size$Builder mergeFrom(MobileAdProto530$Size other) {
        // Nothing is set in the default instance, so merging it would change nothing; this
        // identity test skips the work.
        if (other == MobileAdProto530$Size.getDefaultInstance()) {
            return this;
        }
        // Going through the setters sets the presence bit and fires onChanged, which a plain field
        // write would not.
        if (other.hasWidth()) {
            setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
            setHeight(other.getHeight());
        }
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
    public MobileAdProto530$Size$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MobileAdProto530$Size parsedMessage = null;
        try {
            // parsePartialFrom does not check required fields; the merge in the finally block is
            // what applies the result.
            parsedMessage = MobileAdProto530$Size.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The message read up to the error is kept, so whatever fields came before the bad
            // bytes are merged, and the exception is still rethrown.
            parsedMessage = (MobileAdProto530$Size) e.getUnfinishedMessage();
            throw e;
        } finally {
            // This stays null when an IOException other than InvalidProtocolBufferException
            // escapes, and then nothing is merged.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasWidth() {
        return (bitField0_ & 0x00000001) == 0x00000001;
    }

    public int getWidth() {
        return width_;
    }

    /**
     * onChanged lets a parent builder, if there is one, know that this field changed.
     */
    public MobileAdProto530$Size$Builder setWidth(int value) {
        bitField0_ |= 0x00000001;
        width_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Size$Builder clearWidth() {
        bitField0_ &= ~0x00000001;
        width_ = 0;
        onChanged();
        return this;
    }

    public boolean hasHeight() {
        return (bitField0_ & 0x00000002) == 0x00000002;
    }

    public int getHeight() {
        return height_;
    }

    public MobileAdProto530$Size$Builder setHeight(int value) {
        bitField0_ |= 0x00000002;
        height_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Size$Builder clearHeight() {
        bitField0_ &= ~0x00000002;
        height_ = 0;
        onChanged();
        return this;
    }
}
