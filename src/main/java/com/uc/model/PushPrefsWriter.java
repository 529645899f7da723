/*
 * Stores device identifiers in DeviceStore under a plain key plus up to two protected copies. One
 * copy is a SystemHelper-encoded value under the key from getEnKeyMap; the other is an AES-128
 * encrypted value under the key from getAeKeyMap. getValue reads the plain key and falls back to
 * decoding the encoded copy. setValueSynced writes the plain value and keeps both copies in step.
 * storeEncrypted rewrites the AES copies for a set of keys. Both maps are rebuilt on every call.
 */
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
     * Plain key to encoded-copy key; UBICpParam has no entry here, so it gets only an AES copy.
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

    /**
     * Plain key to AES-copy key; it has ten entries, one more than getEnKeyMap (UBICpParam).
     */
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
     * Each element is cast to String; values come through getValue, so the encoded fallback
     * applies, and empty values are skipped, leaving any existing AES copy unchanged.
     */
    public static void storeEncrypted(Collection collection) {
        HashMap aeKeyMap = getAeKeyMap();
        for (Object item : collection) {
            String key = (String) item;
            String value = getValue(key);
            if (!StringUtils.isEmpty(value)) {
                DeviceStore.setStringValue((String) aeKeyMap.get(key), EncryptHelper.encrypt(value, EncryptMethod.SECURE_AES128));
            }
        }
    }

    /**
     * Returns the plain value when it is non-empty; otherwise it decodes the encoded copy if one
     * exists, else returns the empty or null plain value.
     */
    public static String getValue(String key) {
        String stringValue = DeviceStore.getStringValue(key);
        if (TextUtils.isEmpty(stringValue)) {
            String encodedCopy = (String) getEnKeyMap().get(key);
            if (!TextUtils.isEmpty(encodedCopy)) {
                encodedCopy = DeviceStore.getStringValue(encodedCopy);
                if (!TextUtils.isEmpty(encodedCopy)) {
                    stringValue = SystemHelper.decodeString(encodedCopy);
                }
            }
        }
        return stringValue;
    }

    /**
     * Rejects an empty key or null value with false; an empty string is accepted and blanks the
     * copies when it changes the stored value.
     */
    public static boolean setValueSynced(String key, String value) {
        boolean written = true;
        if (StringUtils.isEmpty(key) || value == null) {
            return false;
        }
        String encodedKey = (String) getEnKeyMap().get(key);
        String aesKey = (String) getAeKeyMap().get(key);
        // Changed value: overwrite the plain value and both copies and return true. Example:
        // stored "a", set "b" gives plain "b", encode("b") and encrypt("b").
        if (!value.equals(DeviceStore.getStringValue(key))) {
            DeviceStore.setStringValue(key, value);
            if (StringUtils.isNotEmpty(encodedKey)) {
                if (StringUtils.isNotEmpty(value)) {
                    DeviceStore.setStringValue(encodedKey, SystemHelper.encodeString(value));
                } else {
                    DeviceStore.setStringValue(encodedKey, "");
                }
            }
            if (!StringUtils.isNotEmpty(aesKey)) {
                return true;
            }
            if (StringUtils.isNotEmpty(value)) {
                DeviceStore.setStringValue(aesKey, EncryptHelper.encrypt(value, EncryptMethod.SECURE_AES128));
                return true;
            }
            DeviceStore.setStringValue(aesKey, "");
            return true;
        }
        // Unchanged value: only an empty encoded copy is filled in, and written records whether
        // that happened.
        if (StringUtils.isEmpty(encodedKey) || StringUtils.isNotEmpty(DeviceStore.getStringValue(encodedKey)) || !StringUtils.isNotEmpty(value)) {
            written = false;
        } else {
            DeviceStore.setStringValue(encodedKey, SystemHelper.encodeString(value));
        }
        // The result is true if either copy was filled. Example: encoded present and AES empty
        // writes the AES copy and returns true; both present returns false.
        if (StringUtils.isEmpty(aesKey) || StringUtils.isNotEmpty(DeviceStore.getStringValue(aesKey)) || !StringUtils.isNotEmpty(value)) {
            return written;
        }
        DeviceStore.setStringValue(aesKey, EncryptHelper.encrypt(value, EncryptMethod.SECURE_AES128));
        return true;
    }
}
