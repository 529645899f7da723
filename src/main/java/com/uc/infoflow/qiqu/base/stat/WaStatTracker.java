/*
 * Collects app usage statistics and hands each one to WaEntry as a record, sorted into categories
 * such as "corepv", "hometab", "videotab", "usertab", "others" and "infoflowdev". Most methods are
 * static: each builds one body with ev_ct and ev_ac plus its own fields and sends it right away.
 * The shared instance keeps the state. It times stay on the feed per channel through
 * onInfoflowStart, onInfoflowEnd, onInfoflowVisibilityChanged and setChannelId, and times reading
 * of one article from startReaderStat to endReaderStat. reportClick handles feed card clicks: it
 * picks the ad stat type, records the click, counts wemedia cards, and starts reader timing and
 * InfoFlowStatManager's article record. The static tabFrom is added to every record that has a
 * tabfrom field.
 */
package com.uc.infoflow.qiqu.base.stat;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.channelarticles.AbstractArticle;
import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard.RecoDescCard;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard.UrlCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicArticle;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.InfoFlowConstDef;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.channelsdk.activation.export.ChannelMatchResult;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewChromeWindow;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.weex.stat.TimeStatHolder;
import com.uc.infoflow.qiqu.business.weex.stat.WaStatistics;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The single shared instance, reached through getInstance or SingletonHolder.instance, owns the
 * timers and counters. The static report methods keep no state of their own apart from tabFrom.
 */
public class WaStatTracker {
    private static final String LOG_TAG = WaStatTracker.class.getSimpleName();

    /**
     * Start of the running feed stay interval in milliseconds; 0 means no interval is running. It
     * is set when the instance is built, so the first interval counts from the moment the
     * singleton is first created.
     */
    private long infoflowStartTime = System.currentTimeMillis();
    /**
     * Start of the running reader interval in milliseconds; 0 means no article is being timed.
     * startReaderStat relies on this to ignore repeated starts.
     */
    private long readerStartTime = 0;

    /**
     * Content type of the article being timed. It is set by the first startReaderStat of an
     * interval and sent by endReaderStat; the values 100 and 101 also trigger the configured
     * time_stat events.
     */
    public int contentType = 0;

    /**
     * True after onInfoflowVisibilityChanged(true) has closed a running interval. This lets the
     * matching false call restart timing only when that earlier call really paused something.
     */
    public boolean infoflowActive = false;

    public boolean wemediaShown = false;

    /**
     * Channel that feed stay time is charged to, also added to reader records as ch_id. It starts
     * at 100 until setChannelId changes it.
     */
    private long channelId = 100;

    /**
     * Read only by reportClick: when it is present and its mode is 7, every report of the click
     * uses position 4.
     */
    private ChannelConfig channelConfig = null;

    /**
     * Sent as enter_po by reportChannelEnter and then reset to 3. A caller must set it again
     * before each channel entry that should carry another value.
     */
    public int enterPosition = 3;

    public int clickCount = 0;

    /**
     * One-shot flag. reportSilentDownStart sends its record only while this is true, then clears
     * it.
     */
    public boolean silentDownPending = false;

    /**
     * Raised by one for each topic list record sent by reportTopicList or reportTopicListPlay.
     */
    public int topicPageCount = 0;
    /** Times the reader reached the bottom of the article page; sent and cleared when it leaves. */
    public int bottomCount = 0;

    /**
     * Holder idiom: the class loader builds the instance once, on first access to the holder, and
     * does so safely across threads.
     */
    private static final class SingletonHolder {
        private static final WaStatTracker instance = new WaStatTracker();
    }

    public static WaStatTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A real channel switch first closes the running interval, so its stay time is reported under
     * the old id, because channelId changes only after the report. It then starts a new interval
     * for the new channel. The following onInfoflowStart only logs, since the start time is
     * already set. Passing the current id again keeps the running interval.
     */
    public final void setChannelId(long id) {
        if (id != this.channelId) {
            onInfoflowEnd();
            this.channelId = id;
            this.infoflowStartTime = System.currentTimeMillis();
            onInfoflowStart();
        }
    }

    /**
     * Tab the user came from. It is static, so instance and static methods share it, and every
     * record with a tabfrom field sends its current value.
     */
    public static int tabFrom = 0;

    public static void setTabFrom(int value) {
        if (tabFrom != value) {
            tabFrom = value;
        }
    }

    public static int getTabFrom() {
        return tabFrom;
    }

