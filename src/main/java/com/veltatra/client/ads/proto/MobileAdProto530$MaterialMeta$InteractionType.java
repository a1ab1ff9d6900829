/*
 * Maps the interaction kinds of MaterialMeta between wire numbers and Java constants. Each
 * constant keeps its position in the descriptor's value list (index) apart from the number sent on
 * the wire (value). The two agree except for OPTIONAL, which sits at position 3 and is sent as 9.
 * valueOf(int) decodes wire numbers, and valueOf(descriptor) decodes reflection descriptors
 * through the cached VALUES array.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum MobileAdProto530$MaterialMeta$InteractionType implements ProtocolMessageEnum {
   NO_INTERACTION(0, 0),
   SURFING(1, 1),
   DOWNLOAD(2, 2),
   OPTIONAL(3, 9);

   public static final int NO_INTERACTION_VALUE = 0;
   public static final int SURFING_VALUE = 1;
   public static final int DOWNLOAD_VALUE = 2;
   public static final int OPTIONAL_VALUE = 9;
   private static Internal.EnumLiteMap<MobileAdProto530$MaterialMeta$InteractionType> internalValueMap = new MobileAdProto530$MaterialMeta$InteractionType$1();
   /**
    * Cached copy of values(); valueOf(descriptor) relies on its order matching the descriptor's
    * value order.
    */
   private static final MobileAdProto530$MaterialMeta$InteractionType[] VALUES = values();
   private final int index;
   private final int value;

   public final int getNumber() {
      return this.value;
   }

   public static MobileAdProto530$MaterialMeta$InteractionType valueOf(int value) {
      switch(value) {
      case 0:
         return NO_INTERACTION;
      case 1:
         return SURFING;
      case 2:
         return DOWNLOAD;
      // Numbers 3 through 8, and any other unlisted number, yield null rather than throwing, so
      // callers must handle null.
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      default:
         return null;
      case 9:
         return OPTIONAL;
      }
   }

   public static Internal.EnumLiteMap<MobileAdProto530$MaterialMeta$InteractionType> internalGetValueMap() {
      return internalValueMap;
   }

   public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(this.index);
   }

   public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
   }

   public static final Descriptors.EnumDescriptor getDescriptor() {
      // Position 1 among MaterialMeta's nested enums; CreativeType is at position 0.
      return MobileAdProto530$MaterialMeta.getDescriptor().getEnumTypes().get(1);
   }

   public static MobileAdProto530$MaterialMeta$InteractionType valueOf(Descriptors.EnumValueDescriptor descriptor) {
      if (descriptor.getType() != getDescriptor()) {
         throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      } else {
         // Example: the descriptor for OPTIONAL has index 3, so VALUES[3] is OPTIONAL, which is
         // sent as 9.
         return VALUES[descriptor.getIndex()];
      }
   }

   private MobileAdProto530$MaterialMeta$InteractionType(int index, int value) {
      this.index = index;
      this.value = value;
   }
}
