/*
 * Typed reads of named parameters from UcParamService. getString turns a missing value into an
 * empty string. The int and long readers parse the raw value and fall back to a default. The
 * remaining methods are aliases for these three paths.
 */
package com.uc.business;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.business.us.UcParamService;

import java.util.ArrayList;

public final class ConfigHelper {

    private static ConfigHelper instance = new ConfigHelper();
    private ArrayList listeners = new ArrayList();

    public static String getString(String key) {         
        String value = UcParamService.getInstance().getUcParam(key);
        return (value == null) ? "" : value;
    }

    /**
     * With the default of -1, a missing key and a stored "-1" give the same result.
     */
    public static int getInt(String key) {
        return getIntWithDefault(key, -1);
    }

    /**
     * An empty or missing value returns defaultValue without parsing. A value that fails to parse,
     * such as "abc", is reported to ExceptionHandler, and defaultValue is still returned.
     */
    public static int getIntWithDefault(String key, int defaultValue) {
        int retValue = defaultValue;

        String value = UcParamService.getInstance().getUcParam(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                retValue = Integer.parseInt(value);                    
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        return retValue;
    }

    public static long getLong(String key) {
        return getLongWithDefault(key, -1);
    }

    /**
     * Same rules as getIntWithDefault but uses Long.parseLong, so a value beyond the int range,
     * such as "3000000000", parses here.
     */
    public static long getLongWithDefault(String key, long defaultValue) {
        long retValue = defaultValue;

        String value = UcParamService.getInstance().getUcParam(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                retValue = Long.parseLong(value);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        return retValue;
    }

    /** Same as getString: the value, or "" when missing. */
    public static String getConfig(String key) {
        return getString(key);
    }

    public static String getConfigValue(String key) {
        return getString(key);
    }

    public static String getStringValue(String key) {
        return getString(key);
    }

    public static String getValue(String key) {
        return getString(key);
    }

    /**
     * Overload of getInt that takes its own fallback instead of -1.
     */
    public static int getInt(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    public static int getIntConfig(String key) {
        return getInt(key);
    }

    public static int getIntParam(String key) {
        return getInt(key);
    }

    public static int getIntValue(String key) {
        return getInt(key);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getIntWithDefault(key, defaultValue);
    }

    public static int getNumber(String key) {
        return getInt(key);
    }

    public static long getLongValue(String key) {
        return getLong(key);
    }
}
