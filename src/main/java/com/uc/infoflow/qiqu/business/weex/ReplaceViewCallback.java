/*
 * Swaps the view passed to this callback into a WeexWindow's content view, which must be a
 * LinearLayout. The previous placeholder view is removed first, so repeated calls keep only the
 * latest view. The new view is added with match-parent width and height.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class ReplaceViewCallback implements ValueCallback {
    final WeexWindow holder;

    ReplaceViewCallback(WeexWindow weexWindow) {
        this.holder = weexWindow;
    }

    @Override
    public final void onReceiveValue(Object value) {
        View view = (View) value;
        LinearLayout linearLayout = (LinearLayout) this.holder.contentView;
        if (this.holder.placeholderView != null) {
            linearLayout.removeView(this.holder.placeholderView);
        }
        this.holder.placeholderView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        linearLayout.addView(this.holder.placeholderView, layoutParams);
    }
}
