/*
 * Passes the outcome of an interest upload request to an InterestCardManager.UploadListener. A
 * response calls onUploadSuccess and an error calls onUploadFailed, each after a debug log line.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.util.base.log.Log;

final class InterestUploadResponseListener implements ResponseListener {
    final InterestCardManager.UploadListener listener;
    final InterestCardManager manager;

    InterestUploadResponseListener(InterestCardManager interestCardManager, InterestCardManager.UploadListener uploadListener) {
        this.manager = interestCardManager;
        this.listener = uploadListener;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        // With a null listener both outcomes are ignored, including the log line.
        if (this.listener != null) {
            Log.d("InterestCardManager", "Upload success!!");
            this.listener.onUploadSuccess();
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (this.listener != null) {
            Log.d("InterestCardManager", "Upload failed!!");
            this.listener.onUploadFailed();
        }
    }
}
