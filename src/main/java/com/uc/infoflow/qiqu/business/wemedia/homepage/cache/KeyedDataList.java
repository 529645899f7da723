package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.wemedia.bean.Article2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ColumnKey;
import com.uc.infoflow.qiqu.business.wemedia.grid.ArgUtils;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

import java.util.List;

/**
 * Column article view. args[0] is wmId and args[1] is columnId.
 */
public final class KeyedDataList implements IDataList {
    final ColumnListModel owner;

    public KeyedDataList(ColumnListModel columnListModel) {
        this.owner = columnListModel;
    }

    @Override
    public final Object getItem(int idx, Object[] args) {
        Object obj = null;
        String str = (String) ArgUtils.getArg(0, args);
        String str2 = (String) ArgUtils.getArg(1, args);
        // If either id is null or empty, getItem returns null and getCount returns 0.
        if (!(StringUtils.isEmpty(str) || StringUtils.isEmpty(str2))) {
            ColumnKey of = ColumnKey.of(str, str2);
            List list = (List) owner.columnCache.get(of);
            // idx is not bounds-checked against the list.
            obj = list == null ? null : (Article2) list.get(idx);
        }
        return obj;
    }

    @Override
    public final int getCount(Object... args) {
        int i = 0;
        String str = (String) ArgUtils.getArg(0, args);
        String str2 = (String) ArgUtils.getArg(1, args);
        if (!(StringUtils.isEmpty(str) || StringUtils.isEmpty(str2))) {
            ColumnKey of = ColumnKey.of(str, str2);
            List list = (List) owner.columnCache.get(of);
            i = list == null ? 0 : list.size();
        }
        return i;
    }
}
