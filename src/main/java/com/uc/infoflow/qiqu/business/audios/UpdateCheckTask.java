/*
 * Decides whether the current channel's data is stale, using a limit configured in minutes and
 * turned into seconds. Fresh data, or a limit of zero or less, reports a successful load. Stale
 * data resets the current content tab, reports a failed load and sends a forced automatic refresh
 * through the window as action 23.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;

final class UpdateCheckTask implements Runnable {
    final ResolveItemTask owner;
    final long updateTime;

    UpdateCheckTask(ResolveItemTask task, long time) {
        owner = task;
        updateTime = time;
    }

    @Override
    public final void run() {
        AudioChannelWindow win = owner.audioWindow;
        win.getCurrentTab();
        // Converted to seconds, the unit in which the comparison treats updateTime.
        long curr = System.currentTimeMillis() / 1000;
        long delta = ConfigHelper.getInt("info_flow_audio_update_time") * 60;
        // For example, a 30-minute setting gives 1800 s, so data refreshed 2000 s ago is stale and
        // data refreshed 1000 s ago is fresh. With a positive limit, an updateTime of 0 always
        // counts as stale.
        if (delta <= 0 || (curr - updateTime) <= delta) {
            // 不用强制更新
            win.notifyLoadState(true);
        } else {
            // 本地时间过期，强制更新
            if (win.channelView != null && win.getCurrentTabView() instanceof InfoFlowChannelContentTab) {
                ((InfoFlowChannelContentTab) win.getCurrentTabView()).resetTabStates();
            }
            win.notifyLoadState(false);
            ActionParams p = ActionParams.obtain();
            p.put(ParamKeys.FORCE_REFRESH, true);
            p.put(ParamKeys.AUTO_REFRESH, true);
            p.put(ParamKeys.REFRESH_METHOD, 0);
            p.put(ParamKeys.CHANNEL_ID, win.getCurrentChannelId());
            p.put(ParamKeys.WINDOW_TYPE, 1002);
            // Id 23 is not handled by the window's switch, so it is forwarded to the parent
            // observer.
            win.handleAction(23, p, null);
            p.recycle();
            // Only the first forced refresh is stamped, and in milliseconds, unlike the seconds
            // used above.
            if (win.lastUpdateTime == 0) {
                win.lastUpdateTime = System.currentTimeMillis();
            }
        }
    }
}
