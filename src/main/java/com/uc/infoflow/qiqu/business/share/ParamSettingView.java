package com.uc.infoflow.qiqu.business.share;

/**
 * Task that takes the share platform window off the screen (the window's hideWindowTask).
 */
final class ParamSettingView implements Runnable {
    final SharePlatformWindow window;

    ParamSettingView(SharePlatformWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        this.window.dismiss();
    }
}
