/*
 * Base class for guide overlays that are built lazily and shown on request. getView creates the
 * view through createView on first use. show plays the view's entry animation and calls markShown
 * only when a view exists and shouldShow agrees, so getView must run first or show does nothing.
 * onThemeChange forwards to the view once it exists.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.content.Context;
import android.view.View;

public abstract class GuideController {
    protected AbstractGuideView guideView;
    protected Context mContext;

    protected abstract AbstractGuideView createView();

    protected abstract void markShown();

    protected abstract boolean shouldShow(Object obj);

    public GuideController(Context context) {
        this.mContext = context;
    }

    public final void onThemeChange() {
        if (this.guideView != null) {
            this.guideView.onThemeChange();
        }
    }

    public final View getView() {
        if (this.guideView == null) {
            this.guideView = createView();
        }
        return this.guideView;
    }

    public final void show(Object obj) {
        if (this.guideView != null && shouldShow(obj)) {
            this.guideView.playEnterAnimation();
            markShown();
        }
    }
}
