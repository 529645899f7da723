package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.temp.Timer;

/**
 * Timer settings with a fixed id of 1. getRunnable builds a new RefreshRunnable on every call.
 */
final class TimerConfig implements Timer.IConfig {
    final DotTabPagerLayout layout;

    TimerConfig(DotTabPagerLayout layout) {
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
