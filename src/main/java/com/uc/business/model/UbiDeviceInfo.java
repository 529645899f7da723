package com.uc.business.model;

import com.uc.base.data.core.ByteString;

/**
 * The device as the business servers read it (UBI device info): ids, model, screen size, user
 * agent. BusinessUtils.fillDeviceInfo fills it.
 */
public final class UbiDeviceInfo {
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
}
