package com.uc.base.push.business;

import com.uc.application.infoflow.model.network.result.NetworkError;

/**
 * Told how a push-process info-flow request (hot news) ended: the response text, an error or a
 * cancel.
 */
public interface IInfoFlowNetEventListener {
    void onSuccess(String result);

    void onError(NetworkError error);

    void onCancel();
}
