/*
 * Sends audio preload statistics to WaEntry and supplies the number of audio items to preload at
 * once, reusing the VideoPreloader base that BasePreloadController drives.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload;

import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.media.myvideo.preload.VideoPreloader;
import com.wa.base.wa.Settings2;
import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 音频预加载统计信息
 */
public final class AudioPreloadStatistic extends VideoPreloader {
    private static int preloadOnceLimit = 6;
    
    /**
     * 音频一次可预加的个数
     */
    @Override
    public final int getPreloadLimit() {
        // The limit is read through ConfigHelper under iflow_audio_preload_once, with
        // preloadOnceLimit (6) passed as the second argument.
        return ConfigHelper.getInt("iflow_audio_preload_once", preloadOnceLimit);
    }
    
    /**
     * Returns false for a null map and true otherwise, even when the map is empty; every key and
     * value must be a String or the casts below throw ClassCastException.
     */
    @Override
    public final boolean sendStatistics(HashMap hashMap) {
        boolean result;
        if (hashMap != null) {
            Settings2 stat = new Settings2().put("ev_ct", "audio_preload");
            Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                stat.put((String) entry.getKey(), (String) entry.getValue());
            }
            WaEntry.recordStat("infoflowdev", stat, new String[0]);
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
