/*
 * Keeps the offline download tasks, items and list entries in step with file notifications from
 * the web-content loader. An added file is not handled here. A task holding this observer, the
 * file and the action code is posted to the work thread. A removed file is handled on the calling
 * thread. The action code decides how the file name is used: under 1002 it is looked up as an item
 * id, and under 1001 it is the key passed to queryItems. The matching ids are then removed from
 * the download tasks, the items and the list, in that order.
 */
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

final class OfflineFileObserver
    implements WebContentOfflineLoader.IOfflineFileObserver
{
    final OfflineController controller;

    OfflineFileObserver(OfflineController offlineController)
    {
        controller = offlineController;
    }

    @Override
    public final void added(File file, int action)
    {
        // OfflineDeleteTask gets the observer, the file and the action code and runs later on the
        // work thread, so nothing has changed when this method returns.
        ThreadManager.post(ThreadManager.THREAD_WORK, new OfflineDeleteTask(this, file, action));
    }

    @Override
    public final void removed(File file, int action)
    {
        switch(action)
        {
        case 1002:
            // The file name is treated as an item id; when no item has it, nothing at all is
            // removed.
            OfflineItem removedItem = OfflineItemModel.getInstance().getItem(file.getName());
            if(removedItem != null)
            {
                List sameUrlItems = OfflineItemModel.getInstance().queryItems(removedItem.url);
                if(sameUrlItems != null)
                {
                    // The array has one slot more than the matches so the shared URL can be
                    // appended last; e.g. two items with that URL give {id1, id2, url}.
                    String ids[] = new String[sameUrlItems.size() + 1];
                    int index = 0;
                    Iterator iterator = sameUrlItems.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        OfflineItem item = (OfflineItem)iterator.next();
                        ids[index] = item.id;
                        index++;
                    } while(true);
                    ids[index] = removedItem.url;
                    // Tasks, items and the list entry are all removed with the same ids array,
                    // tasks first.
                    OfflineDownloadModel.getInstance().removeTasks(ids);
                    OfflineItemModel.getInstance().removeItems(ids);
                    OfflineListModel.getInstance().removeEntry(removedItem.url);
                }
            }
            break;

        case 1001:
            // Here the file name itself is the query key, and it is appended after the matched ids
            // just as the URL is in case 1002.
            List items = OfflineItemModel.getInstance().queryItems(file.getName());
            if(items != null && items.size() > 0)
            {
                String fileIds[] = new String[items.size() + 1];
                int index = 0;
                Iterator iterator = items.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    OfflineItem item = (OfflineItem)iterator.next();
                    fileIds[index] = item.id;
                    index++;
                } while(true);
                fileIds[index] = file.getName();
                OfflineDownloadModel.getInstance().removeTasks(fileIds);
                OfflineItemModel.getInstance().removeItems(fileIds);
                OfflineListModel.getInstance().removeEntry(file.getName());
            } else
            {
                // With no matching items, rows whose task id or cache id column equals the file
                // name are deleted straight from each model's database, and the list entry is
                // still removed.
                OfflineDownloadModel downloadModel = OfflineDownloadModel.getInstance();
                String taskId = file.getName();
                downloadModel.database.delete(new ColumnDef[] {
                    OfflineTaskModel.TASK_ID
                }, new String[] {
                    taskId
                }, null);
                OfflineItemModel itemModel = OfflineItemModel.getInstance();
                String itemId = file.getName();
                itemModel.database.delete(new ColumnDef[] {
                    OfflineCacheModel.ID
                }, new String[] {
                    itemId
                }, null);
                OfflineListModel.getInstance().removeEntry(file.getName());
            }
            break;
        }
    }
}
