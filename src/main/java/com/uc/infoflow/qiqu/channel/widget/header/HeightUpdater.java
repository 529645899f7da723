/*
 * Posted by the ChannelWindow constructor with a 100 ms delay. It sets listContainer's height to
 * HardwareUtil.windowHeight minus the status bar height, for example 1920 − 72 = 1848 px.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.widget.LinearLayout;

import com.uc.base.system.Settings2;
import com.uc.base.util.device.HardwareUtil;

final class HeightUpdater
        implements Runnable {

    final ChannelWindow window;

    HeightUpdater(ChannelWindow win) {
        window = win;
    }

    @Override
    public final void run() {
        window.listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HardwareUtil.windowHeight - Settings2.getStatusBarHeight()));
    }
}
