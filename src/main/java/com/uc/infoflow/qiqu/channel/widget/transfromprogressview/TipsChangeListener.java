/*
 * Forwards parameter-service changes to a RefreshTipsView. Only the "activity_refresh_tips" key
 * passes its new value to refreshTips, and every key, matching or not, returns true.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import com.uc.business.us.UcParamService;

final class TipsChangeListener implements UcParamService.IUcParamChangeListener {
    final RefreshTipsView tipsView;

    TipsChangeListener(RefreshTipsView tipsView) {
        this.tipsView = tipsView;
    }

    @Override
    public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType changeType, String key, String value) {

        if ("activity_refresh_tips".equals(key)) {
            this.tipsView.refreshTips(value);
        }

        return true;
    }
}
