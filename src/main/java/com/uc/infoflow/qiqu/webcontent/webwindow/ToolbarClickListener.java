/*
 * Click listener that ignores which view was clicked. It sends action 409 with null arguments to
 * the toolbar's observer, and does nothing while the observer is null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final ToolbarView toolbar;

    ToolbarClickListener(ToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view) {
        if (this.toolbar.observer != null) {
            this.toolbar.observer.handleAction(409, null, null);
        }
    }
}
