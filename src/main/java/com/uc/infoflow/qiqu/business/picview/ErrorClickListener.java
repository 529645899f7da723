/*
 * Forwards a click to the owning tab's listener as an error click with that tab's index, and
 * ignores it when the tab has no listener.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.View;

final class ErrorClickListener implements View.OnClickListener {
    final PicViewPictureTab tab;

    ErrorClickListener(PicViewPictureTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        if (tab.clickListener != null) {
            tab.clickListener.onErrorClick(tab.tabIndex);
        }
    }
}
