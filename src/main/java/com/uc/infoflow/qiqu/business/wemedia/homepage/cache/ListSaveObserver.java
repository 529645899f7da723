/*
 * Receives a column's article list from the network for ColumnListModel: the in-memory list is
 * replaced, the stored rows for that author and column are rewritten, and listeners are told the
 * load finished. The request arguments carry the author id and column id in that order.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.ColumnTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ArticleList;

import java.util.ArrayList;
import java.util.List;

final class ListSaveObserver implements Observer {
    final ColumnListModel owner;

    ListSaveObserver(ColumnListModel model) {
        this.owner = model;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        ArticleList articleList = (ArticleList) result;
        // Both ids are needed for the key; a shorter argument list or a null response is dropped
        // without any notification.
        if (articleList != null && args != null && args.size() > 1) {
            String wmId = (String) args.get(0);
            String columnId = (String) args.get(1);
            ColumnListModel columnListModel = this.owner;
            List<Article2> articles = articleList.items;
            if (articles != null) {
                ColumnKey key = ColumnKey.of(wmId, columnId);

                // Clearing first makes the response replace the cached column rather than extend
                // it.
                columnListModel.getOrCreateList(key).clear();
                columnListModel.getOrCreateList(key).addAll(articles);
                List columnList = (List) columnListModel.columnCache.get(key);
                if (columnList != null) {
                    List articlesToSave = new ArrayList();
                    // Each article is stamped with its author and column ids so the inserted rows
                    // match the wmId and colId filter the delete uses.
                    for (Article2 article : (List<Article2>) columnList) {
                        article.wmId = key.wmId;
                        article.colId = key.colId;
                        articlesToSave.add(article);
                    }
                    // Old rows for the column are removed before the new list is handed over for
                    // insertion; both calls are asynchronous.
                    columnListModel.database.deleteRowsAsync(new ColumnDef[]{ColumnTable.wmId, ColumnTable.colId}, new String[]{key.wmId, key.colId}, null);
                    columnListModel.database.insertListAsync(articlesToSave);
                }
            }
            // Success is reported even when the response has no item list, in which case the cache
            // is left unchanged.
            this.owner.notifyLoadSuccess(wmId, columnId, true);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List args) {
        if (args != null && args.size() > 1) {
            String wmId = (String) args.get(0);
            String columnId = (String) args.get(1);
            ColumnListModel.notifyLoadError(this.owner, wmId, columnId, true);
        }
    }
}
