/*
 * Static helpers for carrier detection, the transfer host setting and the union-state refresh.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsDataService;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class FreeFlowUtils {
    private static String cachedImsi = null;

    /**
     * Returns 1, 2 or 3 for recognised carriers and 0 otherwise. A non-empty isp value decides
     * alone by matching three fixed strings, so an unmatched value returns 0 without trying the
     * IMSI.
     */
    public static int getCarrierType() {
        String str = null;
        String str2 = UsDataService.getInstance().getValue("isp");
        if (StringUtils.isNotEmpty(str2)) {
            if ("联通".equals(str2)) {
                return 2;
            }
            if ("电信".equals(str2)) {
                return 3;
            }
            return "移动".equals(str2) ? 1 : 0;
        }
        // A null read leaves cachedImsi null, so the hardware is asked again on the next call; a
        // non-null value, even an empty one, is kept for later calls.
        if (cachedImsi == null) {
            str = HardwareUtil.getImsi();
        } else {
            str = cachedImsi;
        }
        cachedImsi = str;
        if (StringUtils.isNotEmpty(cachedImsi)) {
            // Three groups of five-digit prefixes map to 1, 2 and 3; an IMSI with any other prefix
            // gives 0.
            if (!cachedImsi.startsWith("46000") && !cachedImsi.startsWith("46002") && !cachedImsi.startsWith("46007")) {
                if (!cachedImsi.startsWith("46001") && !cachedImsi.startsWith("46006") && !cachedImsi.startsWith("46020")) {
                    if (cachedImsi.startsWith("46003") || cachedImsi.startsWith("46005") || cachedImsi.startsWith("46011")) {
                        return 3;
                    }
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        }
        return 0;
    }

    public static String getTransferHost() {
        String ucParam = UcParamService.getInstance().getUcParam("free_flow_transfer_server_host");
        // Falls back to a built-in default host when the setting is empty.
        return StringUtils.isEmpty(ucParam) ? "m.portal.example" : ucParam;
    }

    public static boolean refreshUnionState() {
        // Returns false without reading the cached state when the permission check fails.
        if (SystemPermissionUtil.isGranted(AppContextHolder.getContext())) {
            return InfoFlowUtils.getCachedBooleanState();
        }
        return false;
    }
}
