/*
 * Builds one DeviceInfo and keeps it in a static cache. getDeviceInfo returns the cached value or
 * calls buildDeviceInfo, which reads the stored utdid while holding lock. createDeviceInfo then
 * adds phone identifiers, a timestamp and an Adler32 checksum. A null context or an empty stored
 * value gives null.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.util.StringUtils;

import java.util.zip.Adler32;

public final class DeviceInfoCache {
   private static DeviceInfo cachedDeviceInfo = null;
   static String fingerprint = "d6fc3a4a06adbde89223bvefedc24fecde188aaa9161";
   static final Object lock = new Object();

   private static DeviceInfo buildDeviceInfo(Context ctx) {
      if(ctx == null) {
         return null;
      } else {
         new DeviceInfo();
         synchronized(lock) {
            String storedValue = UtdidStorage.getInstance(ctx).getValue();
            if(!StringUtils.isEmpty(storedValue)) {
               // the stored value may end with a line break
               if(storedValue.endsWith("\n")) {
                  // Only one trailing newline is removed, so "abc\n\n" becomes "abc\n".
                  storedValue = storedValue.substring(0, storedValue.length() - 1);
               }

               return createDeviceInfo(ctx, storedValue);
            }
         }

         return null;
      }
   }

   public static synchronized DeviceInfo getDeviceInfo(Context ctx) {
      DeviceInfo deviceInfo;
      if(cachedDeviceInfo != null) {
         deviceInfo = cachedDeviceInfo;
      } else if(ctx != null) {
         deviceInfo = buildDeviceInfo(ctx);
         // A null result is cached as null, so the next call with a context tries the build again.
         cachedDeviceInfo = deviceInfo;
      } else {
         deviceInfo = null;
      }

      return deviceInfo;
   }

   private static DeviceInfo createDeviceInfo(Context ctx, String utdid) {
      DeviceInfo deviceInfo = new DeviceInfo();
      long value = System.currentTimeMillis();
      String imei = com.ta.utdid2.common.util.PhoneInfoUtils.getImei(ctx);
      String imsi = com.ta.utdid2.common.util.PhoneInfoUtils.getImsi(ctx);
      deviceInfo.imei = imei;
      deviceInfo.deviceId = imei;
      deviceInfo.timestamp = value;
      deviceInfo.imsi = imsi;
      deviceInfo.utdid = utdid;
      // The fields are joined in the order utdid, deviceId, timestamp, imsi, imei, and deviceId
      // equals imei, so the IMEI appears twice. The timestamp makes the checksum change whenever
      // the millisecond time differs.
      String source = String.format("%s%s%s%s%s", new Object[]{deviceInfo.utdid, deviceInfo.deviceId, Long.valueOf(deviceInfo.timestamp), deviceInfo.imsi, deviceInfo.imei});
      // Adler32 checksum over all collected fields
      if(!StringUtils.isEmpty(source)) {
         Adler32 adler = new Adler32();
         adler.reset();
         adler.update(source.getBytes());
         value = adler.getValue();
      } else {
         value = 0L;
      }

      deviceInfo.checksum = value;
      return deviceInfo;
   }
}
