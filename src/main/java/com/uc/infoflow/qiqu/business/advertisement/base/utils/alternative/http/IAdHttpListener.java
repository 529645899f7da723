package com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/**
 * Receives the outcome of one AdHttp request: the status line, then the body, or an error when no
 * response came.
 */
public interface IAdHttpListener {
    void onStatusMessage(String protocol, int status, String reasonPhrase);

    void onBodyReceived(byte[] body, int size);

    void onError(AdError error);
}
