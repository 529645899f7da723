/*
 * Builds audio analytics events and records them through WaEntry: nearly all go to the "fm" group,
 * and the performance ones go to "infoflowdev". Most methods are static and keep no state; each
 * turns its arguments into one WaStatBuilder keyed by ev_ct and ev_ac. The shared instance also
 * times playback. reportPlay or reportOfflinePlay stamp playStartTime, reportPlayStop turns it
 * into the reported duration and resets it, and getPlayDuration reads it without resetting.
 * reportPlay also stores enterType, which reportPlayStop sends with the stop event.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

import android.media.AudioManager;

import com.uc.application.infoflow.model.bean.card.AlbumTrack.ArticleAlbum;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.event.ListStateEvent;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.vps.RetryFlvRequestInfo;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.myvideo.MyVideoUtil;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaStatBuilder;

import java.util.List;

public final class StatsReporter {
    /**
     * Added to every play time that reportPerformance sends.
     */
    public static long playTimeOffset = 0;
    /**
     * Sent as "continue" only when enterType is 4; in every other case "-1" is sent.
     */
    public int continueFlag = -1;
    /**
     * Set by reportPlay and read back by reportPlayStop, so a stop event carries the entrance of
     * the play that preceded it.
     */
    public int enterType;
    /**
     * Set together with playStartMillis by markPlayStart.
     */
    public String playSource;
    public long playStartMillis;
    /**
     * Playback start stamp in milliseconds: 0 before any play, a positive time while timing, and
     * -1 after reportPlayStop has used it.
     */
    private long playStartTime = 0;

    /**
     * Holder idiom: the single instance is created on the first getInstance call.
     */
    private static final class ReporterHolder {
        private static final StatsReporter instance = new StatsReporter();
    }

    public static StatsReporter getInstance() {
        return ReporterHolder.instance;
    }

    public static void reportIndexEnter(int entrance) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "enter").put("enter", String.valueOf(entrance)).markEvent(), new String[0]);
    }

    /**
     * Nothing happens for a null audio, so enterType and the start time keep their previous
     * values.
     */
    public final void reportPlay(int enterType2, AudioTrack audio) {
        String output;
        if (audio != null) {
            // "audio" is the AudioManager system service. If it is unavailable, output is sent as
            // an empty string.
            AudioManager audioManager = (AudioManager) AppContextHolder.getApplicationContext().getSystemService("audio");
            if (audioManager != null) {
                // "1" means a wired headset is plugged in.
                output = audioManager.isWiredHeadsetOn() ? "1" : "0";
            } else {
                output = "";
            }
            this.enterType = enterType2;
            this.playStartTime = System.currentTimeMillis();
            // network is "0" on Wi-Fi and "1" otherwise. offline shows whether this track is
            // already downloaded.
            WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "radio").put("ev_ac", "play").put("enter", String.valueOf(enterType2)).put("network", NetworkUtil.isWifiNetwork() ? "0" : "1").put("output", String.valueOf(output)).put("id", audio.getId()).put("name", audio.getTitle()).put("audio_time", String.valueOf(audio.getDuration())).put("album_name", audio.getAlbumTitle()).put("audio_category", audio.getCategory()).put("follow", String.valueOf(audio.getSubscribe())).put("offline", AudioDownloadedFileObserver.getInstance().isDownloaded(audio.getId()) ? "1" : "0").put("ch_id", audio.getChannelId()).markEvent(), new String[0]);
        }
    }

    /**
     * Sends nothing when the track is not in the subscribe cache, and then the start stamp is not
     * updated either.
     */
    public final void reportOfflinePlay(String audioId) {
        AudioItem2 track = AudioModelManager.Holder.getInstance().subscribeModel.findTrackInCache(audioId);
        if (track != null) {
            this.playStartTime = System.currentTimeMillis();
            WaStatBuilder builder = new WaStatBuilder().put("ev_ct", "radio").put("ev_ac", "offline_play").put("network", NetworkUtil.isWifiNetwork() ? "0" : "1").put("name", track.getTitle()).put("audio_time", String.valueOf(track.duration)).put("offline", AudioDownloadedFileObserver.getInstance().isDownloaded(track.getId()) ? "1" : "0");
            int offlineCount = 0;
            // Counts how many tracks of the same album are downloaded. For example, 3 of 10 cached
            // tracks on disk gives offline_num "3".
            for (AudioItem2 audioItem2 : (List<AudioItem2>) AudioModelManager.Holder.getInstance().subscribeModel.copyTracks(track.getAlbumId())) {
                if (AudioDownloadedFileObserver.getInstance().isDownloaded(audioItem2.getId())) {
                    offlineCount++;
                }
            }
            WaEntry.recordStat("fm", builder.put("offline_num", String.valueOf(offlineCount)).markEvent(), new String[0]);
        }
    }

    /**
     * Returns the elapsed play time in milliseconds, or 0 when nothing is sent.
     */
    public final long reportPlayStop(int finish, boolean playForUs, float duration, AudioTrack audio, boolean isSkipAd) {
        if (audio == null) {
            return 0;
        }
        // A finished play whose duration is outside 0.01 to 100 is dropped without an event, and
        // playStartTime is left running.
        if (finish == 1 && (((double) duration) < 0.01d || ((double) duration) >= 100.0d)) {
            return 0;
        }
        // For example, a start stamp 1500 ms ago gives 1500. A stamp of 0 or -1 gives 0.
        long currentTimeMillis = this.playStartTime > 0 ? System.currentTimeMillis() - this.playStartTime : 0;
        if (this.playStartTime > 0) {
            // Resetting to -1 makes a second stop for the same play report a duration of 0.
            this.playStartTime = -1;
        }
        // play_op is "0" when playForUs is true. play_pos is duration divided by 100, so 45.5 is
        // sent as "0.455".
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "radio").put("ev_ac", "stop").put("finish", String.valueOf(finish)).put("play_op", playForUs ? "0" : "1").put("play_pos", String.valueOf(duration / 100.0f)).put("duration", String.valueOf(currentTimeMillis)).put("enter", String.valueOf(this.enterType)).put("network", NetworkUtil.isWifiNetwork() ? "0" : "1").put("id", audio.getId()).put("name", audio.getTitle()).put("audio_time", String.valueOf(audio.getDuration())).put("album_name", audio.getAlbumTitle()).put("audio_category", audio.getCategory()).put("follow", String.valueOf(audio.getSubscribe())).put("offline", AudioDownloadedFileObserver.getInstance().isDownloaded(audio.getId()) ? "1" : "0").put("continue", this.enterType == 4 ? String.valueOf(this.continueFlag) : "-1").put("skip_ad", isSkipAd ? "1" : "0").markEvent(), new String[0]);
        return currentTimeMillis;
    }

    public static void reportStatusOperate(int type) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "status").put("ev_ac", "operate").put("op", String.valueOf(type)).markEvent(), new String[0]);
    }

    /**
     * offline is "1" only when hasOfflineTrack finds the last non-null item downloaded.
     */
    public static void reportCardLoad(List audioItems, long channelId, String allName) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "card").put("ev_ac", "load").put("load_card", "1").put("offline", hasOfflineTrack(audioItems) ? "1" : "0").put("ch_id", String.valueOf(channelId)).put("all_name", allName).markEvent(), new String[0]);
    }

    public static void reportCardClick(int clickId, int clickPos) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "card").put("ev_ac", "card_a").put("click", String.valueOf(clickId)).put("click_pos", String.valueOf(clickPos)).markEvent(), new String[0]);
    }

    public static void reportCardMoreClick() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "card").put("ev_ac", "card_a").put("more_click", "1").markEvent(), new String[0]);
    }

    public static void reportGuidanceShow() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "entrance").put("ev_ac", "guidance").put("state", "0").markEvent(), new String[0]);
    }

    public static void reportGuidanceEnd() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "entrance").put("ev_ac", "guidance").put("state", "1").markEvent(), new String[0]);
    }

    public static void reportControllerOperate(int other) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "controller").put("ev_ac", "operate").put("other", String.valueOf(other)).markEvent(), new String[0]);
    }

    public static void reportPushDownload(int pushType, int pushSize) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "push_download").put("ev_ac", "download").put("state", String.valueOf(pushType)).put("count", String.valueOf(pushSize)).markEvent(), new String[0]);
    }

    public static void reportOfflineDownload(int offlineType, int offlineSize) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "radio").put("ev_ac", "offline_down").put("state", String.valueOf(offlineType)).put("count", String.valueOf(offlineSize)).markEvent(), new String[0]);
    }

    public static void reportDownloadError(int errorCode) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "push_download").put("ev_ac", "d_error").put("d_error_code", String.valueOf(errorCode)).markEvent(), new String[0]);
    }

    /**
     * article_id is added only for a non-empty id, while enter is always sent. markEvent runs
     * after all the fields are set.
     */
    public static void reportPlayerEnter(int entrance, String articleId) {
        WaStatBuilder builder = new WaStatBuilder().put("ev_ct", "player").put("ev_ac", "enter");
        if (StringUtils.isNotEmpty(articleId)) {
            builder.put("article_id", String.valueOf(articleId));
        }
        builder.put("enter", String.valueOf(entrance)).markEvent();
        WaEntry.recordStat("fm", builder, new String[0]);
    }

    public static void reportOfflineEnter() {
        // The enter value is fixed at "51" for this entry point.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "player").put("ev_ac", "enter_offline").put("enter", "51").markEvent(), new String[0]);
    }

    public static void reportPlayerFunction(int non) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "player").put("ev_ac", "function").put("function_op", String.valueOf(non)).markEvent(), new String[0]);
    }

    public static void reportSubChannelEnter(int entrance, String tabName) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "sub_ch").put("enter", String.valueOf(entrance)).put("tab_name", tabName).markEvent(), new String[0]);
    }

    public static void reportAlbumFollow(boolean isFollow, String audioName, int pos) {
        // follow_op is "1" for a follow, and follow_in carries pos.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "follow").put("follow_op", isFollow ? "1" : "0").put("album_name", audioName).put("follow_in", String.valueOf(pos)).markEvent(), new String[0]);
    }

    public static void reportAlbumLoad(int errorCode, String id) {
        // load_num carries errorCode.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "load").put("load_num", String.valueOf(errorCode)).put("id", id).markEvent(), new String[0]);
    }

    public static void reportPlayError(int errorWhat, int errorExtra, String audioId) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "error").put("ev_ac", "p_error").put("error_what", String.valueOf(errorWhat)).put("error_extra", String.valueOf(errorExtra)).put("audio_id", audioId).markEvent(), new String[0]);
    }

    public static void reportCardItemClick(int op, long channelId, List audioItems, String allName) {
        // A null list sends nothing.
        if (audioItems != null) {
            WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "card").put("ev_ac", "click").put("click_op", String.valueOf(op)).put("ch_id", String.valueOf(channelId)).put("offline", hasOfflineTrack(audioItems) ? "1" : "0").put("all_name", allName).markEvent(), new String[0]);
        }
    }

    public static void reportListState(ListStateEvent event) {
        // Reports only for channel id "176", and only once the cache holds exactly totalCount
        // tracks. For example, a totalCount of 20 with 18 tracks cached sends nothing.
        if (StringUtils.equals(event.channelId, "176")) {
            List tracks = AudioModelManager.Holder.getInstance().subscribeModel.copyTracks(event.channelId);
            if (event.totalCount == tracks.size()) {
                int offlineCount = 0;
                for (AudioItem audioItem : (List<AudioItem>) tracks) {
                    if (AudioDownloadedFileObserver.getInstance().isDownloaded(audioItem.getId())) {
                        offlineCount++;
                    }
                }
                WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "list_state").put("offline_num", String.valueOf(offlineCount)).put("total_num", String.valueOf(tracks.size())).put("is_refresh", String.valueOf(event.isRefresh)).markEvent(), new String[0]);
            }
        }
    }

    public static void reportVpsError(int preListSate, int errorCode, String trackId, String albumId, String audioId, VideoRequestInfo.FlvRequestInfo requestInfo, int requestType) {
        // The albumId argument is sent as vps_error_url and audioId as vps_error_ums_id, and the
        // event goes to the "infoflowdev" group.
        WaStatBuilder builder = new WaStatBuilder().put("ev_ct", "pfmance").put("ev_ac", "audio_play").put("vps_state", String.valueOf(preListSate)).put("vps_error_code", String.valueOf(errorCode)).put("vps_error_track_id", trackId).put("vps_error_url", albumId).put("vps_error_ums_id", audioId).put("vps_from", String.valueOf(requestType)).markEvent();
        // Retry count and request tag are added only for a RetryFlvRequestInfo. They go onto the
        // same builder after markEvent.
        if (requestInfo instanceof RetryFlvRequestInfo) {
            RetryFlvRequestInfo vpsFlvRequestInfo = (RetryFlvRequestInfo) requestInfo;
            builder.put("vps_retry_times", String.valueOf(vpsFlvRequestInfo.retryCount2)).put("vps_request_tag", vpsFlvRequestInfo.sourceId3);
        }
        WaEntry.recordStat("infoflowdev", builder, new String[0]);
    }

    /**
     * Stores the start time and source page. Nothing in this class reads them.
     */
    public final void markPlayStart(String playingPage) {
        this.playStartMillis = System.currentTimeMillis();
        this.playSource = playingPage;
    }

    public static void reportPerformance(int playTime) {
        // Non-positive times are dropped. The value sent is playTime plus playTimeOffset, so 250
        // with an offset of 0 gives "250", recorded as a metric rather than an event.
        if (playTime > 0) {
            WaEntry.recordStat("infoflowdev", new WaStatBuilder().put("ev_ct", "pfmance").put("ev_ac", "audio_play").put(AudioStatsKeys.versionKey, MyVideoUtil.getApolloVersion(VideoConstant.VideoViewType.APOLLO)).put(AudioStatsKeys.playTimeKey, String.valueOf(((long) playTime) + playTimeOffset)).markMetric(), new String[0]);
        }
    }

    // Reflects the download state of the last non-null track in the list.
    private static boolean hasOfflineTrack(List list) {
        // An empty list gives false, and null entries leave the current value unchanged. For
        // example, a downloaded track followed by one that is not downloaded gives false.
        boolean offline = false;
        for (AudioTrack audioTrack : (List<AudioTrack>) list) {
            offline = audioTrack != null ? AudioDownloadedFileObserver.getInstance().isDownloaded(audioTrack.getId()) : offline;
        }
        return offline;
    }

    public final long getPlayDuration() {
        // Reads the running time without resetting it. It is 0 before any start and after
        // reportPlayStop has set the stamp to -1.
        if (this.playStartTime > 0) {
            return System.currentTimeMillis() - this.playStartTime;
        }
        return 0;
    }

    public static void reportCountDown(int countDownType) {
        int code = 0;
        // Maps each listed value to a code: for example, 1800 gives 3 and -2 gives 7. Any other
        // value falls through with code 0.
        switch (countDownType) {
            case -2:
                code = 7;
                break;
            case 0:
                code = 8;
                break;
            case 600:
                code = 1;
                break;
            case 1200:
                code = 2;
                break;
            case 1800:
                code = 3;
                break;
            case 3600:
                code = 4;
                break;
            case 5400:
                code = 5;
                break;
            case 7200:
                code = 6;
                break;
        }
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "player").put("ev_ac", "count_down").put("countdown_time", String.valueOf(code)).markEvent(), new String[0]);
    }

    public static void reportContinueListen(AudioItem2 audioItem2) {
        // audio_t0 carries the track id.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "continue_listen_click").put("album_id", audioItem2.getAlbumId()).put("audio_t0", audioItem2.getId()).put("album_name", audioItem2.albumTitle).markEvent(), new String[0]);
    }

    public static void reportAlbumOrder(String audioName, String id) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "order").put("album_name", audioName).put("album_id", id).markEvent(), new String[0]);
    }

    public static void reportHomeFollow(String audioId, boolean isFollow) {
        // audioId is sent as slide_name, and type is "1" for a follow.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "home_follow").put("slide_name", audioId).put("type", isFollow ? "1" : "0").markEvent(), new String[0]);
    }

    public static void reportFollowNum(long num) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "follow_num").put("num", String.valueOf(num)).markEvent(), new String[0]);
    }

    public static void reportManageClick() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "manage_click").markEvent(), new String[0]);
    }

    public static void reportManageDelete(int op, String id) {
        // id is sent under album_name, and op under type.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "manage_del").put("album_name", id).put("type", String.valueOf(op)).markEvent(), new String[0]);
    }

    /**
     * This overload takes the title, id and category from the album and adds the channel id. The
     * int overload sends page_type instead.
     */
    public static void reportAlbumClick(ArticleAlbum album, long channelId) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album_list").put("ev_ac", "album_click").put("album_name", album.title).put("album_id", album.id).put("album_category", album.category).put("ch_id", String.valueOf(channelId)).markEvent(), new String[0]);
    }

    /**
     * An album whose tracks loaded after a click, with the type of the page it was opened from.
     */
    public static void reportAlbumClick(int pageType, String albumId) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album_list").put("ev_ac", "album_click").put("album_id", albumId).put("page_type", String.valueOf(pageType)).markEvent(), new String[0]);
    }

    public static void reportNewsCard(int clickId, String pageId, String articleId) {
        // clickId is sent as card, and articleId as name.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "au_news").put("ev_ac", "card").put("card", String.valueOf(clickId)).put("page_id", pageId).put("name", articleId).markEvent(), new String[0]);
    }

    /**
     * Reports the audio news card of a web page, as reportNewsCard does.
     */
    public final void report(int clickId, String pageId, String articleId) {
        reportNewsCard(clickId, pageId, articleId);
    }

    public static void reportNewsPage(int cardAc, String pageId) {
        // cardAc is sent as page_op, and pageId as name.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "au_news").put("ev_ac", "page").put("page_op", String.valueOf(cardAc)).put("name", pageId).markEvent(), new String[0]);
    }

    public final void reportItemShow(String albumName, boolean recommended) {
        // Instance method, but it reads no instance state. type is "1" for a recommended item.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "item_show").put("album_name", albumName).put("type", recommended ? "1" : "0").markEvent(), new String[0]);
    }

    public static void reportRecommend(int closeShow, String pageId) {
        // closeShow is sent as ac, and num is always "0".
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "recommend").put("ac", String.valueOf(closeShow)).put("num", "0").put("name", pageId).markEvent(), new String[0]);
    }

    public static void reportLeadShow() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "lead_show").markEvent(), new String[0]);
    }

    public static void reportLead(int operate) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "album").put("ev_ac", "lead").put("lead_op", String.valueOf(operate)).markEvent(), new String[0]);
    }

    public static void reportPlayListOperate(int albumOrder, AudioItem2 audioItem2) {
        // lead_op carries albumOrder. Track fields are added only for a non-null item, after
        // markEvent, on the same builder.
        WaStatBuilder builder = new WaStatBuilder().put("ev_ct", "play_list").put("ev_ac", "operate").put("lead_op", String.valueOf(albumOrder)).markEvent();
        if (audioItem2 != null) {
            // album_name is filled with the album id.
            builder.put("id", audioItem2.getId()).put("audio_name", audioItem2.getTitle()).put("album_name", audioItem2.getAlbumId());
        }
        WaEntry.recordStat("fm", builder, new String[0]);
    }

    public static void reportPushManage() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "index").put("ev_ac", "push_manage").markEvent(), new String[0]);
    }

    public static void reportSearchEnter() {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "fm_search").put("ev_ac", "enter").put("from", "0").markEvent(), new String[0]);
    }

    public static void reportSearchOperate(int activity, int search) {
        // activity is sent as action, and search as pos.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "fm_search").put("ev_ac", "operate").put("action", String.valueOf(activity)).put("pos", String.valueOf(search)).markEvent(), new String[0]);
    }

    public static void reportSearch(int search, String activity) {
        // The activity string is sent as the search content.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "fm_search").put("ev_ac", "search").put("sch", String.valueOf(search)).put("content", activity).markEvent(), new String[0]);
    }

    public static void reportSearchShow(int type) {
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "fm_search").put("ev_ac", "show").put("tab", String.valueOf(type)).markEvent(), new String[0]);
    }

    public static void reportVpsPreload(String preLoadTime, String retryTime, int retryCount) {
        // The three arguments are sent as page_url, ums_id and cache, in that order.
        WaEntry.recordStat("fm", new WaStatBuilder().put("ev_ct", "play").put("ev_ac", "vps_preload").put("page_url", preLoadTime).put("ums_id", retryTime).put("cache", String.valueOf(retryCount)).markEvent(), new String[0]);
    }
}
