/*
 * Reacts to a file event from OfflineFileObserver. It first marks the download task named after
 * the file as state 2. The action code then picks the lookup: 1001 works from the file's own name,
 * and 1002 works from the ajax item's linked URL. List rows are removed only when every related
 * download is complete. Each path that reaches the end sets the controller's hasOfflineContent to
 * true; the early returns leave it unchanged.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.business.offline.model.OfflineTaskModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineDownloadModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineItem;
import com.uc.infoflow.qiqu.business.offline.model.OfflineItemModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;

import java.io.File;
import java.util.List;

final class OfflineDeleteTask
implements Runnable {
    final OfflineFileObserver owner;
    final int action;
    final File file;

    OfflineDeleteTask(OfflineFileObserver offlineFileObserver, File file, int n) {
        this.owner = offlineFileObserver;
        this.file = file;
        this.action = n;
    }

    @Override
    public final void run() {
        OfflineDownloadModel offlineDownloadModel = OfflineDownloadModel.getInstance();
        String name = this.file.getName();
        // The task row is updated for every action, including codes other than 1001 and 1002.
        offlineDownloadModel.database.update(new ColumnDef[]{OfflineTaskModel.STATE}, new String[]{"2"}, name);
        switch (this.action) {
            default: {
                break;
            }
            // Collects the ids of all items stored under this file's name.
            case 1001: {
                List items = OfflineItemModel.getInstance().queryItems(this.file.getName());
                // With no related items there is nothing to wait for, so the rows are removed
                // right away and the method returns without touching the flag.
                if (items == null) {
                    OfflineListModel.getInstance().removeItems(this.file.getName());
                    return;
                }
                String[] ids = new String[items.size()];
                int count = 0;
                for (Object item : items) {
                    ids[count] = ((OfflineItem)item).id;
                    count++;
                }
                // Any unfinished id stops the removal; a later event for another file runs this
                // check again.
                if (!OfflineDownloadModel.getInstance().isAllCompleted(ids)) {
                    return;
                }
                OfflineListModel.getInstance().removeItems(this.file.getName());
                break;
            }
            // Looks up the ajax item by file name, then gathers every sibling under the same URL.
            case 1002: {
                OfflineItem offlineItem = OfflineItemModel.getInstance().getItem(this.file.getName());
                // An unknown file or a URL with no siblings ends the task without removing
                // anything.
                if (offlineItem == null) return;
                List items = OfflineItemModel.getInstance().queryItems(offlineItem.url);
                if (items == null) return;
                Object[] ids = new String[items.size()];
                int count = 0;
                for (Object other : items) {
                    // Ids are compared ignoring case when skipping the item itself.
                    if (((OfflineItem)other).id.equalsIgnoreCase(offlineItem.id)) continue;
                    ids[count] = ((OfflineItem)other).id;
                    count++;
                }
                // The item's own id is skipped, and its slot takes the url instead. Example: three
                // items with one match gives two ids then the url. With no match, count equals the
                // size and the url is left out.
                if (count < items.size()) {
                    ids[count] = offlineItem.url;
                }
                // The array is String[] at runtime, so the cast back succeeds.
                if (!OfflineDownloadModel.getInstance().isAllCompleted((String[])ids)) {
                    return;
                }
                OfflineListModel.getInstance().removeItems(offlineItem.url);
            }
        }
        // Reached after a removal or for an action with no case; the early returns above skip it.
        this.owner.controller.hasOfflineContent = true;
    }
}
