/*
 * Holds one location reading as a read-only protocol buffer message with four fields: a coordinate
 * type, a longitude, a latitude and an unsigned 32-bit timestamp. Bytes come in through the static
 * parseFrom and parseDelimitedFrom methods, which pass them to PARSER, which calls the stream
 * constructor. That constructor decodes the input tag by tag and records each field it finds as
 * one bit in bitField0_. The has methods, writeTo and getSerializedSize all read those same bits,
 * so only fields that were present get written back, followed by any unknown fields kept from the
 * input. Changes are made through a separate Builder obtained from newBuilder or toBuilder.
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

public final class MobileAdProto530$Gps extends GeneratedMessage implements MobileAdProto530$GpsOrBuilder {
   public static Parser<MobileAdProto530$Gps> PARSER = new MobileAdProto530$Gps$1();
   private static final MobileAdProto530$Gps defaultInstance = new MobileAdProto530$Gps(true);
   /**
    * Holds fields this class does not recognise, including coordinate type numbers with no enum
    * constant; they are written back after the known fields, so they survive a parse and
    * re-serialise cycle.
    */
   private final UnknownFieldSet unknownFields;
   public static final int COORDINATE_TYPE_FIELD_NUMBER = 1;
   MobileAdProto530$Gps$CoordinateType coordinateType_;
   public static final int LONGITUDE_FIELD_NUMBER = 2;
   double longitude_;
   public static final int LATITUDE_FIELD_NUMBER = 3;
   double latitude_;
   public static final int TIMESTAMP_FIELD_NUMBER = 4;
   int timestamp_;
   /**
    * Presence bits: 1 is coordinateType, 2 is longitude, 4 is latitude and 8 is timestamp; a set
    * bit means the field was present in the input or was set on the builder.
    */
   int bitField0_;
   /**
    * -1 means not yet computed and 1 means initialized; isInitialized fills it on the first call.
    */
   private byte memoizedIsInitialized;
   /**
    * -1 until getSerializedSize computes and caches the byte count.
    */
   private int memoizedSerializedSize;
   private static final long serialVersionUID = 0L;

   MobileAdProto530$Gps(GeneratedMessage.Builder<?> builder) { // not private: built by its Builder, a class of its own
      super(builder);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Reached only from defaultInstance; fields stay at Java defaults until the static block runs
    * initFields.
    */
   private MobileAdProto530$Gps(boolean noInit) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   public static MobileAdProto530$Gps getDefaultInstance() {
      return defaultInstance;
   }

   public MobileAdProto530$Gps getDefaultInstanceForType() {
      return defaultInstance;
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   MobileAdProto530$Gps(CodedInputStream input, ExtensionRegistryLite extensionRegistry) { // not private: called by PARSER, a class of its own
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
      // Resets every field to its default before reading, so fields missing from the input read
      // back as WGS84, 0.0 or 0.
      this.initFields();
      boolean done = false;
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

      try {
         while(!done) {
            // A tag is (field number << 3) | wire type; 0 means the input has ended.
            int tag = input.readTag();
            switch(tag) {
            case 0:
               done = true;
               break;
            // 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
            case 8:
               int rawValue = input.readEnum();
               MobileAdProto530$Gps$CoordinateType coordinateType = MobileAdProto530$Gps$CoordinateType.valueOf(rawValue);
               // An enum number with no constant is stored as a varint under field 1, so it is
               // written out again rather than lost; hasCoordinateType stays false.
               if (coordinateType == null) {
                  unknownFieldsBuilder.mergeVarintField(1, rawValue);
               } else {
                  this.bitField0_ |= 1;
                  this.coordinateType_ = coordinateType;
               }
               break;
            // 17 is field 2 with wire type 1 (fixed 64-bit): 2 << 3 | 1; 25 is field 3 the same
            // way.
            case 17:
               this.bitField0_ |= 2;
               this.longitude_ = input.readDouble();
               break;
            case 25:
               this.bitField0_ |= 4;
               this.latitude_ = input.readDouble();
               break;
            case 32:
               this.bitField0_ |= 8;
               // Tag 32 is field 4 as a varint; an unsigned value above 2147483647 is stored as a
               // negative Java int.
               this.timestamp_ = input.readUInt32();
               break;
            default:
               // Any other field is stored into unknownFieldsBuilder; a false return ends the
               // loop.
               if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                  done = true;
               }
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // Attaches the partly parsed message to the exception so callers can inspect what was
         // read.
         throw sneakyThrow(e.setUnfinishedMessage(this));
      } catch (IOException e) {
         throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
      } finally {
         // Runs on failure too, so the partial message attached above also carries the unknown
         // fields gathered so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }

   }

   public static final Descriptors.Descriptor getDescriptor() {
      return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Gps_descriptor;
   }

   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return MobileAdProto530.internal_static_com_veltatra_client_ads_proto_Gps_fieldAccessorTable.ensureFieldAccessorsInitialized(MobileAdProto530$Gps.class, MobileAdProto530$Gps$Builder.class);
   }

   public Parser<MobileAdProto530$Gps> getParserForType() {
      return PARSER;
   }

   public boolean hasCoordinateType() {
      return (this.bitField0_ & 1) == 1;
   }

   /**
    * Returns WGS84 when the field is absent; check hasCoordinateType to tell the two cases apart.
    */
   public MobileAdProto530$Gps$CoordinateType getCoordinateType() {
      return this.coordinateType_;
   }

   public boolean hasLongitude() {
      return (this.bitField0_ & 2) == 2;
   }

   public double getLongitude() {
      return this.longitude_;
   }

   public boolean hasLatitude() {
      return (this.bitField0_ & 4) == 4;
   }

   public double getLatitude() {
      return this.latitude_;
   }

   public boolean hasTimestamp() {
      return (this.bitField0_ & 8) == 8;
   }

   public int getTimestamp() {
      return this.timestamp_;
   }

   private void initFields() {
      this.coordinateType_ = MobileAdProto530$Gps$CoordinateType.WGS84;
      this.longitude_ = 0.0D;
      this.latitude_ = 0.0D;
      this.timestamp_ = 0;
   }

   /**
    * The message has no required fields, so the first call stores 1 and every call returns true.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) {
      try {
         // Computes and caches the size before any bytes are written.
         this.getSerializedSize();
         if ((this.bitField0_ & 1) == 1) {
            output.writeEnum(1, this.coordinateType_.getNumber());
         }

         if ((this.bitField0_ & 2) == 2) {
            output.writeDouble(2, this.longitude_);
         }

         if ((this.bitField0_ & 4) == 4) {
            output.writeDouble(3, this.latitude_);
         }

         if ((this.bitField0_ & 8) == 8) {
            output.writeUInt32(4, this.timestamp_);
         }

         // Unknown fields always follow the four known fields in the output.
         this.getUnknownFields().writeTo(output);
      } catch (IOException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * The result is cached after the first call. Example: with only longitude and timestamp 300
    * set, longitude takes 1 tag byte plus 8 bytes, which is 9, and timestamp takes 1 tag byte plus
    * a 2-byte varint, which is 3, for a total of 12 bytes plus the unknown fields.
    */
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, this.coordinateType_.getNumber());
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeDoubleSize(2, this.longitude_);
         }

         if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeDoubleSize(3, this.latitude_);
         }

         if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeUInt32Size(4, this.timestamp_);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * Java serialization writes the replacement object produced by the superclass; a failure is
    * rethrown without being declared.
    */
   protected Object writeReplace() {
      try {
         return super.writeReplace();
      } catch (ObjectStreamException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Each parseFrom overload delegates to PARSER and rethrows InvalidProtocolBufferException
    * unchecked.
    */
   public static MobileAdProto530$Gps parseFrom(ByteString data) {
      try {
         return PARSER.parseFrom(data);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(data, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(byte[] data) {
      try {
         return PARSER.parseFrom(data);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(data, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(InputStream input) {
      try {
         return PARSER.parseFrom(input);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Reads a varint length prefix first and then exactly that many bytes, so several messages can
    * share one stream.
    */
   public static MobileAdProto530$Gps parseDelimitedFrom(InputStream input) {
      try {
         return PARSER.parseDelimitedFrom(input);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseDelimitedFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(CodedInputStream input) {
      try {
         return PARSER.parseFrom(input);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         return PARSER.parseFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
         throw sneakyThrow(e);
      }
   }

   public static MobileAdProto530$Gps$Builder newBuilder() {
      return MobileAdProto530$Gps$Builder.create();
   }

   public MobileAdProto530$Gps$Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Starts an empty builder and merges the prototype's fields into it; toBuilder uses this to
    * give an editable copy.
    */
   public static MobileAdProto530$Gps$Builder newBuilder(MobileAdProto530$Gps prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public MobileAdProto530$Gps$Builder toBuilder() {
      return newBuilder(this);
   }

   protected MobileAdProto530$Gps$Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new MobileAdProto530$Gps$Builder(parent);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the checked exception passes through unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }

   static {
      // Runs after defaultInstance is assigned, giving it WGS84 instead of a null coordinate type.
      defaultInstance.initFields();
   }
}
