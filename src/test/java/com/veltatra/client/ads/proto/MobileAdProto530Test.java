package com.veltatra.client.ads.proto;

import com.google.protobuf.ByteString;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The ad-request messages: built by their builders, written out and read back by their parsers;
 * the file descriptor names each field by its wire number.
 */
public class MobileAdProto530Test {
    @Test
    public void messagesSurviveTheWireAndTheDescriptorNamesTheirFields() throws Exception {
        MobileAdProto530$Size size = MobileAdProto530$Size.newBuilder().setWidth(320).setHeight(50).build();
        // Both parse paths are covered: PARSER over a byte array here, and the static parseFrom
        // over a ByteString for Video.
        MobileAdProto530$Size sizeRead = MobileAdProto530$Size.PARSER.parseFrom(size.toByteArray());
        assertEquals(320, sizeRead.getWidth());
        assertEquals(50, sizeRead.getHeight());
        assertEquals(size, sizeRead);

        MobileAdProto530$Video video = MobileAdProto530$Video.newBuilder().setTitle(ByteString.copyFromUtf8("ad"))
                .setCopyright(MobileAdProto530$Video$CopyRight.CR_UGC).build();
        MobileAdProto530$Video videoRead = MobileAdProto530$Video.parseFrom(video.toByteString());
        assertEquals("ad", videoRead.getTitle().toStringUtf8());
        assertEquals(MobileAdProto530$Video$CopyRight.CR_UGC, videoRead.getCopyright());
        // content_length was never set, so after the round trip hasContentLength stays false.
        assertFalse(videoRead.hasContentLength());
        assertEquals(video, videoRead);

        assertEquals("height", MobileAdProto530$Size.getDescriptor().findFieldByNumber(2).getName());
        assertEquals("content_length", MobileAdProto530$Video.getDescriptor().findFieldByNumber(2).getName());
        assertEquals(MobileAdProto530$Video$CopyRight.getDescriptor(),
                MobileAdProto530$Video.getDescriptor().findFieldByNumber(3).getEnumType());
    }
}
