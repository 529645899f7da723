/*
 * Mirrors three ad-related remote parameters into AdSharedPrefs as ints under hashed names. Each
 * change to a supported key is parsed, compared with the stored value and written only when
 * different. For ad_splash_switch, a signal file is also created for value 1 and deleted
 * otherwise. It always returns false to the param service.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdSharedPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AdSwitchParamListener implements UcParamService.IUcParamChangeListener {
    public static final Set supportedKeys = new HashSet();
    private static final Map keyToHash = new HashMap();

    static {
        supportedKeys.add("afp_ad_splash_backlaunch_interval");
        supportedKeys.add("ad_splash_switch");
        supportedKeys.add("afp_ad_splash_show_max");
        keyToHash.put("afp_ad_splash_backlaunch_interval", "ED102FCFBCEC2B37E8E62A52E8C744A7");
        keyToHash.put("ad_splash_switch", "F3399CC4F1E6025B0358FDA49F0C6BB7");
        keyToHash.put("afp_ad_splash_show_max", "91C25C5F02BB0028E3128D3FEAC28B97");
    }

    public static AdSwitchParamListener getInstance() {
        return InstanceHolder.instance;
    }

    private AdSwitchParamListener() {
    }

    AdSwitchParamListener(byte b) {
        this();
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType changeType, String key, String value) {
        // Both the set and the map must contain the key; any other parameter is ignored.
        if (supportedKeys.contains(key) && keyToHash.containsKey(key)) {
            String hashKey = (String) keyToHash.get(key);
            // A missing or non-numeric value parses to -1, the same default used for an absent
            // stored value; e.g. "abc" with nothing stored writes nothing.
            int newValue = StringUtils.parseInt(value, -1);
            int oldValue = AdSharedPrefs.InstanceHolder.INSTANCE.getIntValue(hashKey, -1);
            // Compares against the hashed name keyToHash gives ad_splash_switch; the file step
            // runs on every change, even when the stored value is unchanged.
            if (StringUtils.equals("F3399CC4F1E6025B0358FDA49F0C6BB7", hashKey)) {
                // The splash switch is mirrored by a signal file
                if (newValue == 1) {
                    FileCache.createSignalFile(hashKey);
                } else {
                    String signalDirectory = FileCache.getSignalDirectory();
                    if (StringUtils.isNotEmpty(signalDirectory) && new File(signalDirectory).exists()) {
                        File file = new File(signalDirectory, hashKey);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            if (oldValue != newValue) {
                AdSharedPrefs.InstanceHolder.INSTANCE.setIntValue(hashKey, newValue);
            }
        }
        return false;
    }

    private static final class InstanceHolder {
        static AdSwitchParamListener instance = new AdSwitchParamListener((byte) 0);
    }
}
