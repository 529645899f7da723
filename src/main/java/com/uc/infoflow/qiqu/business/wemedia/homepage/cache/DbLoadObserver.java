/*
 * Handles the stored messages read for one author by MessageModel.load: no rows sends a network
 * request for newer messages, while stored rows are put at the front, published and refreshed if
 * older than 300 seconds.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.database.DaoObserver;

import java.util.List;

final class DbLoadObserver implements DaoObserver {
    final MessageModel model;
    final String wmId;

    DbLoadObserver(MessageModel messageModel, String str) {
        this.model = messageModel;
        this.wmId = str;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list == null || list.isEmpty()) {
            this.model.requestMessages(this.wmId, true);
        } else if (!this.model.hasMessages(this.wmId)) {
            this.model.getOrCreateList(this.wmId).addAll(0, list);
            this.model.publishMessages(this.wmId, true);
            if (this.model.isStale(this.wmId)) {
                this.model.requestMessages(this.wmId, true);
            }
        }
    }
}
