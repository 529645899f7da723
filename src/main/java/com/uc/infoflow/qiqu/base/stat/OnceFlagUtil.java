package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.string.StringUtils;

import java.util.HashMap;

public final class OnceFlagUtil {
    /**
     * Plain HashMap with no locking. Every stored value is true.
     */
    private static HashMap onceMap = new HashMap();

    // Returns true only the first time a key is seen, until it is cleared
    public static boolean checkFirstShow(String key) {
        if (onceMap.containsKey(key)) {
            // Stored values are always true, so any key already seen returns false.
            return !((Boolean) onceMap.get(key)).booleanValue();
        }
        onceMap.put(key, true);
        return true;
    }

    public static void clearFlag(String key) {
        // Null or empty keys are ignored.
        if (StringUtils.isNotEmpty(key) && onceMap.containsKey(key)) {
            onceMap.remove(key);
        }
    }
}
