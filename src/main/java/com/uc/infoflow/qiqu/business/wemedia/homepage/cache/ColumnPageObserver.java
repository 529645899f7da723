package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ArticleList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

/**
 * Adds a follow-up page of articles for the author and column taken from request args 0 and 1.
 */
final class ColumnPageObserver implements Observer {
    final ColumnListModel model;
    final long position;

    ColumnPageObserver(ColumnListModel columnListModel, long j) {
        this.model = columnListModel;
        this.position = j;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        ArticleList articleList = (ArticleList) obj;
        if (articleList != null && list != null && list.size() > 1) {
            String str = (String) list.get(0);
            String str2 = (String) list.get(1);
            ColumnKey create = ColumnKey.of(str, str2);
            long j = this.position;
            List list2 = (List) this.model.columnCache.get(create);
            // Uses -1 when the cache is empty, so a reply after the cache was cleared never
            // matches.
            long j2 = (list2 == null || list2.size() <= 0) ? -1 : ((Article2) list2.get(list2.size() - 1)).pos;
            if (j == j2) {
                if (articleList.items == null || articleList.items.isEmpty()) {
                    // An empty page reports status 0, which marks the end of the column.
                    this.model.dispatchNotify(new ColumnNotifyItem(str, str2, false, 0, NotifyItem.State.LOAD_SUCCESS));
                    return;
                }
                this.model.getOrCreateList(create).addAll(articleList.items);
                this.model.notifyLoadSuccess(str, str2, false);
            }
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        if (list != null && list.size() > 1) {
            ColumnListModel.access$2000(this.model, (String) list.get(0), (String) list.get(1), false);
        }
    }
}
