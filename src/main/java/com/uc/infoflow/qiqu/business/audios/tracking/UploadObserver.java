/*
 * Settles the uploader's in-flight batch when the log POST finishes. Both callbacks leave
 * uploadingLogs empty, so the next upload call can start.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;

import java.util.List;

final class UploadObserver implements Observer {
    final EventLogUploader owner;

    UploadObserver(EventLogUploader eventLogUploader) {
        this.owner = eventLogUploader;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        // On success the batch is dropped. The result object and list are ignored.
        this.owner.uploadingLogs.clear();
    }

    // Puts the failed batch back so it is sent with the next upload.
    @Override
    public final void onError(ErrorResponse errResponse, List list) {
        this.owner.pendingBuffer.records.addAll(this.owner.uploadingLogs);
        this.owner.uploadingLogs.clear();
    }
}
