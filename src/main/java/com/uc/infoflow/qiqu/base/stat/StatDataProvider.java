/*
 * Supplies field values for WA stat records. getData maps each key to a network, device, clock or
 * config value, or to a fixed string such as the client version or language, and returns null for
 * any other key. The two strategy methods fill the maps they receive with the head and body keys,
 * each set to 1. Some head keys, such as utdid, cpu, ua and rms_size, have no branch in getData
 * and get null from it.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.device.IMEIUtil;
import com.uc.base.util.device.Mobileinfo;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;
import com.wa.base.wa.WaEntry;

import java.util.Date;
import java.util.HashMap;

final class StatDataProvider extends WaEntry.BaseWaItem {
    final InfoFlowWaApplication application;

    StatDataProvider(InfoFlowWaApplication infoFlowWaApplication) {
        this.application = infoFlowWaApplication;
    }

    @Override
    public final String getData(String key) {
        // Keys are compared with equals in turn, so a null key matches no branch and ends at null.
        if ("ssid".equals(key)) {
            return NetworkUtil.getWifiSsid();
        }
        if ("bssid".equals(key)) {
            return NetworkUtil.getWifiBssid();
        }
        if ("tm".equals(key)) {
            // A new timestamp string is formatted on each call.
            return SystemUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        }
        if ("ap".equals(key)) {
            return String.valueOf(NetworkUtil.getAccessPointType());
        }
        if ("apn".equals(key)) {
            return NetworkUtil.getApnName();
        }
        if ("mem".equals(key)) {
            return String.valueOf(HardwareUtil.getFreeMemory());
        }
        if ("sn".equals(key)) {
            // The serial value is read from DeviceStore under "UBISn".
            return DeviceStore.getStringValue("UBISn");
        }
        if ("fr".equals(key)) {
            return "android";
        }
        if ("ver".equals(key)) {
            return "3.0.2.979";
        }
        if ("bid".equals(key)) {
            return ConfigManager.ConfigHolder.getInstance().getConfigString("bid");
        }
        if ("pfid".equals(key)) {
            return "190";
        }
        if ("bseq".equals(key)) {
            return "UCNewsApp";
        }
        if ("prd".equals(key)) {
            return "UCNewsApp";
        }
        if ("lang".equals(key)) {
            return "zh-cn";
        }
        if ("btype".equals(key)) {
            return ConfigManager.ConfigHolder.getInstance().getConfigString("btype");
        }
        if ("bmode".equals(key)) {
            return ConfigManager.ConfigHolder.getInstance().getConfigString("bmode");
        }
        if ("pver".equals(key)) {
            return "3.1";
        }
        if ("sver".equals(key)) {
            return "releaseqiqu";
        }
        if ("imei".equals(key)) {
            return IMEIUtil.getIMEI();
        }
        if ("width".equals(key)) {
            return String.valueOf(HardwareUtil.screenWidth);
        }
        if ("height".equals(key)) {
            return String.valueOf(HardwareUtil.screenHeight);
        }
        if ("imsi".equals(key)) {
            return HardwareUtil.getImsi();
        }
        if ("sms_no".equals(key)) {
            Mobileinfo.getInstance();
            return Mobileinfo.getSmsNo();
        } else if ("mac".equals(key)) {
            return HardwareUtil.getMacAddress();
        } else {
            // ktest returns a fixed marker. The two testtimekey entries return System.nanoTime,
            // which counts from an arbitrary origin, so only the difference between their values
            // means anything.
            if ("ktest".equals(key)) {
                return "kvalue";
            }
            if ("testtimekey".equals(key)) {
                return String.valueOf(System.nanoTime());
            }
            if ("testtimekey2".equals(key)) {
                return String.valueOf(System.nanoTime());
            }
            return null;
        }
    }

    @Override
    public final void initHeadOperationsStrategy(HashMap headOperations) {
        // Every head key is registered with the value 1; the key set differs from the keys getData
        // handles.
        headOperations.put("ver", 1);
        headOperations.put("sver", 1);
        headOperations.put("utdid", 1);
        headOperations.put("ml", 1);
        headOperations.put("rom", 1);
        headOperations.put("cpu", 1);
        headOperations.put("sn", 1);
        headOperations.put("fr", 1);
        headOperations.put("bid", 1);
        headOperations.put("pfid", 1);
        headOperations.put("bseq", 1);
        headOperations.put("ch", 1);
        headOperations.put("prd", 1);
        headOperations.put("lang", 1);
        headOperations.put("btype", 1);
        headOperations.put("bmode", 1);
        headOperations.put("pver", 1);
        headOperations.put("imei", 1);
        headOperations.put("ua", 1);
        headOperations.put("width", 1);
        headOperations.put("height", 1);
        headOperations.put("imsi", 1);
        headOperations.put("sms_no", 1);
        headOperations.put("rms_size", 1);
        headOperations.put("mac", 1);
    }

    @Override
    public final void initBodyOperationsStrategy(HashMap bodyOperations) {
        // The body keys are the time, access point, free memory and the three test keys, the
        // values in getData that change from call to call.
        bodyOperations.put("tm", 1);
        bodyOperations.put("ap", 1);
        bodyOperations.put("mem", 1);
        bodyOperations.put("ktest", 1);
        bodyOperations.put("testtimekey", 1);
        bodyOperations.put("testtimekey2", 1);
    }
}
