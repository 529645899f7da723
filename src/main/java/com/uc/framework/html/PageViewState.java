/*
 * Holds per-page view state: image holders registered by the composer and a vertical band around
 * the window. The band reaches a quarter of the window height above and below it, e.g. a 2000 px
 * window gives -500 to 2500.
 */
package com.uc.framework.html;

import android.content.Context;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

public final class PageViewState {

    public int mBottomBound;
    public List mImageHolders = new ArrayList();
    private Context mContext;
    private IUiObserver mObserver;
    public int mTopBound;

    public PageViewState(Context context, IUiObserver observer) {
        mContext = context;
        mObserver = observer;
        int baseBound = HardwareUtil.windowHeight / 4;
        mTopBound = -baseBound;
        mBottomBound = baseBound + HardwareUtil.windowHeight;
    }
}
