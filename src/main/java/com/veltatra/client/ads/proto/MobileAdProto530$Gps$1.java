/*
 * Protobuf parser for Gps messages. parsePartialFrom builds one message straight from the stream.
 * AbstractParser's parseFrom methods call this and then also reject a result that is not
 * initialized.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PARSER of Gps: reads one message through Gps's stream constructor.
 */
final class MobileAdProto530$Gps$1 extends AbstractParser<MobileAdProto530$Gps> {
    MobileAdProto530$Gps$1() {
    }

    public MobileAdProto530$Gps parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Any InvalidProtocolBufferException from the stream constructor passes straight to the
        // caller.
        return new MobileAdProto530$Gps(input, extensionRegistry);
    }
}