    /**
     * Starts timing only when no interval is running, so repeated calls keep the earliest start
     * time.
     */
    public final void onInfoflowStart() {
        Log.d(LOG_TAG, "onInfoflow Start");
        if (infoflowStartTime <= 0) {
            infoflowStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Pauses and resumes feed timing. A true argument closes the running interval and stores in
     * infoflowActive whether one was closed. A false argument restarts timing only when that flag
     * is set. Example: true while timing sends stay_time and sets the flag, and a later false
     * starts a fresh interval. True with nothing running leaves the flag false, so the next false
     * does nothing.
     */
    public final void onInfoflowVisibilityChanged(boolean visible) {
        if (visible) {
            this.infoflowActive = onInfoflowEnd();
        } else if (this.infoflowActive) {
            this.infoflowActive = false;
            onInfoflowStart();
        }
    }

    /**
     * Sends the elapsed milliseconds as stay_time in a corepv channel record, then clears the
     * start time, so a second call before the next start sends nothing. Returns whether a record
     * was sent.
     */
    public final boolean onInfoflowEnd() {
        boolean value = false;
        Log.d(LOG_TAG, "onInfoflow End " + (System.currentTimeMillis() - infoflowStartTime));
        // A cleared start time of 0 means there is no interval to report.
        if (infoflowStartTime > 0) {
            long diff = System.currentTimeMillis() - infoflowStartTime;
            long currentChannelId = channelId;
            WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "staytime").put("ev_ac", "channel");
            body.put("stay_time", String.valueOf(diff));
            body.put("ch_id", String.valueOf(currentChannelId));
            WaEntry.recordStat("corepv", body, new String[0]);
            infoflowStartTime = 0;
            value = true;
        }
        return value;
    }

    /**
     * Starts reader timing only when none is running. A second start before endReaderStat is
     * ignored, along with its content type, so the first caller's type is the one reported.
     */
    public final void startReaderStat(int contentType) {
        Log.d(LOG_TAG, "onInfoReaderStart");
        if (readerStartTime <= 0) {
            this.contentType = contentType;
            readerStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends read_tm in milliseconds as a corepv article record with the content type, tab origin
     * and current channel, then clears the start time. When no interval was running it sends
     * nothing, configured extra events included, and returns false.
     */
    public final boolean endReaderStat() {
        boolean value = false;
        Log.d(LOG_TAG, "onInfoReaderEnd.");
        if (this.readerStartTime > 0) {
            long diff = System.currentTimeMillis() - this.readerStartTime;

            WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "staytime").put("ev_ac", "article");
            body.put("read_tm", String.valueOf(diff));
            body.put("content_type", String.valueOf(this.contentType));
            body.put("tabfrom", String.valueOf(tabFrom));
            body.put("ch_id", String.valueOf(channelId));
            WaEntry.recordStat("corepv", body, new String[0]);

            // Clearing the start time here lets the next startReaderStat begin a new interval even
            // if the extra events below fail.
            this.readerStartTime = 0L;
            value = true;

            // Weex pages may configure extra duration events under "time_stat"
            if (contentType == 100 || contentType == 101) {
                // The configured events use whole seconds, truncated: 2500 ms gives 2.
                long seconds = diff / 1000;
                TimeStatHolder instance = TimeStatHolder.Holder.getInstance();
                // Skips when no configuration is held, or when the difference came out negative,
                // as it can if the system clock moved back during reading.
                if (instance.mTimeStat != null && (seconds >= 0)) {
                    try {
                        // Each time_stat item carries duration_key, real_time and a data object
                        // holding lt, ev_ct, ev_ac and an optional info object.
                        JSONArray timeStats = instance.mTimeStat.optJSONArray("time_stat");
                        if (timeStats != null && timeStats.length() > 0) {
                            for (int i = 0; i < timeStats.length(); i++) {
                                // getJSONObject throws when an item or its data object is missing.
                                // The outer catch then ends the loop, and later items are not
                                // sent.
                                JSONObject statItem = timeStats.getJSONObject(i);
                                String durationKey = statItem.optString("duration_key");
                                // Only a real_time of exactly 1 asks for real-time sending; a
                                // missing value reads as 0.
                                boolean realTime = statItem.optInt("real_time") == 1;
                                JSONObject data = statItem.getJSONObject("data");
                                String lt = data.optString("lt");
                                String evCt = data.optString("ev_ct");
                                String evAc = data.optString("ev_ac");
                                // The params hold every info entry plus the duration. A failure
                                // while copying info is swallowed, so the event still goes out
                                // with whatever entries were copied before the failure.
                                Map params = new HashMap();
                                try {
                                    if (!data.isNull("info")) {
                                        JSONObject info = data.getJSONObject("info");
                                        Iterator keys = info.keys();
                                        if (keys != null) {
                                            while (keys.hasNext()) {
                                                String key = (String) keys.next();
                                                params.put(key, info.opt(key));
                                            }
                                        }
                                    }
                                } catch(Exception exception) {
                                }
                                // This is put after the info entries, so the duration replaces any
                                // info entry that has the same key.
                                params.put(durationKey, String.valueOf(seconds));
                                // An item without lt or ev_ct is skipped without stopping the
                                // loop.
                                if (!(TextUtils.isEmpty(lt) || TextUtils.isEmpty(evCt))) {
                                    WaStatistics.getInstance();
                                    WaStatistics.sendEvent(realTime, lt, evCt, evAc, params);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // The configuration is dropped after one pass, whether or not sending
                        // succeeded, so each configuration serves at most one reading.
                        instance.mTimeStat = null;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Tells whether a window is the feed's web content window or its picture viewer window.
     */
    public static boolean isWebOrPicWindow(AbstractWindow window) {
        return (window instanceof InfoFlowWebWindow)
                || (window instanceof PicViewChromeWindow);
    }

    /**
     * A plain click. subIndex -1 leaves style_type without a suffix, and the click source "-1"
     * makes reportClick work out the ad stat type from the article itself.
     */
    public final void reportArticleClick(long chId, BaseChannelArticle article, int position, boolean enterReader) {
        reportClick(chId, null, article, position, enterReader, -1, "-1");
    }

    /**
     * A click on a sub-item of a styled card. It always enters the reader, and subIndex becomes a
     * one-based suffix on style_type.
     */
    public final void reportArticleClickWithStyle(long chId, String url, BaseChannelArticle article,
            int position, int subIndex) {
        reportClick(chId, url, article, position, true, subIndex, "-1");
    }

    /**
     * A click whose source is known. The source picks the ad stat type directly, and
     * PushStatistics is skipped unless the source is empty or "-1".
     */
    public final void reportArticleClickWithSource(long chId, BaseChannelArticle article, int position,
            boolean enterReader, String clickSource) {
        reportClick(chId, null, article, position, enterReader, -1, clickSource);
    }

    /**
     * Records one feed card click in several places: AdStatReporter, PushStatistics when no source
     * is given, the hometab click record and wemedia card stats. When entering the reader it also
     * starts reader timing and InfoFlowStatManager's article record. A null article does nothing.
     */
    private void reportClick(long chId, String url, BaseChannelArticle article, int position, boolean enterReader,
            int subIndex, String clickSource) {
        if (article != null) {
            int readerContentType;
            // This runs before any report, so under mode 7 the ad click, the hometab record and
            // everything else about this click carry position 4.
            if (channelConfig != null && channelConfig.mode == 7) {
                position = 4;
            }
            // Content type used for reader timing: 3 when QiquChannelUtil.checkDensitySupport
            // accepts the article, otherwise the article's own content type. Cards that are not
            // Article use 0.
            if (article instanceof Article) {
                QiquChannelUtil.getInstance();
                readerContentType = QiquChannelUtil.checkDensitySupport((Article) article) ? 3
                        : ((Article) article).getInfo().contentType;
            } else {
                readerContentType = 0;
            }
            // Without a click source the stat type is derived from the article itself
            if (StringUtils.isEmpty(clickSource) || clickSource.equals("-1")) {
                int statType = 0;
                int statPosition;
                // Position 2 forces type 2. A card that is not Article gets type 3. An Article
                // gets type 1 for content type 1 with at least one image, type 2 for item type 30,
                // otherwise 0, and a pinned Article reports position 5. Example: an unpinned
                // Article with content type 1, three images and position 6 gives type 1 at
                // position 6.
                if (position == 2) {
                    statType = 2;
                    statPosition = position;
                } else if (!(article instanceof Article)) {
                    statType = 3;
                    statPosition = position;
                } else {
                    Article infoArticle = (Article) article;
                    // A null or empty image list keeps a picture article from counting as type 1.
                    if (infoArticle.getInfo().contentType == 1 && infoArticle.getInfo().images != null
                            && infoArticle.getInfo().images.size() != 0) {
                        statType = 1;
                    } else if (infoArticle.getSecondaryInfo().itemType == 30) {
                        statType = 2;
                    }
                    if (infoArticle.getSecondaryInfo().pinned) {
                        statPosition = 5;
                    } else {
                        statPosition = position;
                    }
                }

                // Positions 1000 and 1001 are reported to AdStatReporter as 0.
                if (statPosition == 1000 || statPosition == 1001) {
                    statPosition = 0;
                }
                // Media, media list and media grid cards turn any other type into 2.
                if (statType != 2) {
                    int cardType = article.getCardType();
                    statType = (cardType == CardTypes.MEDIA_CARD || cardType == CardTypes.MEDIA_LIST_CARD
                            || cardType == CardTypes.MEDIA_GRID_CARD) ? 2 : statType;
                }

                // Only this branch, with no click source, notifies PushStatistics.
                PushStatistics.reportOperation(chId, "2");
                AdStatReporter.reportClick(statPosition, statType);
            } else if ("6".equals(clickSource) || "5_1".equals(clickSource) || "5_2".equals(clickSource)) {
                AdStatReporter.reportClick(position, 3);
            } else if ("8".equals(clickSource)) {
                AdStatReporter.reportClick(position, 1);
            } else if ("7".equals(clickSource)) {
                AdStatReporter.reportClick(position, 2);
            }

            // style_type is the article type, with subIndex + 1 added for sub-items: type 5000
            // with subIndex 0 gives "5000_1".
            int articleType = getArticleType(article);
            String styleType = String.valueOf(articleType);
            if (subIndex >= 0) {
                styleType = styleType + "_" + String.valueOf(subIndex + 1);
            }

            // getCardAttr is given the article type without the suffix.
            int cardAttr = getCardAttr(article, articleType);
            // The hometab click record also captures whether audio is playing and the network APN
            // at the moment of the click.
            WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "home_ck");
            body.put("ev_ac", "click").put("ch_id", String.valueOf(chId))
                    .put("style_type", styleType)
                    .put("card_attr", String.valueOf(cardAttr))
                    .put("tabfrom", String.valueOf(tabFrom))
                    .put("audio_playing",
                            (AudioServiceClient.getInstance().isPlaying()) ? "1" : "0")
                    .put("apn", String.valueOf(NetworkUtil.getApn()))
                    .put("position", String.valueOf(position)).build();
            WaEntry.recordStat("hometab", body, new String[0]);

            // Every click also counts as a wemedia card action "1" for the card types
            // reportWeMediaClick knows.
            reportWeMediaClick(article, "1");

            if (enterReader) {
                // Reader timing starts unless the url is an ext URI. SingletonHolder.instance is
                // the same object getInstance returns.
                if (!URLUtil.isExtURI(url)) {
                    SingletonHolder.instance.startReaderStat(readerContentType);
                }

                // Exchange cards get no article record.
                if (!InfoFlowUtils.isExchangeCard(article)) {
                    InfoFlowStatManager statManager = InfoFlowStatManager.getInstance();
                    // An article without an id gets no enter time and no record.
                    if (!(article == null || StringUtils.isEmpty(article.getId()))) {
                        statManager.enterTime = System.currentTimeMillis();
                        statManager.currentArticle = InfoFlowStatManager.buildArticleRecord(
                                article, false);
                    }

                    // An Article whose ext URI url parses to an audio item with an id has the
                    // record just opened closed again at once through onArticleExit.
                    if (article instanceof Article
                            && URLUtil.isExtURI(((Article) article).getUrl())
                            && StringUtils
                                    .isNotEmpty(AudioItemHelper.parseAudioItem(((Article) article).getUrl())
                                            .getId())) {

                        InfoFlowStatManager.getInstance().onArticleExit();
                    }
                }
            }
        }
    }

    /**
     * Sends wemedia card stats for one card. The expanded flag is "1" when the card's strategy is
     * 3 or 4. Type checks run in order, so a card that matches an earlier check never reaches a
     * later one, and types not listed send nothing.
     */
    public static void reportWeMediaClick(BaseChannelArticle article, String action) {
        if (article instanceof AdArticle) {
            String expanded = !isExpandedStyle(((AdArticle) article).getSecondaryInfo().strategy) ? "0" : "1";
            // AdArticle style types map to codes: single image 3, three images 4, general 2,
            // simple 5. Each of these also sends code 6 when the card has a parent id. Other style
            // types send nothing. Example: a three-image card with a parent id sends code 4, then
            // code 6.
            if (((AdArticle) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_WEMEDIA_SINGLE_IMAGE) {
                reportWeMedia(action, expanded, "3");
                if (StringUtils.isNotEmpty(((AdArticle) article).getParentId())) {
                    reportWeMedia(action, expanded, "6");
                }

            } else if (((AdArticle) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_WEMEDIA_THREE_IMAGE) {
                reportWeMedia(action, expanded, "4");
                if (StringUtils.isNotEmpty(((AdArticle) article).getParentId())) {
                    reportWeMedia(action, expanded, "6");
                }

            } else if (((AdArticle) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_WEMEDIA_GENERAL) {
                reportWeMedia(action, expanded, "2");
                if (StringUtils.isNotEmpty(((AdArticle) article).getParentId())) {
                    reportWeMedia(action, expanded, "6");
                }

            } else if (((AdArticle) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_WEMEDIA_SIMPLE) {
                reportWeMedia(action, expanded, "5");
                if (StringUtils.isNotEmpty(((AdArticle) article).getParentId())) {
                    reportWeMedia(action, expanded, "6");
                }

            }
        } else if (article instanceof RecoDescCard) {
            // Recommendation description cards and url cards send code 6 with their own strategy.
            reportWeMedia(action, isExpandedStyle(((RecoDescCard) article).strategy) ? "1" : "0", "6");
        } else if (article instanceof UrlCard) {
            reportWeMedia(action, isExpandedStyle(((UrlCard) article).strategy) ? "1" : "0", "6");
        } else if (article instanceof Article) {
            String expanded = isExpandedStyle(((Article) article).getSecondaryInfo().strategy) ? "1"
                    : "0";

            // An Article counts only when it is flagged as wemedia, and then sends code 0.
            if (((Article) article).getInfo().isWemedia) {
                reportWeMedia(action, expanded, "0");
            }

        } else if (article instanceof TopicArticle) {
            // Topic articles send code 1 with expanded fixed at "0".
            reportWeMedia(action, "0", "1");
        }
    }

    /**
     * The arguments are passed on in order: the caller's action, the expanded flag and the type
     * code, whatever the parameter names say.
     */
    private static void reportWeMedia(String cardId, String styletype, String type) {
        Stats.Holder.getInstance();
        Stats.reportCard(cardId, styletype, type);
    }

    /**
     * Strategies 3 and 4 count as expanded. getCardAttr uses the same test to choose 4 over 3.
     */
    private static boolean isExpandedStyle(int strategy) {
        if (3 == strategy || 4 == strategy) {
            return true;
        }
        return false;
    }

    /**
     * Records only requests from origins 0, 9, 2 and 1002; all others are dropped. The APN is
     * refreshed first so the record carries the current network. reportResponse passes the
     * response's requestId as requestFrom and its timestamp as load_tm.
     */
    public static void reportLoad(int requestFrom, int loadOp, int loadCount, int errorCode, long loadTime,
            int loadState, long channelId) {
        if (requestFrom == 0 || requestFrom == 9 || requestFrom == 2 || requestFrom == 1002) {
            NetworkUtil.refreshApn();
            WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "load");
            body.put("load_op", String.valueOf(loadOp)).put("load_count", String.valueOf(loadCount))
                    .put("ch_id", String.valueOf(channelId))
                    .put("error_code", String.valueOf(errorCode))
                    .put("load_tm", String.valueOf(loadTime))
                    .put("load_sta", String.valueOf(loadState)).put("tabfrom", String.valueOf(tabFrom))
                    .put("apn", String.valueOf(NetworkUtil.getApn())).build();
            WaEntry.recordStat("hometab", body, new String[0]);
        }
    }

    /**
     * A video recommendation load, sent with the tab origin; the id goes through getNotNullString.
     */
    public static void reportVideoRecLoad(String id, long channelId) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "video_rec_load").put("ev_ac", "video_rec_load")
                        .put("id", StringUtils.getNotNullString(id)).put("ch_id", String.valueOf(channelId))
                        .put("tabfrom", String.valueOf(tabFrom)),
                new String[0]);
    }

    /**
     * Sends only when the bundle holds both function and scr. A missing id or ch_id goes out as
     * the text "null", because String.valueOf turns a null value into it.
     */
    public static void reportPlayerBehave(Bundle bundle) {
        if (bundle != null && bundle.containsKey("function") && bundle.containsKey("scr")) {
            WaEntry.recordStat("videotab",
                    new WaBodyBuilder().put("ev_ct", "player").put("ev_ac", "player_behave")
                            .put("function", String.valueOf(bundle.get("function")))
                            .put("scr", String.valueOf(bundle.get("scr")))
                            .put("id", String.valueOf(bundle.get("id")))
                            .put("ch_id", String.valueOf(bundle.get("ch_id")))
                            .put("tabfrom", String.valueOf(tabFrom)).build(),

                    new String[0]);
        }
    }

    /**
     * A null or empty function sends nothing.
     */
    public static void reportVideoCard(String function, String id, long channelId) {
        if (!TextUtils.isEmpty(function)) {
            WaEntry.recordStat("videotab",
                    new WaBodyBuilder().put("ev_ct", "card").put("ev_ac", "card")
                            .put("function", function).put("id", id).put("ch_id", String.valueOf(channelId)).build(),

                    new String[0]);
        }
    }

    /**
     * A null or empty tab sends nothing; id and channel are sent as given.
     */
    public static void reportVideoTabCard(String tab, String id, long channelId) {
        if (!TextUtils.isEmpty(tab)) {
            WaEntry.recordStat("videotab",
                    new WaBodyBuilder().put("ev_ct", "card").put("ev_ac", "card")
                            .put("tab", tab).put("id", id).put("ch_id", String.valueOf(channelId)).build(),
                    new String[0]);
        }
    }

    /**
     * A null or empty function sends nothing. Unlike the other card records, this one has no
     * channel.
     */
    public static void reportCommentPage(String function, String id) {
        if (!TextUtils.isEmpty(function)) {
            WaEntry.recordStat("videotab",
                    new WaBodyBuilder().put("ev_ct", "card").put("ev_ac", "comment_page")
                            .put("function", function).put("id", id).build(),
                    new String[0]);
        }
    }

    /**
     * Counts one showing of the video guide in the given channel.
     */
    public static void statGuideShow(long channelId) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "guide").put("ev_ac", "show")
                        .put("ch_id", String.valueOf(channelId)).build(),
                new String[0]);
    }

    /** Counts one vote on an article page (voteType 1 to 4, as the page's vote buttons number them). */
    public static void statVote(int voteType, long channelId) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "vote").put("type", String.valueOf(voteType))
                        .put("ch_id", String.valueOf(channelId)).build(),
                new String[0]);
    }

    /** Counts one use of an article page's image menu (op: what was done, type: which menu). */
    public static void statImageMenu(int op, int type) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "image_menu").put("op", String.valueOf(op))
                        .put("type", String.valueOf(type)).build(),
                new String[0]);
    }

