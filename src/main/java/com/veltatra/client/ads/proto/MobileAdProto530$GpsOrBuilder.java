/*
 * Read-only view of the GPS fields shared by the message and its builder; each has method reports
 * presence, and its getter returns either the value or the default.
 */
package com.veltatra.client.ads.proto;

import com.google.protobuf.MessageOrBuilder;

public interface MobileAdProto530$GpsOrBuilder extends MessageOrBuilder {
   boolean hasCoordinateType();

   MobileAdProto530$Gps$CoordinateType getCoordinateType();

   boolean hasLongitude();

   double getLongitude();

   boolean hasLatitude();

   double getLatitude();

   boolean hasTimestamp();

   int getTimestamp();
}
