/*
 * Measures playback timings in static, process-wide state and reports them as performance events
 * through WaEntry. startTimer opens a session that reportTrueT1, reportVpsTime and
 * recordPausedDelta measure from. markBuffering counts buffering starts, which reportBufferTime
 * reads. reportPlayStats forwards a map of play statistics and derives one more timing from it.
 * Because every field is static, only one playback is measured at a time.
 */
package com.uc.infoflow.qiqu.business.media.stat;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.myvideo.MyVideoUtil;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MediaStatHelper {
    /**
     * Number of markBuffering calls since the last reset or cap.
     */
    private static int playCount = 0;
    private static long bufferStartMillis = 0;
    private static long startMillis = 0;
    /**
     * Milliseconds from startTimer to the latest recordPausedDelta. reportPlayStats adds it to
     * a_playt3.
     */
    private static long pausedDelta = 0;

    private static String versionKey = "a_version";
    private static String trueT1Key = "true_t1";
    private static String trueT3Key = "true_t3";
    private static String bf2TimeKey = "bf2_time";
    private static String vpsTimeKey = "vps_time";

    /**
     * Must run before the reports that subtract startMillis. Otherwise they measure from an older
     * start, or from 0 after reset.
     */
    public static void startTimer() {
        startMillis = System.currentTimeMillis();
        pausedDelta = 0;
    }

    /**
     * The elapsed time is computed twice, once for the stat and once for the log, so the two
     * values can differ by a few milliseconds.
     */
    public static void reportTrueT1() {
        WaEntryBuilder waEntryBuilder = new WaEntryBuilder().addParam("ev_ct", "pfmance").addParam("ev_ac", "video_play")
                .addParam(versionKey, MyVideoUtil.getApolloVersion(VideoConstant.VideoViewType.APOLLO))
                .addParam(trueT1Key, String.valueOf(System.currentTimeMillis() - startMillis));
        WaEntry.recordStat("infoflowdev", waEntryBuilder.incrementEventCount(), new String[0]);
        Log.i("VideoDev", "MediaStatHelper: true_t1: " + String.valueOf(System.currentTimeMillis() - startMillis));
    }

    public static void markBuffering() {
        playCount++;
        bufferStartMillis = System.currentTimeMillis();
    }

    /**
     * Reports only from the third markBuffering call on. For example, after calls at 5000, 9000
     * and 12000 ms, a call at 12400 reports bf2_time 400. bufferStartMillis is never cleared, so
     * after a reset only playCount holds the report back.
     */
    public static boolean reportBufferTime() {
        if (playCount > 2 && bufferStartMillis > 0) {
            WaEntryBuilder waEntryBuilder = new WaEntryBuilder().addParam("ev_ct", "pfmance").addParam("ev_ac", "video_play").addParam(bf2TimeKey, String.valueOf(System.currentTimeMillis() - bufferStartMillis))
                    .addParam(versionKey, MyVideoUtil.getApolloVersion(VideoConstant.VideoViewType.APOLLO));
            WaEntry.recordStat("infoflowdev", waEntryBuilder.incrementEventCount(), new String[0]);
            Log.i("VideoDev", "MediaStatHelper: bf2_time: " + String.valueOf(System.currentTimeMillis() - bufferStartMillis));
            return true;
        }
        return false;
    }

    /**
     * Lowers playCount to limit when it is above it; for example, 5 with limit 2 gives 2. A count
     * at or below limit is left as it is.
     */
    public static void capPlayCount(int limit) {
        if (playCount > limit) {
            playCount = limit;
        }
    }

    /**
     * Sets a positive playCount to 0 and clears startMillis, leaving pausedDelta and
     * bufferStartMillis untouched.
     */
    public static void reset() {
        capPlayCount(0);
        startMillis = 0L;
    }

    /**
     * Copies every map entry as a parameter of one ct_video_core event and returns false only for
     * a null map. An a_playt3 value that parses to more than 0 also sends a separate true_t3
     * event. For example, a_playt3 800 with pausedDelta 1200 reports 2000.
     */
    public static boolean reportPlayStats(HashMap statsMap) {
        if (statsMap != null) {
            WaEntryBuilder waEntryBuilder = new WaEntryBuilder().addParam("ev_ct", "ct_video_core");
            Iterator<Map.Entry<String, String>> entryIter = statsMap.entrySet().iterator();
            
            while (entryIter.hasNext()) {
                Map.Entry<String, String> entry = entryIter.next();
                waEntryBuilder.addParam(entry.getKey(), (String) entry.getValue());
                if (entry.getKey().equals("a_playnewt1")) {
                    Log.i("VideoDev", "MediaStatHelper: a_playnewt1: " + entry.getValue());
                } else if (entry.getKey().equals("a_playt3")) {
                    long playLong = StringUtils.parseLong(entry.getValue());
                    if (playLong > 0) {
                        WaEntryBuilder waEntryBuilder1 = new WaEntryBuilder().addParam("ev_ct", "pfmance").addParam("ev_ac", "video_play")
                                .addParam(versionKey, MyVideoUtil.getApolloVersion(VideoConstant.VideoViewType.APOLLO))
                                .addParam(trueT3Key, String.valueOf(playLong + pausedDelta));
                        WaEntry.recordStat("infoflowdev", waEntryBuilder1.incrementEventCount(), new String[0]);
                    }
                }
            }
            WaEntry.recordStat("infoflowdev", waEntryBuilder, new String[0]);
            return true;
        }
        return false;
    }

    public static void reportVpsTime() {
        WaEntryBuilder waEntryBuilder = new WaEntryBuilder().addParam("ev_ct", "pfmance").addParam("ev_ac", "video_play")
                .addParam(versionKey, MyVideoUtil.getApolloVersion(VideoConstant.VideoViewType.APOLLO))
                .addParam(vpsTimeKey, String.valueOf(System.currentTimeMillis() - startMillis));
        WaEntry.recordStat("infoflowdev", waEntryBuilder.incrementEventCount(), new String[0]);
    }

    /**
     * Overwrites instead of adding, so only the latest call since startTimer counts.
     */
    public static void recordPausedDelta() {
        pausedDelta = System.currentTimeMillis() - startMillis;
    }
}
