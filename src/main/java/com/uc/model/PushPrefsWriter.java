package com.uc.model;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.string.StringUtils;

import java.util.Collection;
import java.util.HashMap;

/**
 * DeviceStore写类
 */
public final class PushPrefsWriter {
    /**
     * UBICpParam has no encoded copy, only an AES one.
     */
    private static HashMap getEnKeyMap() {
        HashMap enKeyMap = new HashMap();
        enKeyMap.put("UBISn", "UBIEnSn");
        enKeyMap.put("UBIMiImei", "UBIMiEnImei");
        enKeyMap.put("UBIMiImsi", "UBIMiEnImsi");
        enKeyMap.put("device_id", "UBIMiEnDeviceID");
        enKeyMap.put("UBIUtdId", "UBIEnUtdId");
        enKeyMap.put("UBIAid", "UBIEnAid");
        enKeyMap.put("UBIMiFi", "UBIMiWifi");
        enKeyMap.put("UBIMiLs", "UBIMiLi");
        enKeyMap.put("UBIMiGs", "UBIMiGi");
        return enKeyMap;
    }

    public static HashMap getAeKeyMap() {
        HashMap aeKeyMap = new HashMap();
        aeKeyMap.put("UBISn", "UBIMiAeNn");
        aeKeyMap.put("UBIMiImei", "UBIMiAeMe");
        aeKeyMap.put("UBIMiImsi", "UBIMiAeMs");
        aeKeyMap.put("device_id", "UBIMiAeTd");
        aeKeyMap.put("UBIUtdId", "UBIMiAeUt");
        aeKeyMap.put("UBIAid", "UBIMiAeAi");
        aeKeyMap.put("UBICpParam", "UBIMiAePc");
        aeKeyMap.put("UBIMiFi", "UBIMiAeWf");
        aeKeyMap.put("UBIMiLs", "UBIMiAeLb");
        aeKeyMap.put("UBIMiGs", "UBIMiAeGp");
        return aeKeyMap;
    }

    /**
     * Elements must be Strings and should be keys of getAeKeyMap. Keys with an empty value are
     * skipped, so any AES copy they already have stays.
     */
    public static void storeEncrypted(Collection collection) {
        HashMap aeKeyMap = getAeKeyMap();
        for (Object obj : collection) {
            String str = (String) obj;
            String value = getValue(str);
            if (!StringUtils.isEmpty(value)) {
                DeviceStore.setStringValue((String) aeKeyMap.get(str), EncryptHelper.encrypt(value, EncryptMethod.SECURE_AES128));
            }
        }
    }

    /**
     * Reads the plain value first; if it is empty, falls back to decoding the encoded copy. The
     * AES copy is never read here.
     */
    public static String getValue(String str) {
        String stringValue = DeviceStore.getStringValue(str);
        if (TextUtils.isEmpty(stringValue)) {
            String str2 = (String) getEnKeyMap().get(str);
            if (!TextUtils.isEmpty(str2)) {
                str2 = DeviceStore.getStringValue(str2);
                if (!TextUtils.isEmpty(str2)) {
                    stringValue = SystemHelper.decodeString(str2);
                }
            }
        }
        return stringValue;
    }

    /**
     * Returns false for an empty key or a null value. A changed value rewrites the plain entry and
     * both copies, clearing a copy when the value is empty.
     */
    public static boolean setValueSynced(String str, String str2) {
        boolean z = true;
        if (StringUtils.isEmpty(str) || str2 == null) {
            return false;
        }
        String str3 = (String) getEnKeyMap().get(str);
        String str4 = (String) getAeKeyMap().get(str);
        if (!str2.equals(DeviceStore.getStringValue(str))) {
            DeviceStore.setStringValue(str, str2);
            if (StringUtils.isNotEmpty(str3)) {
                if (StringUtils.isNotEmpty(str2)) {
                    DeviceStore.setStringValue(str3, SystemHelper.encodeString(str2));
                } else {
                    DeviceStore.setStringValue(str3, "");
                }
            }
            if (!StringUtils.isNotEmpty(str4)) {
                return true;
            }
            if (StringUtils.isNotEmpty(str2)) {
                DeviceStore.setStringValue(str4, EncryptHelper.encrypt(str2, EncryptMethod.SECURE_AES128));
                return true;
            }
            DeviceStore.setStringValue(str4, "");
            return true;
        }
        // With the value unchanged, only missing copies are filled, and only for a non-empty
        // value. The result is true if any write happened. Example: "UBIAid" has its plain value
        // and AES copy but no "UBIEnAid", so only the encoded copy is written and true is
        // returned.
        if (StringUtils.isEmpty(str3) || StringUtils.isNotEmpty(DeviceStore.getStringValue(str3)) || !StringUtils.isNotEmpty(str2)) {
            z = false;
        } else {
            DeviceStore.setStringValue(str3, SystemHelper.encodeString(str2));
        }
        if (StringUtils.isEmpty(str4) || StringUtils.isNotEmpty(DeviceStore.getStringValue(str4)) || !StringUtils.isNotEmpty(str2)) {
            return z;
        }
        DeviceStore.setStringValue(str4, EncryptHelper.encrypt(str2, EncryptMethod.SECURE_AES128));
        return true;
    }
}
