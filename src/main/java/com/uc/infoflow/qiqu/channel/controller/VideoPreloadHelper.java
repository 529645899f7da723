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
            // Number of visible rows; a count of zero or less, or negative positions, means the
            // list is not laid out yet and the method returns.
            int i = (lastVisiblePosition - firstVisiblePosition) + 1;
            ListAdapter adapter = listView.getAdapter();
            if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || i <= 0) {
                return;
            }
            int i2 = ConfigHelper.getInt("iflow_video_preload_downward_index", 1);
            int i3 = ConfigHelper.getInt("iflow_video_preload_once", 4);
            int i4 = ConfigHelper.getInt("iflow_video_preload_candidate_page", 3);
            if (i3 <= 0) {
                return;
            }
            int min;
            // The window starts (candidate_page - downward_index) / 2 screens above the first
            // visible row, using integer division, and is clamped to 0. With defaults 3 and 1 and
            // 5 visible rows at 20, it starts at 15.
            int firstVisiblePosition2 = firstVisiblePosition - (i * ((int) Math.floor((i4 - i2) / 2)));
            if (firstVisiblePosition2 < 0) {
                min = 0;
            } else {
                min = firstVisiblePosition2;
            }
            // Extra rows after the last visible one, chosen so the window spans candidate_page
            // screens, then capped at the adapter's last index. In the example this is 15 - 5 - 5
            // = 5, ending at 29.
            firstVisiblePosition2 = ((i4 * i) - (firstVisiblePosition - min)) - i;
            if (lastVisiblePosition + firstVisiblePosition2 > adapter.getCount() - 1) {
                firstVisiblePosition2 = (adapter.getCount() - 1) - lastVisiblePosition;
            }
            Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo [firstVisible: " + firstVisiblePosition + ", lastVisible: " + lastVisiblePosition + ", candidateBegin: " + min + ", candidateEnd: " + (lastVisiblePosition + firstVisiblePosition2) + "]");
            SparseArray sparseArray = new SparseArray();
            List arrayList = new ArrayList();
            for (int i5 = min; i5 <= lastVisiblePosition + firstVisiblePosition2; i5++) {
                Object item = adapter.getItem(i5);
                if (item instanceof Article) {
                    Article article = (Article) item;
                    Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo [article.channelId: " + article.channelId + ", styleType: " + article.getSecondaryInfo().styleType + ", title: " + article.getSecondaryInfo().title + "]");
                    // Only these style and item types count as video candidates.
                    if (article.getSecondaryInfo().styleType == 27 || article.getSecondaryInfo().styleType == 20 || article.getSecondaryInfo().itemType == 30) {
                        sparseArray.put(i5, article);
                        arrayList.add(Integer.valueOf(i5));
                    }
                }
            }
            if (arrayList.size() > 0) {
                // Sorted by distance from the first visible row. At most preload_once of them are
                // sent, and each must have a non-empty id and video URL.
                Collections.sort(arrayList, new IndexDistanceComparator(firstVisiblePosition, i2));
                Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo sorted@" + arrayList + "]");
                if (i3 > arrayList.size()) {
                    i3 = arrayList.size();
                }
                for (int i5 = 0; i5 < i3; i5++) {
                    min = ((Integer) arrayList.get(i5)).intValue();
                    Article article2 = (Article) sparseArray.get(min);
                    if (article2 != null && StringUtils.isNotEmpty(article2.getId()) && StringUtils.isNotEmpty(article2.getVideoUrl())) {
                        Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo article [index: " + min + ", pageUrl: " + article2.getVideoUrl() + ", articleId: " + article2.getId() + ", title: " + article2.getSecondaryInfo().title + "]");
                        MediaPlayerManager mediaPlayerManager = MediaPlayerManager.getInstance();
                        String pageUrl = article2.getVideoUrl();
                        String articleId = article2.getId();
                        String title = article2.getSecondaryInfo().title;
                        Message message = Message.obtain();
                        message.what = MessageIds.PRELOAD_VIDEO;
                        Bundle data = message.getData();
                        data.putString("pageUrl", pageUrl);
                        data.putString("articleId", articleId);
                        data.putString("title", title);
                        mediaPlayerManager.dispatcher.sendMessageDelayed(message, 0L);
                    }
                }
            }
        } finally {
            long elapsed = System.nanoTime() - nanoTime;
            Log.d("VideoDev", "InfoflowVideoPreloadHelper :preloadVideo in [milli: " + (elapsed / 1000000L) + ", nano: " + elapsed + "]");
        }
    }
}
