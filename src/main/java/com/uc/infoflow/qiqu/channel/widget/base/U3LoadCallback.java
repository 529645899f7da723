package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.temp.Timer;

/**
 * Timer task 1 of the dot pager: moves the pager on by one page every five seconds.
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
        return new Runnable() {
            @Override
            public void run() {
                DotTabPagerLayout.advancePager(layout);
            }
        };
    }

    @Override
    public final int getTime() {
        return 5;
    }
}
