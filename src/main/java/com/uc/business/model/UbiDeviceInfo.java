/*
 * Holds device values as optional byte strings, plus the screen width and height, and writes them
 * into a Struct as fields 1 to 8. The setters turn Java strings into UTF-8 ByteStrings and keep
 * null as null, so a cleared value is skipped when serializing. model, smsNo and userAgent have no
 * setter and are assigned directly.
 */
package com.uc.business.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

/**
 * The device as the business servers read it (UBI device info): ids, model, screen size, user
 * agent. BusinessUtils.fillDeviceInfo fills it.
 */
public final class UbiDeviceInfo extends Bean {
    public ByteString imei;
    public ByteString imsi;
    public ByteString model;
    public ByteString smsNo;
    public ByteString userAgent;
    public ByteString reserved;
    public int width;
    public int height;

    public void setImei(String value) {
        imei = value == null ? null : ByteString.copyFromUtf8(value);
    }

    public void setImsi(String value) {
        imsi = value == null ? null : ByteString.copyFromUtf8(value);
    }

    public void setReserved(String value) {
        reserved = value == null ? null : ByteString.copyFromUtf8(value);
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "UbiDeviceInfo" : "", 1);
    }

    /** Writes the fields in their declared order, numbered from 1. */
    @Override
    protected boolean serializeTo(Struct struct) {
        if (imei != null) {
            struct.setByteString(1, imei);
        }
        if (imsi != null) {
            struct.setByteString(2, imsi);
        }
        if (model != null) {
            struct.setByteString(3, model);
        }
        if (smsNo != null) {
            struct.setByteString(4, smsNo);
        }
        if (userAgent != null) {
            struct.setByteString(5, userAgent);
        }
        if (reserved != null) {
            struct.setByteString(6, reserved);
        }
        // Width and height are ints and are written every time, even when 0. The byte-string
        // fields are skipped when null.
        struct.setInt(7, width);
        struct.setInt(8, height);
        return true;
    }

    /** Only sent, never read back. */
    @Override
    protected boolean parseFrom(Struct struct) {
        return false;
    }

    @Override
    protected Quake createQuake(int type) {
        // Any type yields a new UbiDeviceInfo.
        return new UbiDeviceInfo();
    }
}
