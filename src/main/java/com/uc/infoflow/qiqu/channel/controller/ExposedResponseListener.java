/*
 * Bridges a network response to an exposed listener. Responses with a JSON body are parsed off the
 * calling thread by ParseArticleListTask, which is given this listener, and errors are passed on
 * with their code and message.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.infoflow.qiqu.model.network.framework.ResponseListenerExposed;
import com.uc.util.base.thread.ThreadManager;

final class ExposedResponseListener implements ResponseListener {
    final InfoFlowController controller;
    final ResponseListenerExposed exposedListener;

    ExposedResponseListener(InfoFlowController controller, ResponseListenerExposed exposedListener) {
        this.controller = controller;
        this.exposedListener = exposedListener;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // A response without JSON is dropped, and the exposed listener hears nothing about it.
        if (response.json != null) {
            // Thread id 1 is given to ThreadManager, which runs the task there, so the network
            // callback returns without parsing.
            ThreadManager.post(1, new ParseArticleListTask(this, response));
        }
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        // Only the error's code and message go on, not the error object.
        this.exposedListener.onErrorResponse(error.errorCode, error.message);
    }
}
