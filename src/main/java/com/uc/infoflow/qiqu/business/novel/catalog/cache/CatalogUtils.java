/*
 * Static helpers for the catalog cache: they build hashed cache keys, map null strings to empty,
 * and pack two small integers into one decimal string and read them back.
 */
package com.uc.infoflow.qiqu.business.novel.catalog.cache;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.base.util.assistant.UCAssert;

public final class CatalogUtils {
    /**
     * 构建缓存key
     */
    public static String buildCacheKey(String keyName) {
        NovelUtils.getCacheVersion();
        return "C_" + Md5Utils.getMD5(keyName);
    }

    /**
     * 整合两个字段为一个字段
     * <p/>
     * pay_mode存在高四位
     * whole_update存在低四位
     */
    public static String packFields(int wholeUpdates, int payMode) {
        // Example: wholeUpdates 3 and payMode 2 give 3 + 32 = 35, stored as "35". wholeUpdates
        // must stay within 0–15 or it spills into the payMode bits.
        int retValue = wholeUpdates + (payMode << 4);
        return String.valueOf(retValue);
    }

    public static String getValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * 提取对应的字段flag
     */
    public static int extractFlag(String aims, String flag) {
        // Reverses packFields: "35" yields 3 for whole_update and 2 for pay_mode. An empty or
        // unknown flag yields 0. Text that is not a number is reported and also yields 0.
        int result = 0;
        if (!TextUtils.isEmpty(flag)) {
            try {
                int srcValue = Integer.parseInt(aims);
                if (TextUtils.equals(flag, "whole_update")) {// 低四位
                    result = srcValue & 0xf;
                } else if (TextUtils.equals(flag, "pay_mode")) {// 高四位
                    result = (srcValue >> 4) & 0xff;
                }
            } catch (NumberFormatException e) {
                ExceptionHandler.processFatalException(e);
                UCAssert.fail(e.toString());
            }
        }
        return result;
    }

}
