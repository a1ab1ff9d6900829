/*
 * Maps the creative kinds of MaterialMeta between wire numbers and Java constants. Each constant
 * carries two numbers: index, its position in the descriptor's value list, and value, the number
 * sent on the wire. The two match for every constant except VIDEO_HTML, which sits at position 5
 * but is sent as 9. valueOf(int) turns wire numbers into constants, and valueOf(descriptor) turns
 * reflection descriptors into constants by looking them up in VALUES.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum MobileAdProto530$MaterialMeta$CreativeType implements ProtocolMessageEnum {
   NO_TYPE(0, 0),
   TEXT(1, 1),
   IMAGE(2, 2),
   TEXT_ICON(3, 3),
   VIDEO(4, 4),
   VIDEO_HTML(5, 9);

   public static final int NO_TYPE_VALUE = 0;
   public static final int TEXT_VALUE = 1;
   public static final int IMAGE_VALUE = 2;
   public static final int TEXT_ICON_VALUE = 3;
   public static final int VIDEO_VALUE = 4;
   public static final int VIDEO_HTML_VALUE = 9;
   private static Internal.EnumLiteMap<MobileAdProto530$MaterialMeta$CreativeType> internalValueMap = new MobileAdProto530$MaterialMeta$CreativeType$1();
   /**
    * values() returns a fresh array on each call, so one copy is cached here; its order must match
    * the descriptor's value order because valueOf(descriptor) indexes into it by position.
    */
   private static final MobileAdProto530$MaterialMeta$CreativeType[] VALUES = values();
   private final int index;
   private final int value;

   public final int getNumber() {
      return this.value;
   }

   public static MobileAdProto530$MaterialMeta$CreativeType valueOf(int value) {
      switch(value) {
      case 0:
         return NO_TYPE;
      case 1:
         return TEXT;
      case 2:
         return IMAGE;
      case 3:
         return TEXT_ICON;
      case 4:
         return VIDEO;
      // Numbers 5 through 8, and any other number with no constant such as -1, yield null, so
      // callers must check for null.
      case 5:
      case 6:
      case 7:
      case 8:
      default:
         return null;
      case 9:
         return VIDEO_HTML;
      }
   }

   public static Internal.EnumLiteMap<MobileAdProto530$MaterialMeta$CreativeType> internalGetValueMap() {
      return internalValueMap;
   }

   public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(this.index);
   }

   public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
   }

   public static final Descriptors.EnumDescriptor getDescriptor() {
      // CreativeType is the first enum nested in MaterialMeta; InteractionType is at position 1.
      return MobileAdProto530$MaterialMeta.getDescriptor().getEnumTypes().get(0);
   }

   public static MobileAdProto530$MaterialMeta$CreativeType valueOf(Descriptors.EnumValueDescriptor descriptor) {
      if (descriptor.getType() != getDescriptor()) {
         throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
         // Example: the descriptor for VIDEO_HTML has index 5, so VALUES[5] is VIDEO_HTML, whose
         // getNumber returns 9.
         return VALUES[descriptor.getIndex()];
      }
   }

   private MobileAdProto530$MaterialMeta$CreativeType(int index, int value) {
      this.index = index;
      this.value = value;
   }
}