    /** Counts one use of an article page's emotion menu. */
    public static void statEmotionMenu(int op) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "emotion_menu").put("op", String.valueOf(op))
                        .build(),
                new String[0]);
    }

    /**
     * Counts one play in a video album window: type 0 the first play, 1 a later click, 2 a slide.
     */
    public static void statVideoPlay(String articleId, String title, int type) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "video_album").put("ev_ac", "play").put("item_id", articleId)
                        .put("title", title).put("type", String.valueOf(type)).build(),
                new String[0]);
    }

    /**
     * The value is the reverse of the argument: true sends reddot "0" and false sends "1".
     */
    public static void reportRedDotShow(boolean shown) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "reddot").put("ev_ac", "show").put("reddot",
                        shown ? "0" : "1").build(),
                new String[0]);
    }

    /**
     * Same reversed encoding: true sends tab_ck "0" and false sends "1".
     */
    public static void reportRedDotClick(boolean clicked) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "reddot").put("ev_ac", "click").put("tab_ck",
                        clicked ? "0" : "1").build(),
                new String[0]);
    }

    /**
     * Turns one feed response into a load record; null responses and locally served ones are
     * skipped. load_op for a NEW request is 0 when auto-loaded, else the refresh mode when it is
     * positive, else 1. A HISTORY request gives 2, and any other method gives -1. Example: a
     * manual NEW request with refreshMode 0 gives 1.
     */
    public static void reportResponse(long channelId, InfoFlowResponse response) {
        if (!(response == null || response.methodType == InfoFlowNetConstDef.ChannelMethodType.LOCAL)) {
            int loadOp = -1;
            if (response.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW) {
                if (response.isAutoLoad) {
                    loadOp = 0;
                } else if (response.refreshMode > 0) {
                    loadOp = response.refreshMode;
                } else {
                    loadOp = 1;
                }
            } else if (response.methodType == InfoFlowNetConstDef.ChannelMethodType.HISTORY) {
                loadOp = 2;
            }

            // Successful responses also go to AdStatReporter and send load_sta 1. Failures send 2
            // along with the error code.
            if (response.state == InfoFlowResponse.StateCode.OK) {
                AdStatReporter.reportLoad(loadOp, response.count, channelId, response.requestId);
                SingletonHolder.instance.reportLoad(response.requestId, loadOp, response.count, response.mErrorCode,
                        response.timestamp, 1, channelId);
            } else {
                SingletonHolder.instance.reportLoad(response.requestId, loadOp, response.count,
                        response.mErrorCode, response.timestamp, 2, channelId);
            }
            // Every non-local response, failed or not, adds one to the traffic request count, and
            // traffic is reported right after.
            TrafficStatReporter trafficReporter = TrafficStatReporter.InstanceHolder.getInstance();
            trafficReporter.counters.requestCount += 1;
            trafficReporter.reportTraffic();
        }
    }

    /**
     * content tells what was disliked; the tab origin is added.
     */
    public static void reportDislike(long channelId, int content) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "dislike_ck")
                        .put("ch_id", String.valueOf(channelId)).put("content", String.valueOf(content))
                        .put("tabfrom", String.valueOf(tabFrom)).build(),
                new String[0]);
    }

    /**
     * result is "0" on success and "1" otherwise; reason and content are sent as given.
     */
    public static void reportDislikeDialog(boolean success, int reason, int content) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "dislike_dialog_new")
                        .put("result", success ? "0" : "1").put("reason", String.valueOf(reason))
                        .put("content", String.valueOf(content)).put("tabfrom", String.valueOf(tabFrom))
                        .build(),

                new String[0]);
    }

    /**
     * add_op is sent as given; the two flags go out as "1" or "0".
     */
    public static void reportChannelEdit(String addOp, boolean addRedDot, boolean clicked) {
        WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "channel_edit");
        body.put("add_op", addOp).put("add_reddot", addRedDot ? "1" : "0").put("ck", clicked ? "1" : "0").build();
        WaEntry.recordStat("hometab", body, new String[0]);
    }

    /**
     * Null details become empty strings, while the message is sent as given. This record has no
     * ev_ct, only ev_ac "exception".
     */
    public static void reportException(String message, String detail, String detailExt) {
        WaEntry.recordStat("infoflow",
                new WaBodyBuilder().put("ev_ac", "exception").put("e_msg", message)
                        .put("e_detail", detail == null ? "" : detail).put("e_detail_ext1",
                                detailExt == null ? "" : detailExt)
                        .build(),
                new String[0]);
    }

    /**
     * Reports the status of a download from the home tab, as given.
     */
    public static void reportDownloadStatus(String status) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "download").put("down_status",
                        status).build(),
                new String[0]);
    }

    /**
     * Use of an article page function, keyed by page type and function number.
     */
    public static void reportFunction(int type, int function) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "function")
                        .put("type", String.valueOf(type))
                        .put("function", String.valueOf(function)).build(),

                new String[0]);
    }

    /**
     * back tells how the reader left the article page.
     */
    public static void reportArticleReturn(int back) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "return")
                        .put("back", String.valueOf(back)).build(),
                new String[0]);
    }

    /**
     * Entry into offline reading, with the message count split into read and not read.
     */
    public static void reportOfflineReadEnter(int enter, int msgCount, int read, int notRead) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "click_into")
                        .put("enter", String.valueOf(enter)).put("msg_count",
                                String.valueOf(msgCount))
                        .put("read", String.valueOf(read))
                        .put("not_read", String.valueOf(notRead)).build(),

                new String[0]);
    }

    /**
     * A click on an offline news item; isRead tells whether it was already read.
     */
    public static void reportOfflineNewsClick(int isRead, int msgCount, int read, int notRead) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "news_click")
                        .put("isread", String.valueOf(isRead)).put("msg_count",
                                String.valueOf(msgCount))
                        .put("read", String.valueOf(read))
                        .put("not_read", String.valueOf(notRead)).build(),

                new String[0]);
    }

    /**
     * Sends only the event names.
     */
    public static void reportOfflineError() {
        WaEntry.recordStat("usertab", new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "error_show").build(),
                new String[0]);
    }

    /**
     * show_type tells how the offline guide was shown.
     */
    public static void reportOfflineGuide(int showType) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "offline_guide")
                        .put("show_type", String.valueOf(showType)).build(),

                new String[0]);
    }

    /**
     * Number of news items downloaded for offline reading.
     */
    public static void reportOfflineDown(int count) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "news_down")
                        .put("count", String.valueOf(count)).build(),
                new String[0]);
    }

    /**
     * Offline switch state, sent as st.
     */
    public static void reportOfflineSwitch(int status) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "offline_read").put("ev_ac", "switch_status")
                        .put("st", String.valueOf(status)).build(),

                new String[0]);
    }

    /**
     * edit_op tells which edit was made on the login page.
     */
    public static void reportLoginEdit(int editOp) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "login").put("ev_ac", "edit")
                        .put("edit_op", String.valueOf(editOp)).build(),

                new String[0]);
    }

    /**
     * type tells how the login page appeared.
     */
    public static void reportLoginAppear(int type) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "login").put("ev_ac", "appear")
                        .put("type", String.valueOf(type)).build(),
                new String[0]);
    }

    /**
     * interface is "1" when fromInterface is true, else "0".
     */
    public static void reportSettingAppear(boolean fromInterface) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "setting").put("ev_ac", "appear").put("interface",
                        fromInterface ? "1" : "0").build(),
                new String[0]);
    }

    /**
     * click identifies the settings option chosen.
     */
    public static void reportSettingOption(int click) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "setting").put("ev_ac", "option")
                        .put("click", String.valueOf(click)).build(),
                new String[0]);
    }

    /**
     * Contribution state together with the click made in that state.
     */
    public static void reportContribution(int state, int click) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "contribution").put("ev_ac", "con_state")
                        .put("state", String.valueOf(state)).put("click", String.valueOf(click)).build(),

                new String[0]);
    }

    /**
     * Dialog records have their own "dialog" category: di_tp is the dialog type and result the
     * user's choice.
     */
    public static void reportAlertView(int dialogType, int result) {
        WaEntry.recordStat("dialog",
                new WaBodyBuilder().put("ev_ct", "alertview").put("ev_ac", "av_ck")
                        .put("di_tp", String.valueOf(dialogType)).put("result", String.valueOf(result)).build(),

                new String[0]);
    }

    /** The way the app was started: "0" from the launcher, "3" by a URL. */
    public final void reportStartupType(String type) {
        WaEntry.recordStat("corepv",
                new WaBodyBuilder().put("ev_ct", "startup").put("ev_ac", "startup_type").put("type", type).build(),
                new String[0]);
    }

    /** Entry into the weather window: from (1 a launch intent) and whether it was already open. */
    public static void statWeatherEntry(int from, int state) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "weather").put("ev_ac", "entry").put("from", String.valueOf(from))
                        .put("state", String.valueOf(state)).build(),
                new String[0]);
    }

    /** State (1 on, 0 off) of the switch reported at startup idle. */
    public static void statSwitchState(int state) {
        WaEntry.recordStat("status",
                new WaBodyBuilder().put("ev_ct", "op_st").put("ev_ac", "switch_st").put("state", String.valueOf(state))
                        .build(),
                new String[0]);
    }

    /** Reported at startup idle while the video red envelope config is set. */
    public static void statVideoRedEnvelope() {
        WaEntry.recordStat("status",
                new WaBodyBuilder().put("ev_ct", "op_st").put("ev_ac", "video_red_envelope").build(),
                new String[0]);
    }

    /**
     * click is fixed at "0" for the weather entry on the home page.
     */
    public static void reportWeatherHome() {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "weather").put("ev_ac", "home_wea").put("click", "0")
                        .build(),
                new String[0]);
    }

    /**
     * Sends only the event names for a weather click.
     */
    public static void reportWeatherClick() {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "weather").put("ev_ac", "click_wea_new").build(),
                new String[0]);
    }

    /**
     * red tells whether the tab showed a red dot when it was clicked.
     */
    public static void reportTabClick(int tab, int red) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "tab").put("ev_ac", "tab_ck")
                        .put("tab", String.valueOf(tab)).put("red", String.valueOf(red))
                        .build(),
                new String[0]);
    }

    /**
     * save_op and type describe how and what kind of picture was saved.
     */
    public static void reportSavePic(int saveOp, int type) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "save_pic")
                        .put("type", String.valueOf(type))
                        .put("save_op", String.valueOf(saveOp)).build(),

                new String[0]);
    }

    /**
     * Sends at most one start record each time silentDownPending is set, then clears it. Calls
     * while it is clear are ignored.
     */
    public final void reportSilentDownStart(String action) {
        if (silentDownPending) {
            WaEntry.recordStat("others",
                    new WaBodyBuilder().put("ev_ct", "silent_down").put("ev_ac", "start_to")
                            .put("ac", action).build(),
                    new String[0]);
            silentDownPending = false;
        }
    }

    /**
     * Sends only with a non-empty bid and the permission granted; otherwise the call does nothing.
     */
    public static void reportSilentDownNeedWrite(String bid, String ch, int need) {
        if (!StringUtils.isEmpty(bid) && SystemPermissionUtil.isGranted(AppContextHolder.getContext())) {
            WaEntry.recordStat("others",
                    new WaBodyBuilder().put("ev_ct", "silent_down").put("ev_ac", "need_write")
                            .put("bid", bid).put("ch", ch).put("need", String.valueOf(need)).build(),

                    new String[0]);
        }
    }

    /**
     * Same guard as the need_write record, applied to the read value.
     */
    public static void reportSilentDownWriteBid(String read, String write) {
        if (!StringUtils.isEmpty(read) && SystemPermissionUtil.isGranted(AppContextHolder.getContext())) {
            WaEntry.recordStat("others",
                    new WaBodyBuilder().put("ev_ct", "silent_down").put("ev_ac", "write_bid")
                            .put("read", read).put("write", write).build(),

                    new String[0]);
        }
    }

    /**
     * Does nothing.
     */
    public static void reportEmpty() {
    }

    /**
     * Fixed style_type 3001 and position 0 mark a styled sub-item click. A null subStyleType goes
     * out as "null" through String.valueOf.
     */
    public static void reportStyleClick(String subStyleType, String id) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "click")
                        .put("style_type", "3001").put("position", "0").put("id",
                                id)
                        .put("sub_style_type", String.valueOf(subStyleType)).build(),

                new String[0]);
    }

    /**
     * query is added only when it is non-empty, so an empty search sends no query key.
     */
    public static void reportSearch(String action, String from, String query) {
        WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "search").put("ev_ac", "ac").put("ac",
                action).put("from", from).build();
        if (StringUtils.isNotEmpty(query)) {
            body.put("query", query);
        }
        WaEntry.recordStat("hometab", body, new String[0]);
    }

    /**
     * type and play time are sent as given for a radio card click.
     */
    public static void reportRadioCardClick(String type, String playTime) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "radio_card").put("ev_ac", "rc_ck")
                        .put("type", type).put("play_tm", playTime).build(),

                new String[0]);
    }

    /**
     * Same fields as the radio card click, under bar_ck.
     */
    public static void reportRadioBarClick(String type, String playTime) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "radio_card").put("ev_ac", "bar_ck")
                        .put("type", type).put("play_tm", playTime).build(),

                new String[0]);
    }

    /**
     * relate_click is fixed at "1".
     */
    public static void reportPicRelateClick() {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "pic_relate").put("relate_click"
                        , "1").build(),
                new String[0]);
    }

    /**
     * type tells which shortcut was clicked.
     */
    public static void reportShortcutClick(String type) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "tt_shortcut").put("ev_ac", "click_sc")
                        .put("type", type).build(),
                new String[0]);
    }

    /**
     * Sends only the event names, under creat_sc as spelled.
     */
    public static void reportShortcutCreate() {
        WaEntry.recordStat("others", new WaBodyBuilder().put("ev_ct", "tt_shortcut").put("ev_ac", "creat_sc").build(),
                new String[0]);
    }

    /**
     * type is sent as given, under leadto_videotab_sw.
     */
    public static void reportLeadToVideoSwitch(String type) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "leadto_videotab_sw")
                        .put("type", type).build(),

                new String[0]);
    }

    /**
     * Click counterpart of the switch record, under leadto_videotab_ck.
     */
    public static void reportLeadToVideoClick(String type) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "leadto_videotab_ck")
                        .put("type", type).build(),

                new String[0]);
    }

    /**
     * System GPS state in the status category.
     */
    public static void reportGpsStatus(String gps) {
        WaEntry.recordStat("status",
                new WaBodyBuilder().put("ev_ct", "op_st").put("ev_ac", "sys_gps").put("gps",
                        gps).build(),
                new String[0]);
    }

    /**
     * status and pos are sent as given.
     */
    public static void reportNstat(int status, int pos) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "nstat").put("ev_ac", "nstat")
                        .put("status", String.valueOf(status)).put("pos", String.valueOf(pos))
                        .build(),

                new String[0]);
    }

    /**
     * type tells what kind of refresh happened.
     */
    public static void reportNstatRefresh(int type) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "nstat").put("ev_ac", "refresh")
                        .put("type", String.valueOf(type)).build(),
                new String[0]);
    }

    /**
     * A video channel change with its operation and the tab origin.
     */
    public static void reportChannelChange(int changeOp, long channelId) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "change").put("ev_ac", "change")
                        .put("change_op", String.valueOf(changeOp))
                        .put("ch_id", String.valueOf(channelId)).put("tabfrom", String.valueOf(tabFrom)).build(),

                new String[0]);
    }

    /**
     * Fixed values: stat "0" and witch "-1".
     */
    public static void reportActivityMom() {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "activity").put("ev_ac", "mom").put("stat", "0")
                        .put("witch", "-1").build(),
                new String[0]);
    }

    /**
     * Reads device_id from DeviceStore and sends the text "null" when it is absent.
     */
    public static void reportDeviceId() {
        WaEntry.recordStat("others", new WaBodyBuilder().put("ev_ct", "deviceid").put("ev_ac", "deviceid").put("deviceid",
                DeviceStore.getStringValue("device_id", "null")), new String[0]);
    }

    /**
     * pos is fixed at "0"; only stat varies.
     */
    public static void reportActivityFixed(int stat) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "activity").put("ev_ac", "fixed").put("pos", "0")
                        .put("stat", String.valueOf(stat)).build(),

                new String[0]);
    }

    /**
     * Shown when a video player reaches its end screen.
     */
    public static void reportPlayerEnd(long channelId) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "player").put("ev_ac", "end_show")
                        .put("ch_id", String.valueOf(channelId)).build(),
                new String[0]);
    }

    /**
     * function tells which end-screen action was taken.
     */
    public static void reportPlayerEndOp(long channelId, String function) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "player").put("ev_ac", "end_op")
                        .put("function", function).put("ch_id", String.valueOf(channelId)).build(),
                new String[0]);
    }

    /**
     * function and type describe the daily card operation on the item.
     */
    public static void reportDailyCard(int function, int type, String itemId) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "daily_card").put("ev_ac", "card_op")
                        .put("function", String.valueOf(function)).put("type", String.valueOf(type))
                        .put("itemid", itemId).build(),
                new String[0]);
    }

    /**
     * user is sent as given under scan_user.
     */
    public static void reportScanUser(int user) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "scan").put("ev_ac", "scan_user")
                        .put("user", String.valueOf(user)).build(),
                new String[0]);
    }

    /**
     * Maps a card to a numeric type for style_type: null gives -1, AbstractArticle 7, UrlCard
     * 5000, AdArticle its style type, ConstellationArticle 32. Any other card looks up its card
     * type among the values of ArticleConverter.defaultTypes and returns the matching key, or 0
     * when no value matches. Example: if defaultTypes held key 12 with value 40, card type 40
     * gives 12.
     */
    static int getArticleType(BaseChannelArticle article) {
        int type;
        if (article == null) {
            type = -1;
        } else if (article instanceof AbstractArticle) {
            type = 7;
        } else if (article instanceof UrlCard) {
            type = 5000;
        } else if (article instanceof AdArticle) {
            type = ((AdArticle) article).getSecondaryInfo().styleType;
        } else if (article instanceof ConstellationArticle) {
            type = 32;
        } else {
            ArticleConverter articleConverter = ArticleConverter.getInstance();
            type = article.getCardType();
            // indexOfValue returns -1 when the card type is not present, which leads to 0.
            int indexOfValue = articleConverter.defaultTypes.indexOfValue(type);
            type = (indexOfValue >= 0 && indexOfValue < articleConverter.defaultTypes.size())
                    ? articleConverter.defaultTypes.keyAt(indexOfValue) : 0;
        }
        return type;
    }

    /**
     * Article types 20, 23 and 27, and Articles that InfoFlowUtils.shouldFilterArticle marks, give
     * 8. Otherwise the checks run in order: a non-empty opMark on any ArticleBase gives 1, Article
     * item type 8 gives 2, UrlCard, RecoDescCard and AdArticle give 4 when expanded and 3
     * otherwise, AuthorArticle gives 6, Article item type 21 gives 7, and anything else 0.
     */
    public static int getCardAttr(BaseChannelArticle article, int articleType) {
        if (!(articleType == 20 || articleType == 23 || articleType == 27) && (!(article instanceof Article)
                || !InfoFlowUtils.shouldFilterArticle((Article) article, false))) {
            int cardAttr;
            // Checked first, so an operation mark outranks every card kind below.
            if (article instanceof ArticleBase && StringUtils.isNotEmpty(((ArticleBase)
                    article).getSecondaryInfo().opMark)) {
                cardAttr = 1;
            } else if ((article instanceof Article) && ((Article) article)
                    .getSecondaryInfo().itemType == 8) {
                cardAttr = 2;
            } else if (article instanceof UrlCard) {
                cardAttr = isExpandedStyle(((UrlCard) article).strategy) ? 4 : 3;
            } else if (article instanceof RecoDescCard) {
                cardAttr = isExpandedStyle(((RecoDescCard) article).strategy) ? 4 : 3;
            } else if (article instanceof AdArticle) {
                cardAttr = isExpandedStyle(((AdArticle) article).getSecondaryInfo().strategy) ? 4 : 3;
            } else if (article instanceof AuthorArticle) {
                cardAttr = 6;
            } else if ((article instanceof Article)
                    && ((Article) article).getSecondaryInfo().itemType == 21) {
                cardAttr = 7;
            } else {
                cardAttr = 0;
            }
            return cardAttr;
        } else {
            return 8;
        }
    }

    /**
     * card_show is fixed at "1".
     */
    public static void reportInteractionShow(String itemId) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "interaction_card").put("ev_ac", "show")
                        .put("card_show", "1").put("itemid", itemId).build(),
                new String[0]);
    }

    /**
     * click identifies the action taken on the interaction card.
     */
    public static void reportInteractionClick(int click, String itemId) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "interaction_card").put("ev_ac", "inter_op")
                        .put("click", String.valueOf(click)).put("itemid", itemId).build(),
                new String[0]);
    }

    /**
     * openucnewsfrom tells where the page was opened from, as given.
     */
    public static void reportOpenAppPage(String from) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "openapp").put("ev_ac", "openpage")
                        .put("openucnewsfrom", from).build(),
                new String[0]);
    }

    /**
     * position tells where the user went back from.
     */
    public static void reportOpenAppBack(int position) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "openapp").put("ev_ac", "back")
                        .put("position", String.valueOf(position)).build(),
                new String[0]);
    }

    /**
     * The settings red dot state is sent as given.
     */
    public static void reportSettingReddot(int redDot) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "setting").put("ev_ac", "reddot").put("reddot",
                        String.valueOf(redDot)).build(),
                new String[0]);
    }

    /**
     * Has its own "wemedia" category; follow is sent as given.
     */
    public static void reportWeMediaFollow(int follow) {
        WaEntry.recordStat("wemedia",
                new WaBodyBuilder().put("ev_ct", "add_wemedia").put("ev_ac", "click")
                        .put("follow", String.valueOf(follow)).build(),
                new String[0]);
    }

    /**
     * msg_count is the number of entries at the time the history was opened.
     */
    public static void reportHistoryClick(int msgCount) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "history").put("ev_ac", "click_into")
                        .put("msg_count", String.valueOf(msgCount)).build(),
                new String[0]);
    }

    /**
     * day goes out as k_day.
     */
    public static void reportHistoryItemClick(int day) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "history").put("ev_ac", "his_click").put("k_day",
                        String.valueOf(day)).build(),
                new String[0]);
    }

    /**
     * Sends only the event names.
     */
    public static void reportHistoryGoto() {
        WaEntry.recordStat("usertab", new WaBodyBuilder().put("ev_ct", "history").put("ev_ac", "goto_click").build(),
                new String[0]);
    }

    /**
     * count goes out as k_count and delete as del.
     */
    public static void reportHistoryDelete(int count, int delete) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "history").put("ev_ac", "his_delete")
                        .put("k_count", String.valueOf(count)).put("del", String.valueOf(delete)).build(),
                new String[0]);
    }

    /**
     * function_op tells which middle page function was used.
     */
    public static void reportMiddlePageFunction(int functionOp) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "middle_page").put("ev_ac", "function")
                        .put("function_op", String.valueOf(functionOp)).build(),
                new String[0]);
    }

    /**
     * network is 0 on Wi-Fi and 1 otherwise, read when the record is sent. A missing id goes out
     * as "null".
     */
    public static void reportMiddlePagePlay(Bundle bundle) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "middle_page").put("ev_ac", "play")
                        .put("play_op", bundle.getString("play_op")).put("network",
                                String.valueOf(NetworkUtil.isWifi() ? 0 : 1))
                        .put("id", String.valueOf(bundle.get("id"))).build(),

                new String[0]);
    }

    /**
     * play_tm arrives in milliseconds and goes out in whole seconds: 4500 gives 4. Missing play_tm
     * or play_pos read as 0 through Bundle's getters.
     */
    public static void reportMiddlePageStop(Bundle bundle) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "middle_page").put("ev_ac", "stop")
                        .put("play_op", bundle.getString("play_op")).put("network",
                                String.valueOf(NetworkUtil.isWifi() ? 0 : 1))
                        .put("play_tm", String.valueOf(bundle.getInt("play_tm") / 1000))
                        .put("play_pos", String.valueOf(bundle.getFloat("play_pos")))
                        .put("id", String.valueOf(bundle.get("id"))).build(),
                new String[0]);
    }

    /**
     * showmark and clickmark share the cor_mark event and differ only in key.
     */
    public static void reportActivityShowMark(String mark) {
        WaEntry.recordStat("others", new WaBodyBuilder().put("ev_ct", "activity").put("ev_ac", "cor_mark").put("showmark",
                mark).build(), new String[0]);
    }

    public static void reportActivityClickMark(String mark) {
        WaEntry.recordStat("others", new WaBodyBuilder().put("ev_ct", "activity").put("ev_ac", "cor_mark").put("clickmark",
                mark).build(), new String[0]);
    }

    /**
     * happen and upd_tm are sent as given; need goes out as 1 or 0.
     */
    public static void reportUsUpdate(int happen, int updateTime, boolean need) {
        WaEntry.recordStat("others",
                new WaBodyBuilder().put("ev_ct", "us_server").put("ev_ac", "us_update")
                        .put("upd_tm", String.valueOf(updateTime)).put("happen",
                                String.valueOf(happen))
                        .put("need", String.valueOf(need ? 1 : 0)).build(),
                new String[0]);
    }

    public static void reportLocalAction(int attitude, long channelId) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "article").put("ev_ac", "local_action")
                        .put("attitude", String.valueOf(attitude)).put("ch_id", String.valueOf(channelId)).build(),

                new String[0]);
    }

    /**
     * Skips channel -1. Otherwise it sends the entry with the current enterPosition, then resets
     * that position to 3.
     */
    public final void reportChannelEnter(long chId) {
        if (chId != -1) {
            WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "channel");
            body.put("ev_ac", "enter").put("ch_id", String.valueOf(chId))
                    .put("enter_po", String.valueOf(enterPosition)).build();
            WaEntry.recordStat("hometab", body, new String[0]);
            enterPosition = 3;
        }
    }

    /**
     * auto_play is fixed at "0". The three ad fields go through getNotNullString, while host and
     * card_id are sent as given.
     */
    public static void reportAdStat(int type, String host, String cardId, int cardType, boolean playing, String adFirst,
            String adSecond, String adFrom) {
        WaBodyBuilder body = new WaBodyBuilder();
        body.put("ev_ct", "yf_tech").put("ev_ac", "ad_stat").put("type", String.valueOf(type))
                .put(
                        "host",
                        host)
                .put("card_id", cardId).put("card_type", String.valueOf(cardType)).put("playing", playing ? "1" : "0").put(
                        "auto_play",
                        "0")
                .put("ad_fir", StringUtils.getNotNullString(adFirst))
                .put("ad_twe", StringUtils.getNotNullString(adSecond))
                .put("ad_from", StringUtils.getNotNullString(adFrom))
                .build();

        WaEntry.recordStat("infoflow", body, new String[0]);
    }

    /**
     * xiaojianjun_click is fixed at "0".
     */
    public static void reportXiaojianjunClick() {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "qiqu").put("ev_ac", "xiaojianjun").put("xiaojianjun_click"
                        , "0").build(),
                new String[0]);
    }

    /**
     * The item click and name are sent as given under the same event as the entry click.
     */
    public static void reportXiaojianjunItem(String itemClick, String itemName) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "qiqu").put("ev_ac", "xiaojianjun").put("item_click",
                        itemClick).put("item_name", itemName).build(),
                new String[0]);
    }

    /**
     * ac tells which contribution action was taken.
     */
    public static void reportContribute(int action) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu").put("ev_ac", "contribute").put("ac",
                String.valueOf(action)).build(),
                new String[0]);
    }

    /**
     * unread_count is sent alongside the role type.
     */
    public static void reportUserRoleShow(int type, int unreadCount) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "user_role").put("ev_ac", "show")
                        .put("type", String.valueOf(type)).put("unread_count",
                                String.valueOf(unreadCount))
                        .build(),
                new String[0]);
    }

    /**
     * type tells which user role entry was clicked.
     */
    public static void reportUserRoleClick(int type) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "user_role").put("ev_ac", "click").put("type",
                        String.valueOf(type)).build(),
                new String[0]);
    }

    /**
     * click tells whether the collapsed item was clicked.
     */
    public static void reportQiquCollapse(int click) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu").put("ev_ac", "collapse").put("click",
                String.valueOf(click)).build(),
                new String[0]);
    }

    /**
     * ac tells which action was taken.
     */
    public static void reportQiquAction(int action) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "action").put("ac",
                String.valueOf(action)).build(),
                new String[0]);
    }

    /**
     * state tells the outcome of sending.
     */
    public static void reportQiquSend(int state) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "send").put("state", String
                .valueOf(state)).build(), new String[0]);
    }

    /**
     * op tells which comment operation was taken.
     */
    public static void reportQiquComment(int op) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "comment").put("op", String
                .valueOf(op)).build(), new String[0]);
    }

    /**
     * click, state and num are sent as given.
     */
    public static void reportQiquTab(int click, int state, int num) {
        WaEntry.recordStat("hometab", new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "tab").put("click", String
                .valueOf(click)).put("state", String.valueOf(state)).put("num", String.valueOf(num)).build(),

                new String[0]);
    }

    /**
     * Load outcomes go to the infoflowdev category; failures carry no detail.
     */
    public static void reportInfoflowLoadFailed() {
        WaEntry.recordStat("infoflowdev",
                new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "load_failed").build(),
                new String[0]);
    }

    /**
     * load_time is sent as given.
     */
    public static void reportInfoflowLoadSucc(long loadTime) {
        WaEntry.recordStat("infoflowdev",
                new WaBodyBuilder().put("ev_ct", "qiqu_exp").put("ev_ac", "load_succ").put("load_time",
                        String.valueOf(loadTime)).build(),
                new String[0]);
    }

    /**
     * op and scene are sent as given.
     */
    public static void reportQiquImgOp(int op, int scene) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "qiqu").put("ev_ac", "qiqu_img_op").put("op", String.valueOf
                        (op))
                        .put("scene", String.valueOf(scene)).build(),
                new String[0]);
    }

    /**
     * stay_time is sent as given; the id goes through getNotNullString.
     */
    public static void reportUprightStay(String id, long stayTime) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "upright_page").put("ev_ac", "time")
                        .put("id", StringUtils.getNotNullString(id)).put("stay_time", String
                                .valueOf(stayTime)).build(),
                new String[0]);
    }

    /**
     * Both ids go through getNotNullString; play_op is sent as given.
     */
    public static void reportUprightPlay(String id, String subId, int playOp) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "upright_page").put("ev_ac", "play")
                        .put("id", StringUtils.getNotNullString(id)).put("sub_id", StringUtils
                                .getNotNullString(subId)).put("play_op", String.valueOf(playOp)).build(),

                new String[0]);
    }

    /**
     * item_name is added only when it is non-empty.
     */
    public static void reportPicZipDownload(int state, String itemName) {
        WaBodyBuilder body = new WaBodyBuilder().put("ev_ct", "pic_zip").put("ev_ac", "piczip_download").put("state", String.valueOf(state)).build();
        if (StringUtils.isNotEmpty(itemName)) {
            body.put("item_name", itemName);
        }
        WaEntry.recordStat("infoflowdev", body, new String[0]);
    }

    /**
     * A null link sends nothing. Without actionInfo, bid and action go out as empty strings.
     */
    public static void reportUCLinkParse(UCLink link) {
        if (link != null) {
            String sourceBid = link.actionInfo != null ? link.actionInfo.getParam("src_bid") : "";
            WaEntry.recordStat("infoflow",
                    new WaBodyBuilder().put("ev_ct", "channel_sdk").put("ev_ac", "channel_sdk_parse_uclink")
                            .put("src_pkg", StringUtils.getNotNullString(link.sourcePackage))
                            .put("src_ch", StringUtils.getNotNullString(link.sourceChannel))
                            .put("bid", StringUtils.getNotNullString(sourceBid)).put("action",
                                    link.actionInfo != null ? StringUtils.getNotNullString(
                                            link.actionInfo.actionName) : "")
                            .put("source", String.valueOf(link.source)).build(),

                    new String[0]);
        }
    }

    /**
     * A null result sends nothing; each field goes through getNotNullString.
     */
    public static void reportChannelMatch(ChannelMatchResult matchResult) {
        if (matchResult != null) {
            WaEntry.recordStat("infoflow",
                    new WaBodyBuilder().put("ev_ct", "channel_sdk").put("ev_ac", "channel_sdk_match_result")
                            .put("k_bid", StringUtils.getNotNullString(matchResult.bid))
                            .put("k_ch", StringUtils.getNotNullString(matchResult.channel))
                            .put("btype", StringUtils.getNotNullString(matchResult.bizType))
                            .put("in_active_day", StringUtils.getNotNullString
                                    (matchResult.inActiveDay)).build(),
                    new String[0]);
        }
    }

    /**
     * click is "1" when clicked is true, else "0".
     */
    public static void reportQiquSwitchClick(boolean clicked) {
        WaEntry.recordStat("usertab",
                new WaBodyBuilder().put("ev_ct", "qiquswitch").put("ev_ac", "qiqu_click").put("click", clicked ? "1"
                        : "0").build(),
                new String[0]);
    }

    /**
     * Sent through recordStatDeprecated with false, as are reportWeexInit, reportTabDuration,
     * reportWeexWeMedia and reportDanmakuSwitch.
     */
    public static void reportModuleStep(int moduleId, int step, String moduleVersion) {
        WaEntry.recordStatDeprecated("infoflowdev", false,
                new WaBodyBuilder().put("ev_ct", "module").put("ev_ac", "module_step").put("module_id",
                        String.valueOf(moduleId)).put("step", String.valueOf(step)).put("module_ver",
                        StringUtils.getNotNullString(moduleVersion)).build(),
                new String[0]);
    }

    /**
     * step tells how far Weex initialization got.
     */
    public static void reportWeexInit(int step) {
        WaEntry.recordStatDeprecated("infoflowdev", false,
                new WaBodyBuilder().put("ev_ct", "module").put("ev_ac", "weex_init").put("step",
                        String.valueOf(step)).build(),
                new String[0]);
    }

    /**
     * Shares style_type 3001 with reportStyleClick and adds how the slide happened.
     */
    public static void reportHomeSlide(int position, int slideAuto, int slideMode, int subStyleType) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "click").put("style_type", "3001")
                        .put("position", String.valueOf(position)).put("slide_auto", String.valueOf(slideAuto))
                        .put("slide_mode", String.valueOf(slideMode)).put("sub_style_type", String.valueOf(subStyleType
                        )).build(),
                new String[0]);
    }

    /**
     * weex_wemedia is "1" only when the weex wemedia switch is on and the network is enabled.
     * reportTabDuration2 sends the same fields through recordStat as tab_duration2.
     */
    public static void reportTabDuration(int tab, long duration) {
        WaEntry.recordStatDeprecated("hometab", false,
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "tab_duration").put("duration",
                        String.valueOf(duration)).put("tab", String.valueOf(tab)).put("weex_wemedia",
                        FeatureSwitch.weexWemediaEnabled && NetworkUtil.isEnabled() ? "1" : "0").build(),

                new String[0]);
    }

    /**
     * Same body as reportTabDuration, sent through recordStat.
     */
    public static void reportTabDuration2(int tab, long duration) {
        WaEntry.recordStat("hometab",
                new WaBodyBuilder().put("ev_ct", "home_ck").put("ev_ac", "tab_duration2").put("duration"
                        , String.valueOf(duration)).put("tab", String.valueOf(tab)).put("weex_wemedia",
                        FeatureSwitch.weexWemediaEnabled && NetworkUtil.isEnabled() ? "1" : "0").build(),

                new String[0]);
    }

    /**
     * Sent through recordStatDeprecated; reportWeexWeMedia2 sends the same event names through
     * recordStat.
     */
    public static void reportWeexWeMedia() {
        WaEntry.recordStatDeprecated("infoflow", false,
                new WaBodyBuilder().put("ev_ct", "weex_wemedia").put("ev_ac", "weex_wemedia").build(),
                new String[0]);
    }

    public static void reportWeexWeMedia2() {
        WaEntry.recordStat("infoflow", new WaBodyBuilder().put("ev_ct", "weex_wemedia").put("ev_ac", "weex_wemedia2").build(),
                new String[0]);
    }

    /**
     * value goes out as the switch state.
     */
    public static void reportDanmakuSwitch(int value) {
        WaEntry.recordStatDeprecated("hometab", false,
                new WaBodyBuilder().put("ev_ct", "gif").put("ev_ac", "danmaku").put("switch", String.valueOf(value)).build(),

                new String[0]);
    }

    /**
     * style and article_id are sent as given.
     */
    public static void reportGifStyle(String style, String articleId) {
        WaEntry.recordStat("infoflow",
                new WaBodyBuilder().put("ev_ct", "gif_card").put("ev_ac", "style").put("style", style).put
                        ("article_id", articleId).build(),
                new String[0]);
    }

    /**
     * gif_count is the number of gifs in the article.
     */
    public static void reportGifCount(int gifCount, String articleId) {
        WaEntry.recordStat("infoflow",
                new WaBodyBuilder().put("ev_ct", "gif_card").put("ev_ac", "gif_count").put("gif_count",
                        String.valueOf(gifCount))
                        .put("article_id", articleId).build(),
                new String[0]);
    }

    /**
     * click_number is sent as given.
     */
    public static void reportGifClickNumber(int clickNumber, String articleId) {
        WaEntry.recordStat("infoflow",
                new WaBodyBuilder().put("ev_ct", "gif_card").put("ev_ac", "click_number").put(
                        "click_number", String.valueOf(clickNumber)).put("article_id", articleId).build(),
                new String[0]);
    }

    /**
     * Sends only the event names.
     */
    public static void reportTopicLeadToChannel() {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "topic_page").put("ev_ac", "lead_to_channel").build(),
                new String[0]);
    }

    /**
     * enter_op, card name and item id are sent as given.
     */
    public static void reportTopicEnterOp(int enterOp, String cardName, String itemId) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "topic_page").put("ev_ac", "enter_op").put("enter_op",
                        String.valueOf(enterOp)).put("card_name", cardName).put("itemid", itemId).build(),
                new String[0]);
    }

    /**
     * type "1" and play_op "1" are fixed; each call adds one to topicPageCount.
     */
    public final void reportTopicList(String itemId, String name) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "topic_page").put("ev_ac", "list").put("type", "1")
                        .put("play_op", "1").put("name", name).put("itemid", itemId).build(),
                new String[0]);
        topicPageCount++;
    }

    /**
     * type "0" with the caller's play_op; each call adds one to topicPageCount.
     */
    public final void reportTopicListPlay(String itemId, String name, int playOp) {
        WaEntry.recordStat("videotab",
                new WaBodyBuilder().put("ev_ct", "topic_page").put("ev_ac", "list").put("type", "0")
                        .put("play_op", String.valueOf(playOp)).put("name", name).put("itemid", itemId).build(),
                new String[0]);
        topicPageCount++;
    }

    /**
     * Returns the channel id parsed from an ArticleBase url that is an ext URI, and -1 for
     * anything else.
     */
    static long getExtUriId(BaseChannelArticle article) {
        long id = -1L;
        if (article instanceof ArticleBase) {
            String url = ((ArticleBase) article).getUrl();
            if (URLUtil.isExtURI(url)) {
                id = InfoFlowUtils.parseChannelUrl(url).channelId;
            }
        }
        return id;
    }

    /**
     * Source kind of a card: null gives -1. AbstractArticle gives 5 when its url is an ext URI,
     * else 3. UrlCard gives 3. AdArticle returns 2 with a parent id and 0 without one. Any other
     * card keeps 2 when it has a parent id; without one it gets 4 when its article type is above
     * 10, else 0. Example: a ConstellationArticle with no parent id has type 32 and gives 4.
     */
    int getItemSourceType(BaseChannelArticle article) {
        int sourceType = 2;
        int result = 0;
        if (article == null) {
            result = -1;
        } else {
            if (article instanceof AbstractArticle) {
                sourceType = URLUtil.isExtURI(((AbstractArticle) article).getUrl()) ? 5 : 3;
            } else if (article instanceof UrlCard) {
                sourceType = 3;
            } else {
                if (article instanceof AdArticle) {
                    if (!StringUtils.isEmpty(article.getParentId())) {
                        result = 2;
                    }
                    // Returns early, so ad cards never take the default of 2 or the article type
                    // test.
                    return result;
                }
                if (StringUtils.isEmpty(article.getParentId())) {
                    sourceType = getArticleType(article) > 10 ? 4 : 0;
                }
            }
            result = sourceType;
        }
        return result;
    }

}
