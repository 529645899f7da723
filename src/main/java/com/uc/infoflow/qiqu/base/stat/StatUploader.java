package com.uc.infoflow.qiqu.base.stat;

import com.uc.application.infoflow.model.network.api.ResponseListener;

import java.util.List;

/** Uploads stat records at once, outside the manager's cache (channel edits and the like). */
public final class StatUploader {
    private static final StatUploader INSTANCE = new StatUploader();

    private StatUploader() {
    }

    public static StatUploader getInstance() {
        return INSTANCE;
    }

    public static void upload(List records, ResponseListener listener) {
        InfoFlowStatManager.postRecords(records, listener);
    }
}
