/*
 * Runnable that asks VideoPreloadHelper to preload the videos visible in the held ListView; when
 * the list is null, running it does nothing.
 */
package com.uc.infoflow.qiqu.business.media;

import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.controller.VideoPreloadHelper;

final class ListRefreshRunnable implements Runnable {
    final MediaPlayerManager owner;
    final ListView listView;

    ListRefreshRunnable(MediaPlayerManager mediaPlayerManager, ListView listView2) {
        owner = mediaPlayerManager;
        listView = listView2;
    }

    @Override
    public final void run() {
        if (listView != null) {
            VideoPreloadHelper.preloadVisibleVideos(listView);
        }
    }
}
