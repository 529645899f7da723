package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.guide.VideoTabClickTracker;

/**
 * Shown a moment after the video tab opens while its guide is due: action 330 (type 2) turns the
 * tab's guide back on through the tab observer, and the click is recorded so it is not due again.
 */
final class GuideShowTask implements Runnable {
    final ChannelTabController controller;

    GuideShowTask(ChannelTabController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.controller.pendingTask != this) {
            return;
        }
        this.controller.pendingTask = null;
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.TYPE, 2);
        param.put(ParamKeys.ENABLE, true);
        this.controller.observer.handleAction(330, param, null);
        param.recycle();
        VideoTabClickTracker.getInstance().recordClick();
    }
}
