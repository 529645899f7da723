/*
 * Holds the context, UI observer and article list for a picture view; the list is not final and is
 * set after construction.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class PicViewState {

    final Context mContext;
    final IUiObserver uiObserver;
    List articleList;

    PicViewState(Context context, IUiObserver observer) {
        this.mContext = context;
        this.uiObserver = observer;
    }
}
