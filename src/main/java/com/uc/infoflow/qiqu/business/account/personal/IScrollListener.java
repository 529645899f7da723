/*
 * Lets any implementer accept an AbsListView.OnScrollListener for its list's scroll events.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.widget.AbsListView;

/**
 * 可设置 AbsListView.OnScrollListener 的对象
 */
public interface IScrollListener {

    void setOnScrollListener(AbsListView.OnScrollListener l);

}
