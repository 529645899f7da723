/*
 * Runnable that smoothly scrolls a list by a given pixel distance when it runs, so the scroll can
 * be posted to happen later.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.widget.ListView;

final class SmoothScrollTask implements Runnable {
    final VideoImmerseWinAssistant assistant;
    final ListView listView;
    final int scrollDistance;
    final int scrollDuration;

    SmoothScrollTask(VideoImmerseWinAssistant assistant, ListView listView, int scrollDistance, int unused) {
        this.assistant = assistant;
        this.listView = listView;
        this.scrollDistance = scrollDistance;
        // The duration is always 1500 ms.
        scrollDuration = 1500;
    }

    @Override
    public final void run() {
        listView.smoothScrollBy(scrollDistance, scrollDuration);
    }
}
