/*
 * Handles a click on the tip text: starts hiding the tip, then posts ReportTypeRunnable on the
 * tip's view 400 ms later to report the tip type.
 */
package com.uc.infoflow.qiqu.channel.widget;

import android.view.View;

final class TextClickListener implements View.OnClickListener {
    final InfoflowRefreshTips tips;

    TextClickListener(InfoflowRefreshTips infoflowRefreshTips) {
        this.tips = infoflowRefreshTips;
    }

    @Override
    public final void onClick(View view) {
        this.tips.hideTips(true);
        this.tips.postDelayed(new ReportTypeRunnable(this), 400);
    }
}
