/*
 * Returns the cached device's utdid, or a fixed string of 'f' characters when there is no device
 * info or its utdid is empty.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.common.util.StringUtils;

public final class UtdidProvider {
   public static String getUtdid(Context ctx) {
      String utdid = "ffffffffffffffffffffffff";
      DeviceInfo deviceInfo = DeviceInfoCache.getDeviceInfo(ctx);
      if (deviceInfo != null && !StringUtils.isEmpty(deviceInfo.utdid)) {
         utdid = deviceInfo.utdid;
      }
      return utdid;
   }
}
