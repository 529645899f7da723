/*
 * Receives the result of the model's query for all push records, wraps it in a LoadResult and
 * hands that to the model's dispatchNotify.
 */
package com.uc.infoflow.qiqu.business.pushrecord.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

/**
 * 数据加载变化通知接口
 */
final class LoadObserver implements DaoObserver {
    final PushMessageModel model;

    LoadObserver(PushMessageModel model) {
        this.model = model;
    }

    /**
     * 结果通知
     *
     * @param obj 返回结果对象
     */
    @Override
    public final void onResult(Object obj) {
        LoadResult loadResult;
        List list = (List) obj;
        // Null and empty results both become LOAD_ERROR with null items; only a list of one or
        // more rows yields LOAD_SUCCESS with that same list.
        if (list == null || list.size() <= 0) {
            loadResult = new LoadResult(NotifyItem.State.LOAD_ERROR, null);
        } else {
            loadResult = new LoadResult(NotifyItem.State.LOAD_SUCCESS, list);
        }
        model.dispatchNotify(loadResult);
    }
}
