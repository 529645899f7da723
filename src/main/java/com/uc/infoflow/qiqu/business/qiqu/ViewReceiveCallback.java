/*
 * Installs a received view as the owner's header. Any header already present is removed from the
 * owner's content LinearLayout first, so at most one header added this way is present. The new
 * view is appended last with MATCH_PARENT size. The value must be a View and contentView must be a
 * LinearLayout, or a cast fails.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class ViewReceiveCallback implements ValueCallback {
    final ArticleDetailWindow3 owner;

    ViewReceiveCallback(ArticleDetailWindow3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        View view = (View) obj;
        LinearLayout linearLayout = (LinearLayout) owner.contentView;
        if (this.owner.headerView != null) {
            linearLayout.removeView(this.owner.headerView);
        }
        this.owner.headerView = view;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        linearLayout.addView(this.owner.headerView, layoutParams);
    }
}
