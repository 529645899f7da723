/*
 * Database callback that takes a list of OfflineTask rows and collects each task's path as an id.
 * It then drops those ids from OfflineItemModel and from the OfflineDownloadModel it was built
 * with.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.framework.database.DaoObserver;

import java.util.List;

public final class DownloadListObserver implements DaoObserver {
    final OfflineDownloadModel callback;

    public DownloadListObserver(OfflineDownloadModel model) {
        this.callback = model;
    }

    @Override
    public final void onResult(Object result) {
        List<OfflineTask> tasks = (List) result;
        // A null result means nothing to remove. An empty list still calls both removals, with an
        // empty array.
        if (tasks != null) {
            String[] ids = new String[tasks.size()];
            int i = 0;
            for (OfflineTask task : tasks) {
                ids[i] = task.path;
                i++;
            }
            OfflineItemModel.getInstance().removeItems(ids);
            this.callback.removeTasks(ids);
        }
    }
}
