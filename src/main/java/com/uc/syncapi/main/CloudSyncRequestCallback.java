/*
 * Outcome of a postAsync request: an error code with message, or response bytes.
 */
package com.uc.syncapi.main;

public interface CloudSyncRequestCallback {

    void onError(int requestCode, String message);

    void onResponse(byte[] data);
}
