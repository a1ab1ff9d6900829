/*
 * Protobuf parser for MetaIndex messages. parsePartialFrom builds one message straight from the
 * stream. AbstractParser's parseFrom methods call this and then also reject a result that is not
 * initialized.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of MetaIndex: reads one message through MetaIndex's stream constructor.
 */
final class MobileAdProto530$MetaIndex$1 extends AbstractParser<MobileAdProto530$MetaIndex> {
    MobileAdProto530$MetaIndex$1() {
    }

    public MobileAdProto530$MetaIndex parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Any InvalidProtocolBufferException from the stream constructor passes straight to the
        // caller.
        return new MobileAdProto530$MetaIndex(input, extensionRegistry);
    }
}
