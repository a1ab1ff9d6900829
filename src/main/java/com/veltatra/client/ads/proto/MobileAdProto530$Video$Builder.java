package com.veltatra.client.ads.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.IOException;

/**
 * Builder of {@code com.veltatra.client.ads.proto.Video}. A setter marks its field present; a clear
 * method puts the field back to its default and marks it absent.
 */
public final class MobileAdProto530$Video$Builder extends GeneratedMessage.Builder<MobileAdProto530$Video$Builder>
        implements MobileAdProto530$VideoOrBuilder {
    private int bitField0_;
    /**
     * ByteString is immutable, so buildPartial can hand out this same reference without a later
     * setTitle changing a message already built.
     */
    private ByteString title_ = ByteString.EMPTY;
    private int contentLength_ = 0;
    /**
     * The enum's default is CR_NONE, which getCopyright returns while the field is absent;
     * hasCopyright is the only way to tell an explicit CR_NONE from an unset field.
     */
    private MobileAdProto530$Video$CopyRight copyright_ = MobileAdProto530$Video$CopyRight.CR_NONE;

    private MobileAdProto530$Video$Builder() {
    }

    /**
     * Used when this builder hangs under a parent message builder; parent has to be a
     * BuilderParent.
     */
    MobileAdProto530$Video$Builder(Object parent) {
        super(MobileAdProto530.ParentAccess.of(parent));
    }

    static MobileAdProto530$Video$Builder create() {
        return new MobileAdProto530$Video$Builder();
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Video_fieldAccessorTable
                .ensureFieldAccessorsInitialized(MobileAdProto530$Video.class, MobileAdProto530$Video$Builder.class);
    }

    public MobileAdProto530$Video$Builder clear() {
        super.clear();
        title_ = ByteString.EMPTY;
        contentLength_ = 0;
        copyright_ = MobileAdProto530$Video$CopyRight.CR_NONE;
        bitField0_ = 0;
        return this;
    }

    public MobileAdProto530$Video getDefaultInstanceForType() {
        return MobileAdProto530$Video.getDefaultInstance();
    }

    public MobileAdProto530$Video build() {
        MobileAdProto530$Video result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Copies the references and the mask; the enum constant and the ByteString are both immutable,
     * so the builder and the message can share them.
     */
    public MobileAdProto530$Video buildPartial() {
        MobileAdProto530$Video result = new MobileAdProto530$Video(this);
        result.title_ = title_;
        result.contentLength_ = contentLength_;
        result.copyright_ = copyright_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public MobileAdProto530$Video$Builder mergeFrom(Message other) {
        if (other instanceof MobileAdProto530$Video) {
            return mergeFrom((MobileAdProto530$Video) other);
        }
        super.mergeFrom(other);
        return this;
    }

    /**
     * Copies the fields that other has set, and its unknown fields.
     */
    public MobileAdProto530$Video$Builder mergeFrom(MobileAdProto530$Video other) {
        // Nothing is set on the default instance, so the method returns early without merging
        // unknown fields either.
        if (other == MobileAdProto530$Video.getDefaultInstance()) {
            return this;
        }
        // An explicitly empty title has its bit set, so it still overwrites a non-empty title
        // here.
        if (other.hasTitle()) {
            setTitle(other.getTitle());
        }
        if (other.hasContentLength()) {
            setContentLength(other.getContentLength());
        }
        if (other.hasCopyright()) {
            setCopyright(other.getCopyright());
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
    public MobileAdProto530$Video$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        MobileAdProto530$Video parsedMessage = null;
        try {
            parsedMessage = MobileAdProto530$Video.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // Keeps the partial Video so the finally block merges the fields read before the
            // error, and then the exception goes on to the caller.
            parsedMessage = (MobileAdProto530$Video) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Stays null if a plain IOException aborted the parse, and then this builder is left
            // as it was.
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public boolean hasTitle() {
        return (bitField0_ & 0x00000001) == 0x00000001;
    }

    public ByteString getTitle() {
        return title_;
    }

    /**
     * Null is refused before the bit is set, so a failed call leaves both the mask and the title
     * unchanged.
     */
    public MobileAdProto530$Video$Builder setTitle(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        title_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Video$Builder clearTitle() {
        bitField0_ &= ~0x00000001;
        title_ = ByteString.EMPTY;
        onChanged();
        return this;
    }

    public boolean hasContentLength() {
        return (bitField0_ & 0x00000002) == 0x00000002;
    }

    public int getContentLength() {
        return contentLength_;
    }

    /**
     * Any int is accepted, including negatives.
     */
    public MobileAdProto530$Video$Builder setContentLength(int value) {
        bitField0_ |= 0x00000002;
        contentLength_ = value;
        onChanged();
        return this;
    }

    public MobileAdProto530$Video$Builder clearContentLength() {
        bitField0_ &= ~0x00000002;
        contentLength_ = 0;
        onChanged();
        return this;
    }

    public boolean hasCopyright() {
        return (bitField0_ & 0x00000004) == 0x00000004;
    }

    public MobileAdProto530$Video$CopyRight getCopyright() {
        return copyright_;
    }

    /**
     * As with the title, null is refused before any state changes.
     */
    public MobileAdProto530$Video$Builder setCopyright(MobileAdProto530$Video$CopyRight value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        copyright_ = value;
        onChanged();
        return this;
    }

    /**
     * The value returns to CR_NONE and the bit is cleared, so getCopyright reads the same as
     * before but hasCopyright turns false.
     */
    public MobileAdProto530$Video$Builder clearCopyright() {
        bitField0_ &= ~0x00000004;
        copyright_ = MobileAdProto530$Video$CopyRight.CR_NONE;
        onChanged();
        return this;
    }
}
