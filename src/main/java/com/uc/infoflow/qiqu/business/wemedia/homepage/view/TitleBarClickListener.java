/*
 * Forwards any title bar click to the header's listener as action item 90021. If no listener is
 * set, the click does nothing.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
    final HeaderView owner;

    TitleBarClickListener(HeaderView headerView) {
        owner = headerView;
    }

    @Override
    public final void onClick(View view) {
        if (owner.titleBarListener != null) {
            owner.titleBarListener.onTitleBarActionItemClick(90021);
        }

    }
}
