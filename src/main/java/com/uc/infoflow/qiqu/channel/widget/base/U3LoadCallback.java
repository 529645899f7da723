package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.temp.Timer;

/**
 * Timer settings with a fixed id of 1. getRunnable builds a new RefreshRunnable on every call.
 * The interval is the layout's own (setCurrentTab, in milliseconds: 3800, 5000).
 */
final class U3LoadCallback implements Timer.IConfig {
    final DotTabPagerLayout layout;

    U3LoadCallback(DotTabPagerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final int getId() {
        return 1;
    }

    @Override
    public final Runnable getRunnable() {
        return new RefreshRunnable(this);
    }

    @Override
    public final int getTime() {
        return this.layout.mCurrentTab;
    }
}
