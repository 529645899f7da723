package com.uc.business.proto;

/**
 * One base-data value (sn, dn, cp_param ...) of a US server answer.
 */
public final class KeyValueItem {
    private final String mKey;
    private final String mValue;

    public KeyValueItem(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
