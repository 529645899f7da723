/*
 * Forwards any click to the title bar's listener as action item 90001; with no listener set, the
 * click does nothing.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

final class TitleBarActionClickListener implements View.OnClickListener {
    final BaseTitleBar titleBar;

    TitleBarActionClickListener(BaseTitleBar baseTitleBar) {
        this.titleBar = baseTitleBar;
    }

    public final void onClick(View v) {
        if (this.titleBar.titleBarListener != null)
            this.titleBar.titleBarListener.onTitleBarActionItemClick(90001);
    }
}
