/*
 * Indexed read access; the extra arguments go to both count and lookup.
 */
package com.uc.infoflow.qiqu.business.wemedia.model;

public interface IDataList {
    int getCount(Object... arg);

    Object getItem(int position, Object... arg);
}
