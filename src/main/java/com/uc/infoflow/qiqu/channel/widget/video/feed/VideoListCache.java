/*
 * Holds one static list of items. setList replaces it entirely and getCount reports its size. The
 * singleton returned by getInstance has no state of its own, because both operations work on the
 * static field.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import java.util.ArrayList;
import java.util.List;

public final class VideoListCache {

    static List list = new ArrayList();

    public static VideoListCache getInstance() {
        return Holder.INSTANCE;
    }

    private VideoListCache() {
    }

    public static void setList(List list) {
        VideoListCache.list = list;
    }

    public static int getCount() {
        return list.size();
    }

    private static final class Holder {

        private static final VideoListCache INSTANCE = new VideoListCache();
    }
}
