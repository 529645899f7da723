/*
 * Picks video articles in and around the visible rows of a ListView and asks MediaPlayerManager to
 * preload up to a configured number of them. It builds a candidate window about candidatePages
 * screens tall, keeps the video-type articles, sorts their positions with IndexDistanceComparator
 * around the first visible row, and sends one PRELOAD_VIDEO message per chosen article. The
 * finally block logs the time taken.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoPreloadHelper {
    // Ranking weight of a position relative to the anchor; positions before the anchor get an extra offset.
    static int candidatePriority(int anchor, int position, int downwardIndex) {
        // Example with anchor 10 and downwardIndex 1: position 12 scores 0 + 20 = 20, while
        // position 8 scores 1*10-1 + 20 = 29. With downwardIndex 0 the offset becomes -1.
        return (position >= anchor ? 0 : downwardIndex * 10 - 1) + Math.abs(anchor - position) * 10;
    }

    public static void preloadVisibleVideos(ListView listView) {
        long nanoTime = System.nanoTime();
        try {
            Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo begin");
            if (listView == null) {
                return;
            }
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int visibleCount = (lastVisiblePosition - firstVisiblePosition) + 1;
            ListAdapter adapter = listView.getAdapter();
            // Returns early when no rows are laid out, for example on an empty list.
            if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || visibleCount <= 0) {
                return;
            }
            // Values read from config, with defaults of 1, 4 and 3 when a key is unset.
            int downwardIndex = ConfigHelper.getInt("iflow_video_preload_downward_index", 1);
            int maxPreloads = ConfigHelper.getInt("iflow_video_preload_once", 4);
            int candidatePages = ConfigHelper.getInt("iflow_video_preload_candidate_page", 3);
            // A zero or negative preload count turns preloading off entirely.
            if (maxPreloads <= 0) {
                return;
            }
            int candidateBegin;
            // Example with the defaults, first=20 and last=29 (visibleCount 10): (3-1)/2 is 1, so
            // windowStart is 20-10 = 10, one screen above. A negative start is clamped to 0.
            int windowStart = firstVisiblePosition - (visibleCount * ((int) Math.floor((candidatePages - downwardIndex) / 2)));
            if (windowStart < 0) {
                candidateBegin = 0;
            } else {
                candidateBegin = windowStart;
            }
            // Fills the window out to candidatePages screens below the last visible row. With the
            // numbers above: 30 - (20-10) - 10 = 10, so the window ends at 39. With first=5 the
            // start clamps to 0 and extraRows becomes 30-5-10 = 15, so rows lost above are added
            // below. The end is capped at the adapter's last index.
            int extraRows = ((candidatePages * visibleCount) - (firstVisiblePosition - candidateBegin)) - visibleCount;
            if (lastVisiblePosition + extraRows > adapter.getCount() - 1) {
                extraRows = (adapter.getCount() - 1) - lastVisiblePosition;
            }
            Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo [firstVisible: " + firstVisiblePosition + ", lastVisible: " + lastVisiblePosition + ", candidateBegin: " + candidateBegin + ", candidateEnd: " + (lastVisiblePosition + extraRows) + "]");
            SparseArray candidates = new SparseArray();
            List positions = new ArrayList();
            for (int position = candidateBegin; position <= lastVisiblePosition + extraRows; position++) {
                Object item = adapter.getItem(position);
                if (item instanceof Article) {
                    Article article = (Article) item;
                    Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo [article.channelId: " + article.channelId + ", styleType: " + article.getSecondaryInfo().styleType + ", title: " + article.getSecondaryInfo().title + "]");
                    if (article.getSecondaryInfo().styleType == 27 || article.getSecondaryInfo().styleType == 20 || article.getSecondaryInfo().itemType == 30) {
                        // Candidates are stored by position so the sorted positions can be mapped
                        // back to their articles.
                        candidates.put(position, article);
                        positions.add(Integer.valueOf(position));
                    }
                }
            }
            if (positions.size() > 0) {
                Collections.sort(positions, new IndexDistanceComparator(firstVisiblePosition, downwardIndex));
                Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo sorted@" + positions + "]");
                // Never tries to take more positions than there are candidates.
                if (maxPreloads > positions.size()) {
                    maxPreloads = positions.size();
                }
                for (int index = 0; index < maxPreloads; index++) {
                    int position = ((Integer) positions.get(index)).intValue();
                    Article article = (Article) candidates.get(position);
                    // Articles without an id or a video URL are skipped, but they still use up one
                    // of the maxPreloads slots.
                    if (article != null && StringUtils.isNotEmpty(article.getId()) && StringUtils.isNotEmpty(article.getVideoUrl())) {
                        Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo article [index: " + position + ", pageUrl: " + article.getVideoUrl() + ", articleId: " + article.getId() + ", title: " + article.getSecondaryInfo().title + "]");
                        MediaPlayerManager mediaPlayerManager = MediaPlayerManager.getInstance();
                        String pageUrl = article.getVideoUrl();
                        String articleId = article.getId();
                        String title = article.getSecondaryInfo().title;
                        Message message = Message.obtain();
                        message.what = MessageIds.PRELOAD_VIDEO;
                        Bundle data = message.getData();
                        data.putString("pageUrl", pageUrl);
                        data.putString("articleId", articleId);
                        data.putString("title", title);
                        // Each message carries pageUrl, articleId and title in its data Bundle and
                        // is queued with no delay.
                        mediaPlayerManager.dispatcher.sendMessageDelayed(message, 0L);
                    }
                }
            }
        } finally {
            // Runs on the early returns too, logging the elapsed time in both milliseconds and
            // nanoseconds.
            long elapsed = System.nanoTime() - nanoTime;
            Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo in [milli: " + (elapsed / 1000000L) + ", nano: " + elapsed + "]");
        }
    }
}
