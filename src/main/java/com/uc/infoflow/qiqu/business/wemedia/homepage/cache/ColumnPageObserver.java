/*
 * Handles the reply to one next-page column request. On success it appends the returned articles
 * to the cached column only when the column's last cached pos still equals the pos the request was
 * anchored at, then reports success. An empty page is reported as success with status 0, and an
 * error reports a failed next-page load.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ArticleList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class ColumnPageObserver implements Observer {
    final ColumnListModel model;
    final long position;

    ColumnPageObserver(ColumnListModel model, long position) {
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        ArticleList articleList = (ArticleList) result;
        // The reply must carry the author and column ids that loadColumn put into the request
        // args.
        if (articleList != null && args != null && args.size() > 1) {
            String wmId = (String) args.get(0);
            String columnId = (String) args.get(1);
            ColumnKey key = ColumnKey.of(wmId, columnId);
            long requestedPos = this.position;
            List cachedList = (List) this.model.columnCache.get(key);
            long lastPos = (cachedList == null || cachedList.size() <= 0) ? -1 : ((Article2) cachedList.get(cachedList.size() - 1)).pos;
            // If the cache changed since the request, the last pos differs and the reply is
            // ignored without any notice. A reset column gives -1, and another appended page gives
            // a new pos. Either way no articles are added twice or out of order.
            if (requestedPos == lastPos) {
                if (articleList.items == null || articleList.items.isEmpty()) {
                    this.model.dispatchNotify(new ColumnNotifyItem(wmId, columnId, false, 0, NotifyItem.State.LOAD_SUCCESS));
                    return;
                }
                this.model.getOrCreateList(key).addAll(articleList.items);
                this.model.notifyLoadSuccess(wmId, columnId, false);
            }
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List args) {
        if (args != null && args.size() > 1) {
            ColumnListModel.notifyLoadError(this.model, (String) args.get(0), (String) args.get(1), false);
        }
    }
}
