/*
 * Read-only accessors shared by the MaterialMeta message and its builder. They cover the creative
 * type, image and icon sources, video, notice and click addresses, text, material size,
 * interaction type, app details and a nested MetaIndex.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolStringList;

import java.util.List;

public interface MobileAdProto530$MaterialMetaOrBuilder extends MessageOrBuilder {
   boolean hasCreativeType();

   MobileAdProto530$MaterialMeta$CreativeType getCreativeType();

   /**
    * Each repeated text field has four accessors: the whole list, its count, one entry as a String
    * and the same entry as a ByteString; index runs from 0 to count minus 1.
    */
   ProtocolStringList getImageSrcList();

   int getImageSrcCount();

   String getImageSrc(int index);

   ByteString getImageSrcBytes(int index);

   ProtocolStringList getIconSrcList();

   int getIconSrcCount();

   String getIconSrc(int index);

   ByteString getIconSrcBytes(int index);

   boolean hasVideoUrl();

   String getVideoUrl();

   ByteString getVideoUrlBytes();

   ProtocolStringList getWinNoticeUrlList();

   int getWinNoticeUrlCount();

   String getWinNoticeUrl(int index);

   ByteString getWinNoticeUrlBytes(int index);

   /**
    * description and title are exposed only as ByteString, with no String form.
    */
   List<ByteString> getDescriptionList();

   int getDescriptionCount();

   ByteString getDescription(int index);

   boolean hasTitle();

   ByteString getTitle();

   boolean hasMaterialWidth();

   int getMaterialWidth();

   boolean hasMaterialHeight();

   int getMaterialHeight();

   /**
    * For each singular field, the has method reports whether it was set; when it was not, the
    * getter returns the default.
    */
   boolean hasInteractionType();

   MobileAdProto530$MaterialMeta$InteractionType getInteractionType();

   boolean hasClickUrl();

   String getClickUrl();

   ByteString getClickUrlBytes();

   boolean hasBrandName();

   String getBrandName();

   ByteString getBrandNameBytes();

   boolean hasAppPackage();

   String getAppPackage();

   ByteString getAppPackageBytes();

   boolean hasAppSize();

   int getAppSize();

   boolean hasVideoDuration();

   int getVideoDuration();

   boolean hasMetaIndex();

   MobileAdProto530$MetaIndex getMetaIndex();

   /**
    * Returns the nested MetaIndex through its read-only interface rather than as a built message.
    */
   MobileAdProto530$MetaIndexOrBuilder getMetaIndexOrBuilder();
}
