package com.uc.infoflow.qiqu.channel.widget.channel;

import android.widget.ListView;

/**
 * Scrolls the list by a distance over a duration once the list has laid out, used when the
 * target video row cannot be scrolled to by position.
 */
final class SmoothScrollFallbackTask implements Runnable {
    final VideoImmerseWinAssistant owner;
    final ListView listView;
    final int distance;
    final int duration;

    SmoothScrollFallbackTask(VideoImmerseWinAssistant owner, ListView listView, int distance, int duration) {
        this.owner = owner;
        this.listView = listView;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final void run() {
        listView.smoothScrollBy(distance, duration);
    }
}
