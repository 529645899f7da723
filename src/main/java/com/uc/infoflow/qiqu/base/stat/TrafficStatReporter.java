package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Feed traffic counters: the feed requests answered from the network and the thumbnail and
 * picture bytes that the image loader downloaded. Each report sends the counts gathered since the
 * last one and starts them again.
 */
public final class TrafficStatReporter {
    public final Counters counters = new Counters();
    public final ImageStats imageStats = new ImageStats();

    /** Requests sent to the feed server. */
    public static final class Counters {
        public int requestCount;
    }

    /** Downloaded images, by kind (thumbnails in the list, pictures in the gallery). */
    public static final class ImageStats {
        public float thumbnailSizeKb;
        public int thumbnailCount;
        public float picSizeKb;
        public int picCount;
    }

    public static final class InstanceHolder {
        private static final TrafficStatReporter INSTANCE = new TrafficStatReporter();

        public static TrafficStatReporter getInstance() {
            return INSTANCE;
        }
    }

    public final synchronized void reportTraffic() {
        WaEntry.recordStat("infoflow", new WaBodyBuilder().put("ev_ct", "traffic").put("ev_ac", "feed")
                .put("req", String.valueOf(counters.requestCount))
                .put("thumb_cnt", String.valueOf(imageStats.thumbnailCount))
                .put("thumb_kb", String.valueOf((int) imageStats.thumbnailSizeKb))
                .put("pic_cnt", String.valueOf(imageStats.picCount))
                .put("pic_kb", String.valueOf((int) imageStats.picSizeKb)).build(), new String[0]);
        counters.requestCount = 0;
        imageStats.thumbnailCount = 0;
        imageStats.thumbnailSizeKb = 0f;
        imageStats.picCount = 0;
        imageStats.picSizeKb = 0f;
    }
}
