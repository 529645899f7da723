/*
 * Holds one device's identifiers, creation time and checksum; the constructor sets every string to
 * empty and each number to zero.
 */
package com.ta.utdid2.device;

public final class DeviceInfo {
   long checksum;
   String deviceId;
   String imei;
   String imsi;
   long timestamp;

   String utdid;

   public DeviceInfo() {
      super();
      this.imei = "";
      this.imsi = "";
      this.deviceId = "";
      this.utdid = "";
      this.timestamp = 0;
      this.checksum = 0;
   }
}
