/*
 * Model result callback with an empty body, so the list it receives is dropped and nothing on the
 * controller is touched.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import com.uc.infoflow.qiqu.business.newsrecord.db.NewsDataModel;

import java.util.List;

final class EmptyResultCallback implements NewsDataModel.IOnGetCallback {
    final NewsRecordController owner;

    EmptyResultCallback(NewsRecordController controller) {
        this.owner = controller;
    }

    @Override
    public final void onResult(List items) {
    }
}
