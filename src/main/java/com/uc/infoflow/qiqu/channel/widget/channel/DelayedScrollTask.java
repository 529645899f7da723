/*
 * Runnable that smoothly scrolls a list by a given pixel distance when it runs, so a scroll can be
 * posted for later.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.widget.ListView;

final class DelayedScrollTask implements Runnable {
    final VideoImmerseWinAssistant assistant;
    final ListView listView;
    final int scrollDistance;
    final int scrollDuration;

    DelayedScrollTask(VideoImmerseWinAssistant assistant, ListView listView, int scrollDistance, int scrollDuration) {
        this.assistant = assistant;
        this.listView = listView;
        this.scrollDistance = scrollDistance;
        // The duration is always 1500 ms.
        this.scrollDuration = 1500;
    }

    @Override
    public final void run() {
        listView.smoothScrollBy(scrollDistance, scrollDuration);
    }
}
