package com.uc.infoflow.qiqu.business.offline;

import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.business.offline.model.OfflineCacheModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineDownloadModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineItem;
import com.uc.infoflow.qiqu.business.offline.model.OfflineItemModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineListModel;
import com.uc.infoflow.qiqu.business.offline.model.OfflineTaskModel;
import com.uc.infoflow.qiqu.business.offline.model.WebContentOfflineLoader;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the offline tables in step with files reported by the loader. Additions are posted as a
 * task, and removals delete matching download tasks, items and list entries.
 */
final class OfflineFileObserver
    implements WebContentOfflineLoader.IOfflineFileObserver
{
    final OfflineController controller;

    OfflineFileObserver(OfflineController offlinecontroller)
    {
        controller = offlinecontroller;
    }

    @Override
    public final void added(File file, int i)
    {
        // Handling is posted to ThreadManager queue 1, so added returns at once.
        ThreadManager.post(ThreadManager.THREAD_WORK, new OfflineDeleteTask(this, file, i));
    }

    @Override
    public final void removed(File file, int i)
    {
        // Codes other than 1001 and 1002 are ignored.
        switch(i)
        {
        // For 1002 the file name is an item id. The item's url then finds every item stored under
        // that url.
        case 1002:
            OfflineItem offlineitem = OfflineItemModel.getInstance().getItem(file.getName());
            if(offlineitem != null)
            {
                // If queryItems returns null, nothing is removed. An empty list still removes the
                // url's own task, item and entry.
                List list1 = OfflineItemModel.getInstance().queryItems(offlineitem.url);
                if(list1 != null)
                {
                    // The extra last slot holds the key itself, so rows keyed by it are removed in
                    // the same batch. Example: 2 items give {id1, id2, url}.
                    String ids[] = new String[list1.size() + 1];
                    int k = 0;
                    Iterator iterator1 = list1.iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        OfflineItem offlineitem2 = (OfflineItem)iterator1.next();
                        ids[k] = offlineitem2.id;
                        k++;
                    } while(true);
                    ids[k] = offlineitem.url;
                    // Tasks go first, then items, then the list entry. Both branches use this
                    // order.
                    OfflineDownloadModel.getInstance().removeTasks(ids);
                    OfflineItemModel.getInstance().removeItems(ids);
                    OfflineListModel.getInstance().removeEntry(offlineitem.url);
                }
            }
            break;

        // For 1001 the file name itself is the key that items are stored under.
        case 1001:
            List list = OfflineItemModel.getInstance().queryItems(file.getName());
            if(list != null && list.size() > 0)
            {
                String fileIds[] = new String[list.size() + 1];
                int l = 0;
                Iterator iterator = list.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    OfflineItem offlineitem1 = (OfflineItem)iterator.next();
                    fileIds[l] = offlineitem1.id;
                    l++;
                } while(true);
                fileIds[l] = file.getName();
                OfflineDownloadModel.getInstance().removeTasks(fileIds);
                OfflineItemModel.getInstance().removeItems(fileIds);
                OfflineListModel.getInstance().removeEntry(file.getName());
            } else
            {
                // With no items found, only the rows keyed directly by the name are deleted: the
                // task by TASK_ID and the cache row by ID.
                OfflineDownloadModel offlinedownloadmodel = OfflineDownloadModel.getInstance();
                String s = file.getName();
                offlinedownloadmodel.database.delete(new ColumnDef[] {
                    OfflineTaskModel.TASK_ID
                }, new String[] {
                    s
                }, null);
                OfflineItemModel offlineitemmodel = OfflineItemModel.getInstance();
                String s1 = file.getName();
                offlineitemmodel.database.delete(new ColumnDef[] {
                    OfflineCacheModel.ID
                }, new String[] {
                    s1
                }, null);
                OfflineListModel.getInstance().removeEntry(file.getName());
            }
            break;
        }
    }
}
