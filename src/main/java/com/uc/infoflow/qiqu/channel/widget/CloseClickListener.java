/*
 * Click handler for the refresh tip's close icon; it asks the tip to start its animated hide.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final InfoflowRefreshTips tips;

    CloseClickListener(InfoflowRefreshTips infoflowRefreshTips) {
        this.tips = infoflowRefreshTips;
    }

    @Override
    public final void onClick(View view) {
        this.tips.hideTips(true);
    }
}
