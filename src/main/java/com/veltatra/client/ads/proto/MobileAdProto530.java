/*
 * Builds the descriptor for the ad-request proto file in code when the class is loaded, then takes
 * each message's descriptor out of it by position. The static block lays out eight message types
 * in a fixed order: Version, Size, Video, Gps and MetaIndex with optional scalar and enum fields,
 * and MaterialMeta, Tracking and MobadsRequest with only nested enums. Each nested enum's values
 * are read from its Java enum class, so the two cannot drift apart. The proto is validated into a
 * FileDescriptor with no dependencies. Each message's descriptor is then taken by its index, and
 * field-accessor tables, which the Builder classes use for reflection, are created for the five
 * messages that have fields.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumDescriptorProto;
import com.google.protobuf.DescriptorProtos.EnumValueDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Outer class of the ad-request messages: the file descriptor and, per message, its descriptor and
 * field-accessor table. The messages are the top-level MobileAdProto530$* classes beside it, so
 * none is declared in here. MaterialMeta, Tracking and MobadsRequest carry only the enums that
 * their given enum classes read; the first commit holds none of their fields.
 */
public final class MobileAdProto530 {
    private MobileAdProto530() {
    }

    /**
     * Serves both as the file's proto package and as the prefix of every enum type reference, so
     * the two always agree and the references resolve.
     */
    private static final String PACKAGE = "com.veltatra.client.ads.proto";

    /**
     * These fields are assigned in the static block, so they are set once the class has loaded,
     * and each Builder's internalGetFieldAccessorTable reads its own pair.
     */
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_Version_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_com_veltatra_client_ads_proto_Version_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_Size_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_com_veltatra_client_ads_proto_Size_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_Video_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_com_veltatra_client_ads_proto_Video_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_Gps_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_com_veltatra_client_ads_proto_Gps_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_MetaIndex_descriptor;
    static final GeneratedMessage.FieldAccessorTable internal_static_com_veltatra_client_ads_proto_MetaIndex_fieldAccessorTable;
    /**
     * These three messages get no accessor table because they have no fields to reflect on.
     */
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_MaterialMeta_descriptor;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_Tracking_descriptor;
    static final Descriptors.Descriptor internal_static_com_veltatra_client_ads_proto_MobadsRequest_descriptor;

