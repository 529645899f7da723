/*
 * Hooks supplied by the host that the sync layer calls for transport, payload encoding, event
 * reporting, the server address and identity values; getEncType reports one of the three byte
 * constants.
 */
package com.uc.syncapi.init;

import android.os.Looper;

import com.uc.syncapi.main.CloudSyncRequestCallback;

public interface SyncPlatformDelegate {

    byte NON_ENC = 0;
    byte M9_ENC = 1;
    byte WIRELESS_ENC = 2;

    void postAsync(String url, byte[] payload, Looper callbackLooper, CloudSyncRequestCallback callback);

    byte[] decode(byte[] payload);

    byte[] encode(byte[] payload);

    byte getEncType();

    void onEvent(String key, String eventId, String... values);

    String getServerUrl();

    String getSn();

    String getUserTicket();
}
