/*
 * Finishes the model's first database load: converts the rows to items, merges them into the
 * model's list, trims it to 100, answers every queued callback, broadcasts the new count, then
 * marks the model loaded.
 */
package com.uc.infoflow.qiqu.business.newsrecord.db;

import com.uc.framework.database.DaoObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class NewsDataLoadObserver implements DaoObserver {
    final NewsDataModel model;

    NewsDataLoadObserver(NewsDataModel model) {
        this.model = model;
    }

    @Override
    public final void onResult(Object result) {
        // A null result counts as no rows.
        List records = result == null ? new ArrayList() : (List) result;
        List loadedItems = NewsDataModel.toNewsItems(records);
        NewsDataModel currentModel;
        (currentModel = this.model).items = currentModel.mergeItems(currentModel.items, loadedItems);
        currentModel.trimItems(currentModel.items);
        Iterator iterator = currentModel.pendingCallbacks.iterator();

        while (iterator.hasNext()) {
            NewsDataModel.IOnGetCallback callback = (NewsDataModel.IOnGetCallback) iterator.next();
            // Each callback gets its own copy, so changes to it do not touch the model's list.
            callback.onResult(new ArrayList(currentModel.items));
        }

        this.model.notifyDataChanged();
        this.model.loaded = true;
        this.model.pendingCallbacks.clear();
    }
}
