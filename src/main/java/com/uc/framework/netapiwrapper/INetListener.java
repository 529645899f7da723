/*
 * Client callbacks; NetRequest acts on errors, bodies and cancels, and ignores status lines and
 * headers.
 */
package com.uc.framework.netapiwrapper;

import java.util.Map;

/**
 * client回调
 */
public interface INetListener {

    void onHttpStatusMessage(String statusLine, int statusCode, String reasonPhrase);

    void onHttpError(int error, String msg);

    void onHttpHeaderReceived(Map headers);

    void onHttpBodyReceived(byte[] data, int dataSize);

    void onHttpRequestCancel();
}
