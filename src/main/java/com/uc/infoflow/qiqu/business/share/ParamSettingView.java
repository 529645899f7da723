package com.uc.infoflow.qiqu.business.share;

import com.uc.base.util.temp.ResTools;

/**
 * Task that ShareController posts 250 ms after adding the share platform window: once the panel
 * has slid in, the area around it is dimmed (dismiss clears the dim again).
 */
final class ParamSettingView implements Runnable {
    final SharePlatformWindow window;

    ParamSettingView(SharePlatformWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        if (this.window.rootLayout.getParent() != null) {
            this.window.rootLayout.setBackgroundColor(ResTools.getColor("constant_black50"));
        }
    }
}
