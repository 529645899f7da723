package com.uc.infoflow.qiqu.channel.widget.channel;

/**
 * Switches the bottom tip to the watching state once 2 seconds have passed,
 * otherwise schedules the hide again.
 */
final class BottomTipTimerTask implements Runnable {

    final XiaoJianBottomTip tip;

    BottomTipTimerTask(XiaoJianBottomTip bottomTip) {
        tip = bottomTip;
    }

    @Override
    public final void run() {
        // Acts only once 2000 ms have passed since lastHideTime. Otherwise it calls scheduleHide,
        // so the check repeats until the gap is reached.
        if (System.currentTimeMillis() - tip.lastHideTime >= 2000) {
            tip.setState(XiaoJianBottomTip.State.WATCHING);
            XiaoJianBottomTip.clearHidePending(tip);
        } else {
            tip.scheduleHide();
        }
    }
}
