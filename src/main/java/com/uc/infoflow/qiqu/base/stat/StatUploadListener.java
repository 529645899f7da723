/*
 * Completes one InfoFlowStatManager upload. On success it drops the sent batch. On error it puts
 * the batch back into the cache for the next flush. Both paths empty uploadingRecords, which lets
 * flushRecords start another upload.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.util.base.log.Log;

final class StatUploadListener implements ResponseListener {
    final InfoFlowStatManager manager;

    StatUploadListener(InfoFlowStatManager infoFlowStatManager) {
        this.manager = infoFlowStatManager;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        Log.i(InfoFlowStatManager.TAG, "Http Request Success!!!");
        this.manager.uploadingRecords.clear();
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        this.manager.statCache.records.addAll(this.manager.uploadingRecords);
        this.manager.uploadingRecords.clear();
    }
}
