/*
 * Receives the result of an offline article query and, only when the controller has a loading
 * window, counts read and unread articles and keeps those with download state 1. It stores the
 * three counts on the controller, reports them with the source type and shows the kept articles in
 * the window. With no window the result is dropped. A null list shows an empty list with all
 * counts zero.
 */
package com.uc.infoflow.qiqu.business.offline;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.offline.model.OfflineArticle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OfflineResultObserver implements DaoObserver
{
    final OfflineController controller;

    OfflineResultObserver(OfflineController offlineController)
    {
        controller = offlineController;
    }

    @Override
    public final void onResult(Object result)
    {
        List articles = (List)result;
        if(controller.loadingWindow != null)
        {
            ArrayList downloaded = new ArrayList();
            int readCount = 0;
            int unreadCount = 0;
            if(articles != null)
            {
                for(Iterator iterator = articles.iterator(); iterator.hasNext();)
                {
                    OfflineArticle article = (OfflineArticle)iterator.next();
                    if(article.isBeRead())
                        readCount++;
                    else
                        unreadCount++;
                    // Read and unread cover every article, downloaded or not, while totalCount
                    // covers only the kept ones; e.g. 5 articles, 3 with state 1, 2 read gives
                    // total 3, read 2, unread 3.
                    if(article.downloadState == 1)
                        downloaded.add(article);
                }
            }
            controller.totalCount = downloaded.size();
            controller.readCount = readCount;
            controller.unreadCount = unreadCount;
            WaStatTracker.getInstance();
            WaStatTracker.reportOfflineReadEnter(controller.sourceType, controller.totalCount, controller.readCount, controller.unreadCount);
            controller.loadingWindow.showArticles(downloaded);
        }
    }
}
