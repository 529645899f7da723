/*
 * Exposes the per-column article lists cached in ColumnListModel as an indexed list, with the
 * author id and column id passed as the first two call arguments.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.grid.ArgUtils;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

import java.util.List;

public final class KeyedDataList implements IDataList {
    final ColumnListModel owner;

    public KeyedDataList(ColumnListModel model) {
        this.owner = model;
    }

    @Override
    public final Object getItem(int idx, Object[] args) {
        Object item = null;
        String wmId = (String) ArgUtils.getArg(0, args);
        String columnId = (String) ArgUtils.getArg(1, args);
        // Both ids must be non-empty; otherwise getItem gives null without touching the cache.
        if (!(StringUtils.isEmpty(wmId) || StringUtils.isEmpty(columnId))) {
            ColumnKey key = ColumnKey.of(wmId, columnId);
            List list = (List) owner.columnCache.get(key);
            // idx must be below getCount for the same ids, since List.get throws otherwise; a
            // column not yet cached gives null.
            item = list == null ? null : (Article2) list.get(idx);
        }
        return item;
    }

    @Override
    public final int getCount(Object... args) {
        int count = 0;
        String wmId = (String) ArgUtils.getArg(0, args);
        String columnId = (String) ArgUtils.getArg(1, args);
        // Same key rules as getItem, so a missing id or an uncached column counts as 0.
        if (!(StringUtils.isEmpty(wmId) || StringUtils.isEmpty(columnId))) {
            ColumnKey key = ColumnKey.of(wmId, columnId);
            List list = (List) owner.columnCache.get(key);
            count = list == null ? 0 : list.size();
        }
        return count;
    }
}
