package com.uc.base.net.adaptor;

import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.uc.base.net.metrics.IHttpConnectionMetrics;

/**
 * Events of a session as the connection produces them, on the connection's thread.
 */
public interface IEventListener {
    void onStatus(int majorVersion, int minorVersion, int code, String reasonPhrase);

    void onHeaders(Headers headers);

    void onData(byte[] data, int length);

    void onEndData();

    void onCertificate(SslCertificate certificate);

    void onError(int errorCode, String reason);

    void onMetrics(IHttpConnectionMetrics metrics);

    boolean onSslErrorRequest(SslError error);

    void onCancel();
}