    private static final Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // The order of the addMessageType calls fixes the indices used below, from Version at 0 to
        // MobadsRequest at 7; inserting a message anywhere but at the end shifts every later
        // getMessageTypes().get(i).
        FileDescriptorProto proto = FileDescriptorProto.newBuilder()
                .setName("MobileAdProto530.proto")
                .setPackage(PACKAGE)
                .addMessageType(DescriptorProto.newBuilder().setName("Version")
                        .addField(field("major", 1, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addField(field("minor", 2, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addField(field("micro", 3, FieldDescriptorProto.Type.TYPE_UINT32, null)))
                .addMessageType(DescriptorProto.newBuilder().setName("Size")
                        .addField(field("width", 1, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addField(field("height", 2, FieldDescriptorProto.Type.TYPE_UINT32, null)))
                .addMessageType(DescriptorProto.newBuilder().setName("Video")
                        .addField(field("title", 1, FieldDescriptorProto.Type.TYPE_BYTES, null))
                        .addField(field("content_length", 2, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addField(field("copyright", 3, FieldDescriptorProto.Type.TYPE_ENUM, "Video.CopyRight"))
                        .addEnumType(enumType("CopyRight", MobileAdProto530$Video$CopyRight.values())))
                .addMessageType(DescriptorProto.newBuilder().setName("Gps")
                        .addField(field("coordinate_type", 1, FieldDescriptorProto.Type.TYPE_ENUM, "Gps.CoordinateType"))
                        .addField(field("longitude", 2, FieldDescriptorProto.Type.TYPE_DOUBLE, null))
                        .addField(field("latitude", 3, FieldDescriptorProto.Type.TYPE_DOUBLE, null))
                        .addField(field("timestamp", 4, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addEnumType(enumType("CoordinateType", MobileAdProto530$Gps$CoordinateType.values())))
                .addMessageType(DescriptorProto.newBuilder().setName("MetaIndex")
                        .addField(field("total_num", 1, FieldDescriptorProto.Type.TYPE_UINT32, null))
                        .addField(field("current_index", 2, FieldDescriptorProto.Type.TYPE_UINT32, null)))
                .addMessageType(DescriptorProto.newBuilder().setName("MaterialMeta")
                        .addEnumType(enumType("CreativeType", MobileAdProto530$MaterialMeta$CreativeType.values()))
                        .addEnumType(enumType("InteractionType", MobileAdProto530$MaterialMeta$InteractionType.values())))
                .addMessageType(DescriptorProto.newBuilder().setName("Tracking")
                        .addEnumType(enumType("TrackingEvent", MobileAdProto530$Tracking$TrackingEvent.values())))
                .addMessageType(DescriptorProto.newBuilder().setName("MobadsRequest")
                        .addEnumType(enumType("RequestProtocolType", MobileAdProto530$MobadsRequest$RequestProtocolType.values())))
                .build();
        try {
            descriptor = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
        } catch (Descriptors.DescriptorValidationException e) {
            // Rethrown unchecked because a static initializer cannot throw a checked exception;
            // the class then fails to initialise, and so does anything that reads these
            // descriptors.
            throw new IllegalStateException(e);
        }
        internal_static_com_veltatra_client_ads_proto_Version_descriptor = descriptor.getMessageTypes().get(0);
        // Accessor names are the camel-case forms of the field names, for example content_length
        // becomes ContentLength. There must be one name per field, in field order.
        internal_static_com_veltatra_client_ads_proto_Version_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_veltatra_client_ads_proto_Version_descriptor, new String[]{"Major", "Minor", "Micro"});
        internal_static_com_veltatra_client_ads_proto_Size_descriptor = descriptor.getMessageTypes().get(1);
        internal_static_com_veltatra_client_ads_proto_Size_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_veltatra_client_ads_proto_Size_descriptor, new String[]{"Width", "Height"});
        internal_static_com_veltatra_client_ads_proto_Video_descriptor = descriptor.getMessageTypes().get(2);
        internal_static_com_veltatra_client_ads_proto_Video_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_veltatra_client_ads_proto_Video_descriptor, new String[]{"Title", "ContentLength", "Copyright"});
        internal_static_com_veltatra_client_ads_proto_Gps_descriptor = descriptor.getMessageTypes().get(3);
        internal_static_com_veltatra_client_ads_proto_Gps_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_veltatra_client_ads_proto_Gps_descriptor, new String[]{"CoordinateType", "Longitude", "Latitude", "Timestamp"});
        internal_static_com_veltatra_client_ads_proto_MetaIndex_descriptor = descriptor.getMessageTypes().get(4);
        internal_static_com_veltatra_client_ads_proto_MetaIndex_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                internal_static_com_veltatra_client_ads_proto_MetaIndex_descriptor, new String[]{"TotalNum", "CurrentIndex"});
        // Only the descriptors are kept for these three messages; their getDescriptor methods hand
        // them to the nested enums.
        internal_static_com_veltatra_client_ads_proto_MaterialMeta_descriptor = descriptor.getMessageTypes().get(5);
        internal_static_com_veltatra_client_ads_proto_Tracking_descriptor = descriptor.getMessageTypes().get(6);
        internal_static_com_veltatra_client_ads_proto_MobadsRequest_descriptor = descriptor.getMessageTypes().get(7);
    }

    /**
     * Hands a message's BuilderParent on to its Builder's super constructor: a Builder here is a
     * top-level class, which can't name that protected type; a subclass of AbstractMessage can.
     */
    abstract static class ParentAccess extends AbstractMessage {
        /**
         * The cast throws ClassCastException for anything that is not a BuilderParent, and it
         * passes null through unchanged.
         */
        static BuilderParent of(Object parent) {
            return (BuilderParent) parent;
        }
    }

    /**
     * An optional field. typeName names an enum inside this package, e.g. "Gps.CoordinateType".
     */
    private static FieldDescriptorProto field(String name, int number, FieldDescriptorProto.Type type, String typeName) {
        // With no syntax set, the file is proto2, so LABEL_OPTIONAL fields track presence, and
        // that presence is what the Builders' has-bits mirror.
        FieldDescriptorProto.Builder field = FieldDescriptorProto.newBuilder().setName(name).setNumber(number)
                .setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(type);
        if (typeName != null) {
            // The leading dot makes the reference fully qualified; "Gps.CoordinateType" becomes
            // ".com.veltatra.client.ads.proto.Gps.CoordinateType".
            field.setTypeName("." + PACKAGE + "." + typeName);
        }
        return field.build();
    }

    /**
     * The values in declaration order, which is the index each Java enum constant holds.
     */
    private static <E extends Enum<E> & ProtocolMessageEnum> EnumDescriptorProto enumType(String name, E[] values) {
        EnumDescriptorProto.Builder type = EnumDescriptorProto.newBuilder().setName(name);
        for (E value : values) {
            // Each value takes its name from the Java constant's name() and its wire number from
            // getNumber(), so renaming a constant changes the descriptor's value name.
            type.addValue(EnumValueDescriptorProto.newBuilder().setName(value.name()).setNumber(value.getNumber()));
        }
        return type.build();
    }
}
