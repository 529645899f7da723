/*
 * Central controller for the feed. Its constructor registers for fourteen notification ids, wires
 * the shared network runtime and builds the helper controllers, most of them handed this object so
 * their requests come back here. Synchronous messages mostly carry video-player statistics and
 * player control. Asynchronous messages open channels, start the first channel load and locate
 * articles, while notify reacts to startup, foreground, network and main-tab changes. Model
 * callbacks such as onChannelArticleDataCallback and onChannelListData push new data into
 * whichever channel surfaces exist, and handleAction maps numeric UI action ids onto the same
 * helpers and model singletons. MSG_INIT_CHANNELS must run before CHANNEL_LIST_CHANGED has any
 * effect, and the STARTUP_FINISHED work runs once, guarded by appStarted.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.adapter.client.InfoFlowModelConfig;
import com.uc.application.infoflow.model.articlemodel.ArticleListManager;
import com.uc.application.infoflow.model.articlemodel.ChannelArticleList;
import com.uc.application.infoflow.model.articlemodel.ChannelArticleResponseListener;
import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleDataCallback;
import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleDataRecycleCallback;
import com.uc.application.infoflow.model.articlemodel.IInfoFlowChannelArticleDataCallback;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.ArticleCache;
import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.ArticleRecord;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.DefaultCard;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.InterestCardArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.channelmodel.ChannelListTask;
import com.uc.application.infoflow.model.channelmodel.ChannelModelBase;
import com.uc.application.infoflow.model.channelmodel.CityQueryManager;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelItemUpdateCallback;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.channelmodel.LocalCityDataLoader;
import com.uc.application.infoflow.model.channelmodel.LocalChannelListTask;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;
import com.uc.application.infoflow.model.localcard.ArticleListenerRegistry;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.follow.FollowItem;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.request.RelatedLogRequest;
import com.uc.application.infoflow.model.network.request.FollowRequest;
import com.uc.application.infoflow.model.network.request.UrlRequest;
import com.uc.application.infoflow.model.network.request.ChannelListRequest;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.base.NetworkState;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.util.temp.ViewHelper;
import com.uc.business.ConfigHelper;
import com.uc.business.us.IUsBaseDataChangeListerner;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsDataManager;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.html.data.HtmlPageData;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.UserTagManager;
import com.uc.infoflow.qiqu.base.StartupManager;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.preload.PreloadManager;
import com.uc.infoflow.qiqu.base.stat.InfoFlowAdStat;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

import com.uc.infoflow.qiqu.base.stat.TrafficStatReporter;
import com.uc.infoflow.qiqu.business.account.AccountLauncher;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.guide.VideoTabClickTracker;
import com.uc.infoflow.qiqu.business.media.IVideoListOperator;
import com.uc.infoflow.qiqu.business.media.MediaAbTest;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.StringFilterSet;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.FloatingView;
import com.uc.infoflow.qiqu.business.qiqu.QiquWindow;
import com.uc.infoflow.qiqu.business.qiqu.QiquArticleCache;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;
import com.uc.infoflow.qiqu.channel.controller.cardshow.CardShowTracker;
import com.uc.infoflow.qiqu.channel.controller.dislike.DislikeContext;
import com.uc.infoflow.qiqu.channel.filter.ChannelItemFilter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.util.ImageQualityHelper;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.infoflow.qiqu.channel.widget.channel.TabSelectTask2;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardShowObserver;
import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionListController;
import com.uc.infoflow.qiqu.channel.widget.interest.AlphaUpdateListener;
import com.uc.infoflow.qiqu.channel.widget.interest.IndicatorValueListener;
import com.uc.infoflow.qiqu.channel.widget.interest.IntegerValueListener;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestWidget;
import com.uc.infoflow.qiqu.channel.widget.interest.SelectionEndListener;
import com.uc.infoflow.qiqu.channel.widget.interest.SelectionOffsetListener;
import com.uc.infoflow.qiqu.channel.widget.interest.SelectionView;
import com.uc.infoflow.qiqu.channel.widget.interest.TitleMoveUpdater;
import com.uc.infoflow.qiqu.channel.widget.interest.TranslationUpdateListener;

import com.uc.infoflow.qiqu.channel.widget.city.CitySelectWindow;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCardShowObserver;
import com.uc.infoflow.qiqu.channel.widget.video.ImmersionVideoWindow;
import com.uc.infoflow.qiqu.channel.widget.video.immerse.ImmerseWindow;
import com.uc.infoflow.qiqu.business.media.window.VideoWindow;

import com.uc.infoflow.qiqu.main.InfoFlowMainWindow;
import com.uc.infoflow.qiqu.model.InfoFlowConfig;
import com.uc.infoflow.qiqu.model.network.HttpClientAsyncFactoryImpl;
import com.uc.infoflow.qiqu.model.network.framework.ResponseListenerExposed;
import com.uc.infoflow.qiqu.webcontent.webwindow.ImageSaveManager;
import com.uc.model.DeviceStore;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaStatBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the article, recycle, channel-list, channel-item, base-data, context-menu and
 * UI-observer callbacks so that the model singletons, the context menu and the child views all
 * call back into one object. Requests sent from here, such as requestChannelArticles,
 * loadArticlesFromDb and reloadChannels, pass `this` as their listener, so their results come back
 * through the callback methods further down.
 */
public class InfoFlowController extends AbstractController implements IInfoFlowArticleDataCallback, IInfoFlowArticleDataRecycleCallback, IInfoFlowChannelArticleDataCallback, IInfoFlowChannelItemUpdateCallback, IInfoFlowChannelListDataCallback, IUsBaseDataChangeListerner, IContextMenuListener, IUiObserver {
    private static final String TAG = InfoFlowController.class.getName();
    private boolean sdkReady = false;
    /**
     * Bound to the main looper. onBaseDataChange posts through it, so the city setup runs on the
     * UI thread whatever thread the base-data change arrives on.
     */
    private NamedHandler handler = new NamedHandler("InfoFlowController", Looper.getMainLooper());

    /**
     * Set when MSG_INIT_CHANNELS carries a frame callback, and cleared to null in the one-time
     * STARTUP_FINISHED block.
     */
    StartupManager.IFrameCallback frameCallback;

    /**
     * Becomes true at the end of the first STARTUP_FINISHED handling. A repeated notification then
     * skips the config refresh, the device-id setup and the MSG_APP_STARTED broadcast.
     */
    private boolean appStarted = false;

    /**
     * Set once MSG_INIT_CHANNELS has scheduled the first channel load. Until then,
     * CHANNEL_LIST_CHANGED notifications are ignored, so a change can't start a reload before the
     * model has its filter and subscription records.
     */
    private boolean channelInitialized;
    /**
     * Main feed surface; its channelContainer holds the feed tabs. Package-private, and the target
     * of most channel switches, responses and redraws below.
     */
    InfoFlowUiManager contentController;
    /**
     * Its uiManager holds currentChannelView, the standalone single-channel window.
     * reportChannelEnter opens channels there that the main feed doesn't hold, and responses with
     * channel type 9 are shown in it.
     */
    private ChannelPositionController articleController;
    private ChannelTabController channelTabController;
    /**
     * Holds weatherWindow, the window built and pushed on MSG_SHOW_FLASH_WINDOW. Responses whose
     * channel type is 1004 are handed to that window's content tab.
     */
    private ChannelWindowHandler weatherController;
    /**
     * Gets the first chance at every action in handleAction. It also owns the dislike context that
     * is dismissed on logout, and the openArticle path used for JS image galleries and action 340.
     */
    private ArticleActionHandler articleActionController;
    /**
     * Holds the immersion video window that actions 22, 103, 118, 128 and 137 rebuild, plus its
     * stay-time record.
     */
    private VideoImmersionController immersionController;
    /**
     * Holds the immersive window opened by action 339 and the article whose items that window
     * shows.
     */
    private VideoWindow videoListController;
    private ChannelDataLoader mediaController;
    /**
     * Holds the city panel and the interest-guide check. Its tabIndex mirrors the main tab index
     * set on MAIN_TAB_CHANGED.
     */
    CityChannelController interestController;
    private WeMediaHandler weMediaHandler;
    private LocalChannelArticlesListener localCardListener;
    /**
     * Holds postMsgListView, the floating qiqu tab set. The direct reads of that field in this
     * class check it for null first.
     */
    private QiquWindow specialChannelController;
    /**
     * True only while the reloadChannels call in the CHANNEL_LIST_CHANGED branch runs. An
     * onChannelListData delivered synchronously inside that call still updates the tabs, but it
     * skips recomputing channel tips.
     */
    private boolean refreshingChannelList;
    /**
     * Last main-tab index seen on MAIN_TAB_CHANGED. Action 37 routes to the video tab only when
     * this is 2.
     */
    private int currentTabIndex = 0;

    public InfoFlowController(ControllerContext env) {
        super(env);

        // Subscribes this controller to the fourteen notification ids below; their events arrive
        // in notify, which branches on the same ids.
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_LOGOUT);
        NotificationCenter.getInstance().register(this, NotificationIds.APP_EXIT);
        NotificationCenter.getInstance().register(this, NotificationIds.FOREGROUND_CHANGE);
        NotificationCenter.getInstance().register(this, NotificationIds.SETTING_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.STARTUP_FINISHED);
        NotificationCenter.getInstance().register(this, NotificationIds.NETWORK_READY);
        NotificationCenter.getInstance().register(this, NotificationIds.NETWORK_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.INTEREST_UPDATE);
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.COMMENT_COUNT_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.USER_SUBSCRIBE_LOADED);
        NotificationCenter.getInstance().register(this, NotificationIds.MAIN_TAB_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.RESOURCE_UPDATE);
        NotificationCenter.getInstance().register(this, NotificationIds.CHANNEL_LIST_CHANGED);

        // The HTTP client factory and the client config are installed in the shared network
        // runtime before any helper is built, so requests created later through
        // NetworkRequestQueue use them.
        NetworkConfig.AppRuntime.getInstance().clientFactory = new HttpClientAsyncFactoryImpl();
        ClientConfigHolder clientConfig = ClientConfigHolder.getInstance();
        NetworkConfig.AppRuntime.getInstance().apiConfig = clientConfig;

        // The image loader starts with low-quality mode off. Network changes later set the
        // loader's deviceType instead, and ImageQualityHelper reapplies quality.
        InfoFlowImageLoader.getInstance().lowQualityEnabled = false;

        sdkReady = false;

        // Each helper is built once here and kept for the controller's lifetime. Most take this
        // controller as their callback, so the user actions they raise come back through
        // handleAction.
        contentController = new InfoFlowUiManager(mContext, mEnvironment, this);
        articleController = new ChannelPositionController(mContext, mWindowManager, this);
        channelTabController = new ChannelTabController(mContext, mPanelManager, mDispatcher, this);
        weatherController = new ChannelWindowHandler(mContext, mWindowManager, this);
        articleActionController = new ArticleActionHandler(mContext, mDispatcher, this);
        immersionController = new VideoImmersionController(mContext, mWindowManager, this);
        videoListController = new VideoWindow(mContext, mWindowManager, mEnvironment.windowManager, this);
        mediaController = new ChannelDataLoader(mContext, mDispatcher, this);
        // The player singleton is handed this controller's dispatcher, so the messages it sends go
        // through the same MessageDispatcher.
        MediaPlayerManager.getInstance().dispatcher = mDispatcher;
        interestController = new CityChannelController(mWindowManager, mEnvironment.windowManager, this);
        weMediaHandler = new WeMediaHandler(this);
        localCardListener = new LocalChannelArticlesListener();
        specialChannelController = new QiquWindow(mContext, mEnvironment, this);

        // The local card listener joins the shared article-listener registry. This controller
        // joins the base-data listeners, whose type-0 changes reach onBaseDataChange.
        ArticleListenerRegistry.SingletonHolder.getInstance().articles.add(localCardListener);
        UsDataManager.getInstance().addListener(this);
    }

    @Override
    public Object handleMessageSync(Message msg) {
        // Passing -1 to getChannelIdForTab means that method asks the dispatcher for the current
        // main tab.
        int defaultTabIndex = -1;
        Object ret;
        if (msg.what == MessageIds.MSG_VIDEO_PLAY_STAT) {
            // Before anything is read, the bundle is stamped with the player's current video id
            // and channel id, replacing any id the sender put there.
            if (msg.obj != null && msg.obj instanceof Bundle) {
                Bundle bundle = (Bundle) msg.obj;
                bundle.putString("id", MediaPlayerManager.getInstance().videoId);
                bundle.putLong("ch_id", MediaPlayerManager.getInstance().channelId);
                WaStatTracker r = WaStatTracker.getInstance();
                // The play event is recorded only when result, scr and network are all present.
                // The middle-page report below runs whether or not these keys exist.
                if (bundle != null && bundle.containsKey("result") && bundle.containsKey("scr") && bundle.containsKey("network")) {
                    int result = bundle.getInt("result");
                    WaStatBuilder waao = new WaStatBuilder()
                            .put("ev_ct", "player")
                            .put("ev_ac", "play")
                            .put("result", String.valueOf(result))
                            .put("scr", String.valueOf(bundle.get("scr")))
                            .put("network", String.valueOf(bundle.get("network")))
                            .put("id", String.valueOf(bundle.get("id")))
                            .put("article_id", bundle.getString("article_id", ""))
                            .put("ch_id", String.valueOf(bundle.get("ch_id")))
                            .put("tabfrom", String.valueOf(WaStatTracker.tabFrom))
                            .put("page_from", String.valueOf(bundle.get("page_from")))
                            .put("page", String.valueOf(bundle.get("page")))
                            .put("videotype", String.valueOf(bundle.get("videotype")))
                            .put("silent", bundle.getBoolean("silent") ? "1" : "0")
                            .put("play_op", String.valueOf(bundle.get("play_op")))
                            .put("showtype", "1")
                            .put("srctype", StringFilterSet.InstanceHolder.getInstance().contains(String.valueOf(bundle.get("id"))) ? "1" : "0")
                            .put("title", bundle.getString("title", ""))
                            .put("album_id", bundle.getString("album_id", ""))
                            .put("album_title", bundle.getString("album_title", ""))
                            .markEvent();

                    // ck_num is reported only when the media A/B switch is on and the count is
                    // positive.
                    if (MediaAbTest.enabled && bundle.getInt("ck_num", 0) > 0) {
                        waao.put("ck_num", String.valueOf(bundle.getInt("ck_num", 0)));
                    }
                    waao.markEvent();

                    // A failed play (result other than 0) adds the player's vps_error_code before
                    // the stat is recorded under "videotab".
                    if (result != 0) {
                        waao.put("vps_error_code", String.valueOf(bundle.get("vps_error_code")));
                    }
                    WaEntry.recordStat("videotab", waao, new String[0]);

                    // Only a successful play opens reader timing of type 2. The stop and pause
                    // branches close it again with endReaderStat.
                    if (result == 0) {
                        r.startReaderStat(2);
                    }
                }

                // page is read with getString, so the sender must store it as a String of digits.
                // A missing or non-String value gives null, and Integer.valueOf then throws. When
                // the value parses to 7, the play is also sent to reportMiddlePagePlay.
                if (7 == Integer.valueOf(bundle.getString("page")).intValue()) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportMiddlePagePlay(bundle);
                }
            }
        } else if (msg.what == MessageIds.MSG_VIDEO_START_STAT) {
            // START_STAT opens the same type-2 reader timing as a successful play, without needing
            // a bundle.
            WaStatTracker.getInstance().startReaderStat(2);
        } else if (msg.what == MessageIds.MSG_VIDEO_STOP_STAT) {
            if (msg.obj != null && msg.obj instanceof Bundle) {
                Bundle bundle = (Bundle) msg.obj;
                bundle.getString("play_url");
                bundle.putLong("ch_id", MediaPlayerManager.getInstance().channelId);
                // The article comes from the player, not from the bundle. It feeds the article
                // records built further down.
                BaseChannelArticle article = MediaPlayerManager.getInstance().currentArticle;
                bundle.putString("id", MediaPlayerManager.getInstance().videoId);
                // scene becomes "0" when the current window is the main InfoFlowWindow. Otherwise
                // it keeps whatever the sender put, possibly nothing. JSONObject.putOpt skips a
                // null value, so the video record then carries no scene key.
                if (mWindowManager.getCurrentWindow() instanceof com.uc.infoflow.qiqu.main.InfoFlowWindow) {
                    bundle.putString("scene", "0");
                }
                WaStatTracker r = WaStatTracker.getInstance();

                // The stop event needs v_finish, scr and play_tm. Without them, neither the stat
                // nor the article records are written, and reader timing stays open.
                if (bundle != null && bundle.containsKey("v_finish") && bundle.containsKey("scr") && bundle.containsKey("play_tm")) {
                    int playTime = bundle.getInt("play_tm");
                    boolean isSilent = bundle.getBoolean("silent");
                    WaEntry.recordStat(
                            "videotab",
                            new WaStatBuilder()
                                    .put("ev_ct", "player")
                                    .put("ev_ac", "stop")
                                    .put("v_finish", String.valueOf(bundle.get("v_finish")))
                                    .put("scr", String.valueOf(bundle.get("scr")))
                                    .put("play_tm", String.valueOf(playTime / 1000))
                                    .put("play_pos", String.valueOf(bundle.getFloat("play_pos")))
                                    .put("id", String.valueOf(bundle.get("id")))
                                    .put("article_id", bundle.getString("article_id", ""))
                                    .put("ch_id", String.valueOf(bundle.get("ch_id")))
                                    .put("tabfrom", String.valueOf(WaStatTracker.tabFrom))
                                    .put("page_from", String.valueOf(bundle.get("page_from")))
                                    .put("page", String.valueOf(bundle.get("page")))
                                    .put("videotype", String.valueOf(bundle.get("videotype")))
                                    .put("silent", isSilent ? "1" : "0")
                                    .put("play_op", String.valueOf(bundle.get("play_op")))
                                    .put("showtype", "1")
                                    .put("srctype", StringFilterSet.InstanceHolder.getInstance().contains(String.valueOf(bundle.get("id"))) ? "1" : "0")
                                    .put("title", bundle.getString("title", ""))
                                    .put("album_id", bundle.getString("album_id", ""))
                                    .put("album_title", bundle.getString("album_title", ""))
                                    .markEvent(), new String[0]);

                    String scene = bundle.getString("scene");
                    // Silent plays, and plays with no player article, produce no records.
                    // Otherwise up to two records are queued: a plain one with the play duration,
                    // and a video one whose extra JSON holds the video id, played milliseconds,
                    // error code, lag count and scene.
                    if (!isSilent && article != null) {
                        InfoFlowStatManager k = InfoFlowStatManager.getInstance();
                        // duration keeps play_tm in milliseconds, unlike the seconds sent to the
                        // "videotab" stat above.
                        long duration = playTime;
                        int error = bundle.getInt("result");
                        int lagged = bundle.getInt("lagged");
                        ArticleRecord record = InfoFlowStatManager.buildArticleRecord(article, false);
                        if (record != null) {
                            record.duration = duration;
                            k.statCache.records.add(record);
                        }
                        ArticleRecord videoRecord = InfoFlowStatManager.buildArticleRecord(article, true);
                        if (videoRecord != null) {
                            videoRecord.duration = duration;
                            try {
                                JSONObject obj = new JSONObject();
                                // The cast expects the player article to be an Article. Any
                                // exception in this block goes to processFatalException, and the
                                // video record is still queued, only without its extra JSON.
                                obj.putOpt("video_id", ((Article) article).getVideoId());
                                obj.putOpt("played", duration);
                                obj.putOpt("error", error);
                                obj.putOpt("lagged", lagged);
                                obj.putOpt("scene", scene);
                                videoRecord.extra = obj;
                            } catch (Exception e) {
                                ExceptionHandler.processFatalException(e);
                            }
                            k.statCache.records.add(videoRecord);
                            // Only the video-record path flushes. A plain record alone waits in
                            // statCache until some later flush.
                            k.flushRecords();
                        }
                    }

                    // Closes the reader timing opened by a successful play or by START_STAT.
                    r.endReaderStat();
                }
                // Same String precondition as page above, but for page_from. A value of 7 also
                // sends the stop to reportMiddlePageStop.
                if (7 == Integer.valueOf(bundle.getString("page_from")).intValue()) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportMiddlePageStop(bundle);
                }
            }
        } else if (msg.what == MessageIds.MSG_VIDEO_PAUSE_STAT) {
            if (msg.obj != null && msg.obj instanceof Bundle) {
                Bundle bundle = (Bundle) msg.obj;
                bundle.putString("id", MediaPlayerManager.getInstance().videoId);
                bundle.putLong("ch_id", MediaPlayerManager.getInstance().channelId);
                WaStatTracker r = WaStatTracker.getInstance();
                // A pause is recorded only when v_pause and scr are present. Reader timing is then
                // closed, so paused time isn't counted.
                if (bundle != null && bundle.containsKey("v_pause") && bundle.containsKey("scr")) {
                    WaEntry.recordStat(
                            "videotab",
                            new WaStatBuilder()
                                    .put("ev_ct", "player")
                                    .put("ev_ac", "pause")
                                    .put("v_pause", String.valueOf(bundle.get("v_pause")))
                                    .put("scr", String.valueOf(bundle.get("scr")))
                                    .put("id", String.valueOf(bundle.get("id")))
                                    .put("ch_id", String.valueOf(bundle.get("ch_id")))
                                    .put("tabfrom", String.valueOf(WaStatTracker.tabFrom))
                                    .markEvent(), new String[0]);
                    r.endReaderStat();
                }
            }
        } else if (msg.what == MessageIds.MSG_VIDEO_BEHAVIOR_STAT) {
            // Behaviour reports get the same id stamping, then go straight to reportPlayerBehave
            // without any key check.
            if (msg.obj != null && msg.obj instanceof Bundle) {
                Bundle bundle = (Bundle) msg.obj;
                bundle.putString("id", MediaPlayerManager.getInstance().videoId);
                bundle.putLong("ch_id", MediaPlayerManager.getInstance().channelId);
                WaStatTracker.getInstance();
                WaStatTracker.reportPlayerBehave(bundle);
            }
        } else if (msg.what == MessageIds.MSG_VIDEO_PREPARED || msg.what == MessageIds.MSG_VIDEO_BUFFERING || msg.what == MessageIds.MSG_VIDEO_COMPLETED) {
            // passed on to the base controller
        } else if (msg.what == MessageIds.MSG_VIDEO_RESET) {
            MediaPlayerManager.getInstance().resetVideo();
        } else if (msg.what == MessageIds.MSG_VIDEO_OPEN_DETAIL) {
            // Opens the player's current video URL as a web page, with no article item and
            // position -1. An empty URL is ignored.
            String videoUrl = PlayerCallBackData.getInstance().videoUrl;
            if (!TextUtils.isEmpty(videoUrl)) {
                openUrlPage(videoUrl, null, -1, "", true);
            }
        } else if (msg.what == MessageIds.MSG_VIDEO_ATTACH) {
            if (msg.obj != null && msg.obj instanceof View) {
                // A negative arg1 hands the view to the player manager directly. Otherwise the
                // view is first detached from its current parent, because Android won't add a View
                // that still has a parent, and the list operator attaches it at position arg1 in
                // the player's channel.
                if (msg.arg1 < 0) {
                    MediaPlayerManager.getInstance().attachVideoView((View) msg.obj);
                } else {
                    MediaPlayerManager playerManager = MediaPlayerManager.getInstance();
                    View videoView = (View) msg.obj;
                    int position = msg.arg1;
                    // The list operator is held through a weak reference. Once it has been
                    // collected, the view is left where it was.
                    if (playerManager.listOperatorRef != null && playerManager.listOperatorRef.get() != null) {
                        if (videoView != null && videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        if (videoView != null) {
                            ((IVideoListOperator) playerManager.listOperatorRef.get()).attachVideo(playerManager.channelId, videoView, position);
                        }
                    }
                }
            }
        } else if (msg.what == MessageIds.MSG_GET_VIDEO_VIEW) {
            if (msg.obj instanceof VideoConstant.VideoFromType) {
                return MediaPlayerManager.getInstance().getVideoBundles((VideoConstant.VideoFromType) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_SET_VIDEO_ID) {
            if (msg.obj != null && msg.obj instanceof String) {
                MediaPlayerManager.getInstance().videoId = (String) msg.obj;
            }
        } else if (msg.what == MessageIds.MSG_GET_CURRENT_VIDEO) {
            return MediaPlayerManager.getInstance().playingArticle;
        } else if (msg.what == MessageIds.MSG_REQUEST_TAG_ARTICLES) {
            if (msg.obj != null && msg.obj instanceof String) {
                // Refreshes channel 10008 keyed by the tag string, with no extra article and no
                // callback.
                InfoFlowChannelArticleModel.getInstance().refreshArticleList(10008L, (String) msg.obj, false, null, null);
            }
        } else if (MessageIds.MSG_GET_VIDEO_TAB_VIEW == msg.what) {
            ChannelTabController tabController = this.channelTabController;
            // The video tab window is created on the first request and reused after that. Each
            // request also reloads the video channel list and posts TabRefreshTask after 1000 ms.
            // A new install loads the list on a background LocalChannelListTask; other installs
            // load it through the model.
            if (tabController.channelView == null) {
                tabController.channelView = new InfoFlowChannelWindow(tabController.mContext, tabController);
            }
            ret = tabController.channelView;
            ChannelTabController tabController1 = this.channelTabController;
            if (SystemPermissionUtil.isNewInstall(AppContextHolder.getContext())) {
                ChannelListModel videoChannelModel = ChannelListModel.getInstance();
                IInfoFlowChannelListDataCallback callback = tabController1.createChannelListCallback();
                ThreadHelper.execute(new LocalChannelListTask(videoChannelModel, callback));
            } else {
                ChannelListModel.getInstance().reloadChannels(tabController1.createChannelListCallback());
            }
            ThreadManager.postDelayed(0, new TabRefreshTask(tabController1), 1000L);
            return ret;
        } else if (MessageIds.MSG_GET_INFOFLOW_VIEW == msg.what) {
            return contentController.getChannelView();
        } else if (MessageIds.MSG_GET_CURRENT_CHANNEL_ID == msg.what) {
            // An Integer obj names the tab to read. Anything else makes getChannelIdForTab ask the
            // dispatcher for the current tab.
            return getChannelIdForTab(msg.obj instanceof Integer ? ((Integer) msg.obj).intValue() : defaultTabIndex);
        } else if (MessageIds.MSG_VIDEO_ACTION == msg.what) {
            if (msg.obj instanceof ActionParams) {
                MediaPlayerManager.playFromParams((ActionParams) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_ARTICLE_COLLECT) {
            int action = msg.arg1;
            Object param = msg.obj;
            // 113 and 114 are the article handler's own like and dislike (its cases 113/114). Only
            // Article items are affected, and the feed is refreshed afterward.
            if (action == 113 || action == 114) {
                ArticleActionHandler toolbarItem = this.articleActionController;
                if (param instanceof ActionParams) {
                    ArticleItem data = ArticleItem.fromParams((ActionParams) param);
                    if (data.article instanceof Article) {
                        Article article = (Article) data.article;
                        if (action == 113) {
                            ArticleActionHandler.likeArticle(article);
                        } else if (action == 114) {
                            ArticleActionHandler.dislikeArticle(article);
                        }
                        toolbarItem.scheduleRefresh();
                    }
                }
            }
        }

        ret = super.handleMessageSync(msg);
        return ret;
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles asynchronous messages for the ids tested below. Unlike handleMessageSync, it
        // doesn't call the base controller, so other ids stop here.
        if (msg.what == MessageIds.MSG_JS_OPEN_IMAGE_GALLERY) {
            if (msg != null && msg.obj != null && msg.obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Builds a throwaway Article from the JS payload. cid defaults to 100 when absent,
                // and the gallery opens only when the image array holds at least one entry.
                Article article = new Article();
                article.setId(jsonObject.optString("id"));
                article.setUrl(jsonObject.optString("url"));
                article.setOriginalUrl(jsonObject.optString("ori_url"));
                article.setTitle(jsonObject.optString("title"));
                article.setCmtUrl(jsonObject.optString("cmt_url"));
                article.setCmtCount(jsonObject.optInt("cmt_cnt"));
                long cid = jsonObject.optLong("cid", 100L);
                article.setContentTypeDefault();
                JSONArray images = jsonObject.optJSONArray("image");
                if (images != null && images.length() > 0) {
                    List<ArticleImageItem> items = new ArrayList<ArticleImageItem>();
                    for (int i = 0; i < images.length(); i++) {
                        items.add(new ArticleImageItem(images.optJSONObject(i)));
                    }
                    article.setImages(items);
                    articleActionController.openArticle(cid, article, -1, null, true);
                } else {
                    Log.d(TAG, "MSG_JS_OPEN_INFOFLOW_IMAGEGALLERY image is empty.");
                }
            }
        } else if (MessageIds.MSG_OPEN_CHANNEL_WINDOW == msg.what) {
            // A non-ChannelConfig obj is passed on as null.
            ChannelConfig config = msg.obj instanceof ChannelConfig ? (ChannelConfig) msg.obj : null;
            articleController.reportChannelEnter(config);
        } else if (msg.what == MessageIds.MSG_REQUEST_ARTICLE) {
            // obj must be a String, or the cast throws. Empty ids are ignored; otherwise the
            // answer comes back through onArticleDataCallback.
            String aid = (String) msg.obj;
            if (!StringUtils.isEmpty(aid)) {
                InfoFlowChannelArticleModel.getInstance().requestArticles(aid, this);
            }
        } else if (MessageIds.MSG_VIDEO_AD_DETAIL == msg.what) {
            // The full-screen player's 查看详情 (paused first): the playing article's page, which a tap on its card opens.
            BaseChannelArticle playing = MediaPlayerManager.getInstance().playingArticle;
            if (playing instanceof Article) {
                openUrlPage(((Article) playing).getUrl(), playing, -1, "", true);
            }
        } else if (MessageIds.MSG_VIDEO_PAUSE == msg.what) {
            MediaPlayerManager.getInstance().pausePlayback();
        } else if (MessageIds.MSG_VIDEO_RESUME == msg.what) {
            MediaPlayerManager.getInstance().resumePlayback();
        } else if (MessageIds.MSG_VIDEO_STOP == msg.what) {
            MediaPlayerManager.getInstance().stopPlayback(msg.arg1);
        } else if (MessageIds.MSG_WEMEDIA_FOLLOW_RESULT == msg.what) {
            // Treated as a successful follow: an arg2 of 1 means followed, any other value means
            // unfollowed, and obj is the media id.
            onFollowResult(true, msg.arg2 == 1, (String) msg.obj);
        } else if (MessageIds.MSG_INIT_CHANNELS == msg.what) {
            if (msg.obj instanceof StartupManager.IFrameCallback) {
                frameCallback = (StartupManager.IFrameCallback) msg.obj;
            }

            // Subscription records are loaded from the database before the channel list is
            // requested. onFirstTimeChannelArticleDataCallback loads them again later.
            SubscribeRecordStore.getInstance().loadFromDatabase();

            InfoFlowChannelModel channelModel = InfoFlowChannelModel.getInstance();
            ChannelItemFilter specialChannelFilter = new ChannelItemFilter();
            // contains() keeps repeated init messages from adding the filter twice, but only if
            // ChannelItemFilter instances compare as equal.
            if (!channelModel.filters.contains(specialChannelFilter)) {
                channelModel.filters.add(specialChannelFilter);
            }

            // A new install loads the channel list on a background task with
            // ChannelListLoadCallback; other installs call reloadChannels with
            // ChannelListRefreshCallback. channelInitialized is set as soon as the load is
            // scheduled, not when the data arrives.
            if (SystemPermissionUtil.isNewInstall(AppContextHolder.getContext())) {
                InfoFlowChannelModel channelModel1 = InfoFlowChannelModel.getInstance();
                ChannelListLoadCallback callback = new ChannelListLoadCallback(this);
                ThreadHelper.execute(new ChannelListTask(channelModel1, callback));
            } else {
                InfoFlowChannelModel.getInstance().reloadChannels(new ChannelListRefreshCallback(this));
            }
            channelInitialized = true;
        } else if (MessageIds.MSG_ARTICLE_VERSION_UPDATE == msg.what) {
            if (msg.obj != null) {
                // The first nine characters of obj's string form are dropped, and the rest is
                // fetched as a URL. A 12-character string leaves its last three characters; one
                // shorter than nine makes substring throw.
                String versionContent = msg.obj.toString().substring(9);
                InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
                // The response listener is bound to a request param holding only the current
                // main-feed channel id. The fetched articles are therefore delivered back to this
                // controller as that channel's data.
                long channelId = this.contentController.getCurrentChannelId();
                ApiRequest apiRequest = new ApiRequest();
                ChannelArticleRequestParam versionParam = new ChannelArticleRequestParam();
                versionParam.channelId = channelId;
                ChannelArticleResponseListener listener = new ChannelArticleResponseListener(model, versionParam, this);
                UrlRequest request = UrlRequest.create(versionContent, NetworkRequestBuilder.defaultIfNull(apiRequest), listener);
                NetworkRequestQueue.getInstance().submit(request);
            }
        } else if (msg.what == MessageIds.MSG_OPEN_CHANNEL) {
            if (msg.obj instanceof ChannelConfig) {
                // Plain and push openings take the same path through dispatchArticleOpen.
                dispatchArticleOpen((ChannelConfig) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_OPEN_CHANNEL_FROM_PUSH) {
            if (msg.obj instanceof ChannelConfig) {
                dispatchArticleOpen((ChannelConfig) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_SHOW_FLASH_WINDOW) {
            // Config and card observers are refreshed first. The flash window, and its weather
            // load, are created only on the first request; the window is pushed without animation
            // on every request.
            refreshConfigAndCards();
            ChannelWindowHandler flashController = this.weatherController;
            if (flashController.weatherWindow == null) {
                flashController.weatherWindow = new com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow(flashController.mContext, flashController, flashController);
                WeatherModel.getInstance().loadWeatherData(new WeatherDataListener(flashController));
            }
            flashController.windowManager.pushWindow(flashController.weatherWindow, false);
        } else if (msg.what == MessageIds.MSG_IMMERSION_SELECT) {
            // Moves the immersion list to position arg1 without animation and saves that article's
            // id. Nothing happens while the window or its adapter is absent.
            VideoImmersionController controller = this.immersionController;
            int position = msg.arg1;
            if (controller.videoWindow != null) {
                ImmersionVideoWindow window = controller.videoWindow;
                if (window.immersionAdapter != null) {
                    ImmersionListController adapter = window.immersionAdapter;
                    adapter.immersionData.index = position;
                    adapter.scrollToItem(position, false);
                    adapter.saveArticleId(position);
                }
            }
        } else if (msg.what == MessageIds.MSG_IMMERSION_DATA) {
            if (msg.obj != null) {
                Object obj = msg.obj;
            }
        } else if (msg.what == MessageIds.MSG_SWITCH_CHANNEL) {
            // obj must be a Long. The main feed switches with the same flags that action 30 uses.
            long channelId = (Long) msg.obj;
            this.contentController.switchChannel(channelId, true, false, -1);
        } else if (msg.what == MessageIds.MSG_JS_REQUEST_HISTORY) {
            // With a JSApiParams obj, the channel comes from the "channleId" argument. If the
            // arguments exist but lack that key, optLong gives 0, so the channel becomes 0 rather
            // than -1. The params are also kept in QiquArticleCache.
            long channelId = -1L;
            if (msg.obj instanceof JSApiParams) {
                JSONObject param = ((JSApiParams) msg.obj).methodArgs;
                if (param != null) {
                    channelId = param.optLong("channleId");
                }
                QiquArticleCache.getInstance().apiParams = (JSApiParams) msg.obj;
            }
            ChannelArticleRequestParam config = new ChannelArticleRequestParam();
            config.channelId = channelId;
            // The configured special-request channel also gets the special HISTORY method type;
            // other channels use the normal from-code.
            if (StringUtils.parseLong(UcParamService.getInstance().getUcParam("infoflow_spcial_request_channel"), 0L) == channelId) {
                config.fromCode = ChannelArticleRequestParam.FromCode.SPECIALREQUEST;
                config.specialMethodType = InfoFlowNetConstDef.SpecialMethodType.HISTORY;
            } else {
                config.fromCode = ChannelArticleRequestParam.FromCode.NOMAL;
            }
            // Channel type 1003 marks this as a history request started from JS.
            config.channelType = 1003;
            // With channel type 1003, onChannelArticleDataCallback later forwards this response's
            // payload as MSG_CATEGORY_DATA instead of updating a list.
            config.methodType = InfoFlowNetConstDef.ChannelMethodType.HISTORY;
            config.isAuto = false;
            config.unionFree = InfoFlowUtils.isUnionFreeState();
            requestChannelArticles(config);
        } else if (msg.what == MessageIds.MSG_REQUEST_ARTICLE_BATCH) {
            // Both the id list and the response listener are required. The listener is wrapped in
            // ExposedResponseListener before the related-log request is queued.
            if (msg.obj instanceof ActionParams) {
                ActionParams param = (ActionParams) msg.obj;
                List ids = (List) param.get(ParamKeys.ARTICLE_IDS);
                ResponseListenerExposed listener = (ResponseListenerExposed) param.get(ParamKeys.RESPONSE_LISTENER);
                if (listener != null && ids != null) {
                    NetworkRequestQueue.getInstance().submit(RelatedLogRequest.create(ids, NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()), new ExposedResponseListener(this, listener)));
                }
            }
        } else if (msg.what == MessageIds.MSG_LOCATE_ARTICLE) {
            // Only qiqu channels are handled. For other channel ids, nothing scrolls and no
            // ARTICLE_LOCATED event is sent.
            if (msg.obj instanceof JSONObject) {
                JSONObject param = (JSONObject) msg.obj;
                long channelId = param.optLong("channelId");
                int pos = param.optInt("position");
                String id = param.optString("aid");
                if (QiquChannelUtil.isQiquChannel(channelId)) {
                    // If the article isn't in the named channel (-1), the other qiqu channels are
                    // searched, and the first one where it has a positive index replaces channelId
                    // in param. Example: not found in channel A, but at index 5 in channel B,
                    // gives param channelId B and position 5.
                    int newPos = InfoFlowChannelArticleModel.getInstance().indexOfArticle(channelId, id);
                    if (newPos == -1) {
                        long[] specialChannels = QiquChannelUtil.getChannelIds();
                        for (int i = 0; i < specialChannels.length; i++) {
                            if (channelId != specialChannels[i]) {
                                newPos = InfoFlowChannelArticleModel.getInstance().indexOfArticle(specialChannels[i], id);
                                // Index 0 counts as not found here and below, so an article at the
                                // very head keeps the caller's position.
                                if (newPos > 0) {
                                    try {
                                        param.put("channelId", specialChannels[i]);
                                        break;
                                    } catch (JSONException e) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A found index replaces both the local position and the position in param. A
                    // failed put only loses that hint.
                    if (newPos > 0) {
                        pos = newPos;
                        try {
                            param.put("position", newPos);
                        } catch (JSONException e) {
                            // the position is only a hint for listeners
                        }
                    }

                    // The list scrolls only when the target container's current channel equals
                    // channelId. The header-adjusted position accounts for rows placed above the
                    // articles.
                    if (QiquChannelUtil.isFeatureEnabled() && QiquChannelUtil.isQiquChannel(channelId)) {
                        QiquWindow controller = specialChannelController;
                        if (controller.postMsgListView != null && controller.postMsgListView != null
                                && channelId == controller.postMsgListView.getCurrentChannelId()) {
                            FloatingView tab = controller.postMsgListView;
                            ListView listView = tab.getCurrentListView();
                            if (listView != null) {
                                listView.setSelection(tab.getHeaderAdjustedPosition(pos));
                            }
                        }
                    } else {
                        InfoFlowUiManager manager = contentController;
                        if (manager.channelContainer != null && manager.channelContainer != null
                                && channelId == manager.channelContainer.getCurrentChannelId()) {
                            ChannelController tab = manager.channelContainer;
                            ListView listView = tab.getCurrentListView();
                            if (listView != null) {
                                listView.setSelection(tab.getHeaderAdjustedPosition(pos));
                            }
                        }
                    }
                    // Listeners are told even when no list scrolled. param carries any rewritten
                    // channel and position.
                    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.ARTICLE_LOCATED, param));
                }
            }
        } else if (msg.what == MessageIds.MSG_COMPLETE_REFRESH) {
            InfoFlowUiManager manager = this.contentController;
            // obj must be a Boolean. Only a current tab view that is a content tab completes its
            // refresh.
            boolean withFooter = (Boolean) msg.obj;
            View channelView = manager.getChannelView().getCurrentTabView();
            if (channelView instanceof InfoFlowChannelContentTab) {
                ((InfoFlowChannelContentTab) channelView).completeRefresh(withFooter);
            }
        } else if (msg.what == MessageIds.MSG_UPLOAD_EVENT_LOG) {
            if (msg.obj instanceof JSONObject) {
                uploadEventLog((JSONObject) msg.obj);
            }
        } else if (msg.what == MessageIds.MSG_UNHANDLED_CHANNEL_EVENT) {
            // nothing to do for this message
        } else if (msg.what == MessageIds.MSG_SWITCH_CHANNEL_INDEX) {
            // obj must be a String map whose "ch_id" and "index" values are parsed. Before the
            // channel list has loaded, ChannelLoadRunnable retries after 1000 ms on thread 2.
            HashMap<String, String> params = (HashMap<String, String>) msg.obj;
            long channelId = StringUtils.parseLong(params.get("ch_id"));
            int position = StringUtils.parseInt(params.get("index"));
            if (InfoFlowChannelModel.getInstance().getChannelList().size() > 0) {
                contentController.addChannel(channelId, position, true, false);
            } else {
                ThreadManager.postDelayed(2, new ChannelLoadRunnable(this, channelId, position), 1000L);
            }
        } else if (msg.what == MessageIds.MSG_SHOW_QIQU_TAB) {
            // Tabs are reset before the floating qiqu view is attached and shown, then the tab
            // strip is rebuilt from the model's channel list.
            contentController.resetTabs();
            // The qiqu tab lies over the window; it is attached once, on its first showing.
            contentController.attachFloatingView();
            specialChannelController.showQiquTab();
            contentController.refreshChannels(InfoFlowChannelModel.getInstance().getChannelList());
        } else if (msg.what == MessageIds.MSG_REFRESH_CHANNEL_TABS) {
            contentController.refreshChannels(InfoFlowChannelModel.getInstance().getChannelList());
        }
    }

    @Override
    public void notify(NotificationEvent e) {
        if (e.id == NotificationIds.STARTUP_FINISHED) {
            // Stores the current time under this key only while the stored value is 0 or less, so
            // the key keeps the time of the first startup.
            if (DeviceStore.getLongValue("D63203E02C9DCF59600B2F18ACA57E5C", 0L) <= 0L) {
                DeviceStore.setLongValue("D63203E02C9DCF59600B2F18ACA57E5C", System.currentTimeMillis());
            }

            // Work that runs once: config refresh, device-id setup, image quality, the
            // MSG_APP_STARTED broadcast and the user-state refresh.
            if (!appStarted) {
                InfoFlowConfig paramsManager = InfoFlowConfig.ConfigHolder.getInstance();
                paramsManager.refreshConfig();
                paramsManager.config.specialTitle = ResTools.getUCString(R.string.infoflow_simple_special_title);
                InfoFlowModelConfig clientInfo = paramsManager.config;
                // When the store has no value, the result of the call below is written through
                // PushPrefsWriter and read back from DeviceStore, so the config gets the stored
                // form. An empty result leaves utdid empty.
                String utdid = DeviceStore.getStringValue("UBIUtdId");
                if (StringUtils.isEmpty(utdid)) {
                    utdid = com.ut.device.a.eG(AppContextHolder.getApplicationContext());
                    if (StringUtils.isNotEmpty(utdid)) {
                        PushPrefsWriter.setValueSynced("UBIUtdId", utdid);
                        utdid = DeviceStore.getStringValue("UBIUtdId");
                    }
                }
                clientInfo.utdid = utdid;
                // The config's cacheDirectory is set to the city name before applyDefaultCity
                // runs.
                paramsManager.config.cacheDirectory = paramsManager.getCityName();
                paramsManager.applyDefaultCity();
                ImageQualityHelper.applyImageQuality();

                // The frame callback stored by MSG_INIT_CHANNELS is dropped once startup has
                // finished.
                frameCallback = null;

                mDispatcher.sendMessage(MessageIds.MSG_APP_STARTED, 0L);

                DeviceStore.setStringValue("9589DACB68AAB7478ED71F935BCA9D37", UcParamService.getInstance().getUcParam("push_enable_notify_prior"));
                UserTagManager.refreshUserState();

                appStarted = true;

                // The qiqu tab prefetches its data only when the feature is on, the stored flag is
                // true (it defaults to true) and the tab view already exists.
                if (QiquChannelUtil.isFeatureEnabled()
                        && DeviceStore.getBoolean("88B23648CD7954261111CC127703570C", true)) {
                    QiquWindow qiquController = this.specialChannelController;
                    if (qiquController.postMsgListView != null) {
                        qiquController.postMsgListView.requestChannelData();
                    }
                }

                // From here on, the article model reports recycled channel data to
                // onChannelArticleDataRecycled.
                InfoFlowChannelArticleModel.getInstance().recycleCallback = this;
            }
        } else if (e.id == NotificationIds.CONFIG_CHANGED) {
            refreshConfigAndCards();
        } else if (e.id == NotificationIds.NETWORK_READY) {
            // After an upgrade or a new install, a connected network triggers a qiqu channel-item
            // request, answered by onChannelItemUpdateFinished. The interest guide is checked only
            // while the main InfoFlowWindow is on top.
            if ((SystemPermissionUtil.isUpgrade(mContext) || SystemPermissionUtil.isNewInstall(mContext)) && NetworkUtil.isNetworkConnected()) {
                InfoFlowChannelModel.getInstance().requestQiquChannel((IInfoFlowChannelItemUpdateCallback) this);
            }
            if (mWindowManager.getCurrentWindow() instanceof com.uc.infoflow.qiqu.main.InfoFlowWindow) {
                interestController.checkInterestGuide();
            }
        } else if (e.id == NotificationIds.FOREGROUND_CHANGE) {
            // extObj must be a Boolean.
            boolean foreground = (Boolean) e.extObj;

            // Going to background saves whether the feed session and the reader timing were
            // running, using the end calls' results. Returning to foreground restarts only the
            // ones that were running, then clears those flags.
            WaStatTracker r = WaStatTracker.getInstance();
            if (foreground) {
                if (r.infoflowActive) {
                    r.infoflowActive = false;
                    r.onInfoflowStart();
                }
                if (r.wemediaShown) {
                    r.wemediaShown = false;
                    r.startReaderStat(r.contentType);
                }
            } else {
                r.infoflowActive = r.onInfoflowEnd();
                r.wemediaShown = r.endReaderStat();

                TrafficStatReporter.InstanceHolder.getInstance().reportTraffic();
            }
            // An open article is exited only when going to background, and only if it was entered
            // (enterTime above 0).
            InfoFlowStatManager k = InfoFlowStatManager.getInstance();
            if (k.enterTime > 0L && k.currentArticle != null) {
                Log.d(InfoFlowStatManager.TAG, "onForegroundChange, foreground:" + foreground);
                if (!foreground) {
                    k.onArticleExit();
                }
            }

            // On going to background, the interest card's last show time is saved under this key
            // and reset to 0, so it is written once. onChannelArticleDataCallback reads it back to
            // decide the weekly reshow.
            InterestCardManager manager = InterestCardManager.getInstance();
            if (!foreground && manager.lastShowTime != 0L) {
                SharedPreferencesUtil.putLongValue("B8374EAE89ABBADC49224461F68DF16F", manager.lastShowTime);
                manager.lastShowTime = 0L;
            }
            InfoFlowUiManager manager1 = contentController;
            if (manager1.channelContainer != null) {
                ChannelController tab = manager1.channelContainer;
                // Containers whose state equals 1001 auto-refresh when the app returns to
                // foreground.
                if (foreground && 1001 == tab.state) {
                    tab.autoRefresh();
                }
            }
            ChannelTabController controller = channelTabController;
            if (controller.channelView != null) {
                InfoFlowChannelWindow channelTab = controller.channelView;
                if (foreground && 1001 == channelTab.state) {
                    channelTab.autoRefresh();
                }
            }
        } else if (e.id == NotificationIds.APP_EXIT) {
            // Closes the database helper, ignoring any throwable, then quits the database handler
            // thread's looper and clears the card-show observers.
            ChannelDatabase database = ChannelDatabase.getInstance();
            try {
                database.daoContainer.openHelper.close();
            } catch (Throwable t) {
                // the databases may already be closed
            }
            database.mHandlerThread.getLooper().quit();
            CardShowTracker.InstanceHolder.getInstance().observers.clear();
        } else if (e.id == NotificationIds.ACCOUNT_LOGOUT) {
            // Logout dismisses any dislike panel that is still open.
            DislikeContext dislikeController = articleActionController.dislikeController;
            if (dislikeController.handler != null) {
                dislikeController.handler.dismiss();
            }
        } else if (e.id == NotificationIds.NETWORK_CHANGED) {
            // With a NetworkState payload: when the converter reports a changed network type,
            // article flags are recomputed and every tab is redrawn. Wifi sets the image loader's
            // deviceType to 1 and any other network to 2, then network channels may be requested.
            // Image quality is reapplied even without a payload.
            if (e != null) {
                NetworkState currentNetwork = (NetworkState) e.extObj;
                if (currentNetwork != null) {
                    Log.e("netlog", "wifi : " + currentNetwork.isWifi + " connected : " + currentNetwork.isConnected);
                    if (ArticleConverter.getInstance().refreshNetworkType()) {
                        InfoFlowChannelArticleModel.getInstance().channelDataStore.updateArticleFlags();
                        notifyAllTabsDataChanged();
                    }

                    InfoFlowImageLoader imgLoader = InfoFlowImageLoader.getInstance();
                    if (currentNetwork.isWifi) {
                        imgLoader.deviceType = 1;
                    } else {
                        imgLoader.deviceType = 2;
                    }

                    registerChannelListCallback();
                }
            }

            ImageQualityHelper.applyImageQuality();
        } else if (e.id == NotificationIds.INTEREST_UPDATE) {
            // The city is queried only when no city code is stored, or the city prompt is due, and
            // the configured city name is non-empty and differs from the stored code.
            // CitySupportCallback receives that name.
            CityChannelController controller = this.interestController;
            String storedCityCode = DeviceStore.getStringValue("abfeba5562a7547b5a4e35c962c07eec", "");
            if (StringUtils.isEmpty(storedCityCode) || CityChannelController.showProcompt()) {
                String cityCode = InfoFlowConfig.ConfigHolder.getInstance().getCityName();
                if (!StringUtils.isEmpty(cityCode) && !StringUtils.equals(cityCode, storedCityCode)) {
                    CityQueryManager.getInstance().queryCity(cityCode, new CitySupportCallback(controller, cityCode));
                }
            }
        } else if (e.id == NotificationIds.ACCOUNT_STATE_CHANGED) {
            if (e.extObj instanceof Bundle) {
                int status = ((Bundle) e.extObj).getInt("status");
                // Statuses 101 and 105, with a logged-in account that has a uid, re-request the
                // channel list with that uid. FlagResponseListener receives the result.
                if (status == 101 || status == 105) {
                    AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
                    if (accountInfo != null && !StringUtils.isEmpty(accountInfo.mUid)) {
                        String uid = accountInfo.mUid;
                        ApiRequest apiRequest = ApiRequest.newDefault();
                        FlagResponseListener listener = new FlagResponseListener(this);
                        apiRequest.putParam("uid=", uid);
                        ChannelListRequest request = ChannelListRequest.createChannels(NetworkRequestBuilder.defaultIfNull(apiRequest), 0L, listener);
                        NetworkRequestQueue.getInstance().submit(request);
                    }
                }
            }
        } else if (e.id == NotificationIds.COMMENT_COUNT_CHANGED) {
            Bundle bundle = (Bundle) e.extObj;
            if (bundle != null) {
                String articleId = bundle.getString("aid");
                // A count of -1 means one new comment, so an article showing 7 becomes 8; any
                // other value replaces the count. Only Article items found in the current model
                // are touched.
                int commmentCount = bundle.getInt("count");
                if (!StringUtils.isEmpty(articleId)) {
                    BaseChannelArticle item = InfoFlowChannelArticleModel.getInstance().findCurrentArticle(articleId);
                    if (item instanceof Article) {
                        if (commmentCount == -1) {
                            ((Article) item).setCmtCount(((Article) item).getInfo().commentCount + 1);
                        } else {
                            ((Article) item).setCmtCount(commmentCount);
                        }
                    }
                }
            }
        } else if (e.id == NotificationIds.USER_SUBSCRIBE_LOADED) {
            InfoFlowConfig.ConfigHolder.getInstance().applyDefaultCity();
            UserTagManager.refreshUserState();
        } else if (e.id == NotificationIds.MAIN_TAB_CHANGED) {
            // extObj must be a map holding both "newIndex" and "oldIndex"; a missing key unboxes
            // null and throws.
            HashMap<String, Integer> info = (HashMap<String, Integer>) e.extObj;
            int newIndex = info.get("newIndex");
            int oldIndex = info.get("oldIndex");

            contentController.onTabSwitched(newIndex, oldIndex);

            ChannelTabController channelTab = channelTabController;
            // A guide task scheduled on an earlier switch is cancelled first, so a quick switch
            // away leaves no pending guide.
            if (channelTab.pendingTask != null) {
                ThreadManager.removeRunnable(channelTab.pendingTask);
            }
            // Entering tab 2 sends action 330 (type 2, enable false) to the tab's observer; in
            // this controller's handleAction that action becomes MSG_REPORT_ACTION. The guide is
            // scheduled 300 ms later when the last click has expired. The click is recorded after
            // reportRedDotClick reads neverClicked.
            if (newIndex == 2) {
                ActionParams param = ActionParams.obtain();
                param.put(ParamKeys.TYPE, 2);
                param.put(ParamKeys.ENABLE, false);
                channelTab.observer.handleAction(330, param, null);
                param.recycle();

                if (VideoTabClickTracker.getInstance().isClickExpired()) {
                    channelTab.pendingTask = new GuideShowTask(channelTab);
                    ThreadManager.postDelayed(2, channelTab.pendingTask, 300L);
                }
                WaStatTracker.getInstance();
                WaStatTracker.reportRedDotClick(VideoTabClickTracker.getInstance().neverClicked());
                VideoTabClickTracker.getInstance().recordClick();
            }

            // FeatureSwitch.isQiquTab mirrors whether tab 2 is the one showing.
            if (newIndex == 2) {
                FeatureSwitch.isQiquTab = true;
            } else {
                FeatureSwitch.isQiquTab = false;
            }

            // The tab-state event fires only on a transition: 0 to 2 sends true, 2 to 0 sends
            // false, while 2 to 2 or 0 to 1 send nothing.
            NotificationEvent event1 = new NotificationEvent(NotificationIds.QIQU_TAB_STATE);
            if (newIndex == 2 && oldIndex != 2) {
                event1.extObj = true;
                NotificationCenter.getInstance().notify(event1);
            } else if (oldIndex == 2 && newIndex != 2) {
                event1.extObj = false;
                NotificationCenter.getInstance().notify(event1);
            }

            // Entering tab 2 starts immersion in the video tab window. Leaving for any tab other
            // than 0 stops it, so switching to tab 0 keeps it running.
            if (newIndex != oldIndex && channelTab.channelView != null) {
                if (newIndex == 2) {
                    InfoFlowChannelWindow videoTabView = channelTab.channelView;
                    if (videoTabView.mImmerseAssistant != null) {
                        videoTabView.mImmerseAssistant.startImmerse();
                    }
                } else if (newIndex != 0 && channelTab.channelView.mImmerseAssistant != null) {
                    VideoImmerseWinAssistant.stopImmerse();
                }
            }

            // On a real switch, playback stops with code 2, and the player and the tracker get the
            // new tab's channel. Tabs 2 and 0 read their current channel; other tabs use -1.
            if (newIndex != oldIndex) {
                long channelId = -1L;
                if (newIndex == 2) {
                    channelId = getChannelIdForTab(2);
                } else if (newIndex == 0) {
                    channelId = getChannelIdForTab(0);
                }
                MediaPlayerManager.getInstance().stopPlayback(2);
                MediaPlayerManager.getInstance().setChannelId(channelId);
                WaStatTracker.getInstance().setChannelId(channelId);
            }
            WaStatTracker.getInstance();
            WaStatTracker.setTabFrom(newIndex);

            interestController.tabIndex = newIndex;

            currentTabIndex = newIndex;
        } else if (e.id == NotificationIds.RESOURCE_UPDATE) {
            ResourceManager.getInstance().checkAndDownload();
        } else if (e.id == NotificationIds.CHANNEL_LIST_CHANGED && channelInitialized) {
            // The flag is raised only around this call, so only a synchronous onChannelListData
            // sees it. A later asynchronous delivery computes tips as usual.
            refreshingChannelList = true;
            InfoFlowChannelModel.getInstance().reloadChannels(this);
            refreshingChannelList = false;
        }
    }

    /**
     * Shared by MSG_SHOW_FLASH_WINDOW and CONFIG_CHANGED. Copies two config switches into
     * DeviceStore as booleans (1 means true), may request network channels, marks city data for
     * update, sets a flag after an upgrade, resets the video channel list and adds the two
     * card-show observers.
     */
    private void refreshConfigAndCards() {
        DeviceStore.setBoolean("764275526eb472e399bbb7ef3401c2b6", ConfigHelper.getIntParam("info_general_card_style") == 1);

        DeviceStore.setBoolean("b84fa1392745a0f83196679fb7a6d12f", ConfigHelper.getIntParam("info_three_image_save_traffic") == 1);

        registerChannelListCallback();
        CityQueryManager.getInstance().needsUpdate();

        if (SystemPermissionUtil.isUpgrade(mContext)) {
            DeviceStore.setBoolean("09A4B63C64DAD0712925C48FF5F707C4", true);
        }

        ChannelTabController.resetChannelList();

        CardShowTracker.InstanceHolder.getInstance().observers.add(HumorousCardShowObserver.getInstance());
        CardShowTracker.InstanceHolder.getInstance().observers.add(VideoCardShowObserver.getInstance());
    }

    /**
     * Network channels are requested only after an upgrade or a new install, with a connection,
     * and while the model has no pending local changes; the answer comes back through
     * onChannelListData.
     */
    private void registerChannelListCallback() {
        if ((SystemPermissionUtil.isUpgrade(mContext) || SystemPermissionUtil.isNewInstall(mContext)) && NetworkUtil.isNetworkConnected()) {
            InfoFlowChannelModel channelModel = InfoFlowChannelModel.getInstance();
            if (!channelModel.hasPendingChanges) {
                channelModel.requestNetworkChannels(this);
            }
        }
    }

    /**
     * Preloads the item, then asks the dispatcher to open the URL in a web window. An empty URL
     * does nothing, not even the preload.
     */
    private void openUrlPage(String url, Object item, int position, String openfrom, boolean showvideo) {
        if (!TextUtils.isEmpty(url)) {
            PreloadManager.getInstance();
            PreloadManager.preloadArticle(item);
            mDispatcher.sendMessage(ChannelMessageFactory.buildWebMessage(url, item, position, openfrom, showvideo), 0L);
        }
    }

    @Override
    public void onFirstTimeChannelArticleDataCallback(long channelId, InfoFlowResponse response) {
        SubscribeRecordStore.getInstance().loadFromDatabase();
        if (response != null && response.requestId > 0) {
            Log.d(TAG, "costtime:" + response.costTime);
        }
    }

    @Override
    public void onChannelArticleDataCallback(long channelId, InfoFlowResponse response) {
        if (response == null) {
            return;
        }
        if (response.state == InfoFlowResponse.StateCode.OK) {
            mDispatcher.sendMessageSync(MessageIds.MSG_REFRESH_SUCCESS);
        } else if (response.state == InfoFlowResponse.StateCode.NET_ERROR) {
            mDispatcher.sendMessageSync(MessageIds.MSG_REFRESH_FAILED);
        }

        // The model hands the request's channel type as count and the new articles' count as requestId.
        int type = response.count;
        // New (non-cache) data marks the channel with a "w" tip.
        if (!response.fromCache) {
            InfoFlowChannelTipsModel.addTips("w", Long.valueOf(channelId));
        }

        InterestCardManager manager = InterestCardManager.getInstance();
        // Head cards are considered only for NEW responses that brought articles (requestId above
        // 0).
        if (response != null && InfoFlowNetConstDef.ChannelMethodType.NEW == response.methodType && response.requestId > 0) {
            if (channelId == 100L && manager.isEnabled) {
                boolean interestCardInserted;
                // The interest card is evaluated once per manager lifetime (checked). It is
                // skipped when the card switch is on, after 2 shows, or when it was already shown
                // today. Otherwise it needs a stored last show time more than 604800000 ms (7 × 24
                // × 3600 × 1000) old, so a stored time of 0 never qualifies. Example: last shown 8
                // days ago, so the card is inserted.
                if (!manager.checked) {
                    manager.checked = true;
                    boolean shouldInsert = false;
                    if (manager.isCardSwitchOn) {
                        shouldInsert = false;
                    } else {
                        if (manager.interestCardShowCount == -1) {
                            // -1 means the show count hasn't been read yet. It is loaded from
                            // preferences once, then cached on the manager.
                            manager.interestCardShowCount = SharedPreferencesUtil.getIntValue("E0A281C308EF6FF3FD1B7CD53453C01A", 0);
                        }
                        if (manager.interestCardShowCount >= 2) {
                            shouldInsert = false;
                        } else if (manager.isShownToday()) {
                            shouldInsert = false;
                        } else {
                            long lastShowTime = SharedPreferencesUtil.getLongValue("B8374EAE89ABBADC49224461F68DF16F", 0L);
                            // show again one week after the last time
                            if (lastShowTime != 0L && System.currentTimeMillis() - lastShowTime > 604800000L) {
                                shouldInsert = true;
                            }
                        }
                    }
                    if (shouldInsert) {
                        InfoFlowChannelArticleModel.getInstance().insertArticleAtHead(100L, new InterestCardArticle());
                        manager.currentCardType = CardTypes.CARD_TYPE_INTEREST;
                        manager.cardInserted = true;
                        interestCardInserted = true;
                    } else {
                        interestCardInserted = false;
                    }
                } else {
                    interestCardInserted = false;
                }

                // When no interest card went in, the primary card is inserted, and only once,
                // since needFirstCard is cleared.
                if (!interestCardInserted && manager.needFirstCard) {
                    manager.needFirstCard = false;
                    InfoFlowChannelArticleModel.getInstance().insertArticleAtHead(100L, clientCard(CardTypes.CARD_TYPE_PRIMARY));
                    manager.currentCardType = CardTypes.CARD_TYPE_PRIMARY;
                }
            } else if (channelId == 923258246L && manager.needConstellationCard) {
                manager.needConstellationCard = false;
                InfoFlowChannelArticleModel.getInstance().insertArticleAtHead(923258246L, clientCard(CardTypes.CONSTELLATION_CARD));
                manager.constellationInserted = true;
            }
        }

        // The main feed always gets the response; the qiqu tab, when present, finds the channel's
        // tab index and lets that tab handle it, passing whether it is the current tab.
        contentController.onNetResponse(channelId, response);
        QiquWindow controller = specialChannelController;
        if (controller.postMsgListView != null) {
            int position = controller.postMsgListView.getTabIndexById(channelId);
            FloatingView tabView = controller.postMsgListView;
            boolean isCurrent = controller.postMsgListView.getCurrentTab() == position;
            if (tabView.channelView.pager != null) {
                View view = tabView.channelView.pager.getView(position);
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) view).handleResponse(isCurrent, response);
                    tabView.showDelayed();
                }
            }
            // A NEW response also posts MSG_QIQU_DATA_LOADED while the qiqu tab exists.
            if (response.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW) {
                mDispatcher.sendMessage(MessageIds.MSG_QIQU_DATA_LOADED, 0L);
            }
        }

        WaStatTracker.getInstance();
        WaStatTracker.reportResponse(channelId, response);

        // Type 9 feeds the single-channel window and schedules auto-play 700 ms later, 2 the video
        // tab, 1004 the flash window, and 1003 goes out as MSG_CATEGORY_DATA. Any other new,
        // non-local response re-requests daily channels, city data and the qiqu channel.
        if (9 == type) {
            SingleChannelUiManager windowController = articleController.uiManager;
            if (windowController.currentChannelView != null) {
                ChannelWindowBase channelWindow = windowController.currentChannelView;
                channelWindow.getContentTab().handleResponse(true, response);
                if (channelWindow.getContentTab().getListView() instanceof InfoFlowListView) {
                    InfoFlowListView listView = (InfoFlowListView) channelWindow.getContentTab().getListView();
                    MediaPlayerManager.getInstance().scheduleAutoPlay(listView, 700L);
                }
            }
        } else if (2 == type) {
            channelTabController.showChannelResponse(channelId, response);
        } else if (1004 == type) {
            ChannelWindowHandler flashController = this.weatherController;
            if (response != null) {
                // Only when more than one article arrived is the cached channel cut to that many
                // newest articles.
                if (response.requestId > 1) {
                    InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
                    int newCount = response.requestId;
                    model.channelDataStore.applyStateFlag(channelId, newCount);
                }
                if (flashController.weatherWindow != null) {
                    com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow flashWindow = flashController.weatherWindow;
                    if (flashWindow.contentTab != null) {
                        flashWindow.contentTab.handleResponse(true, response);
                    }
                }
                // A NEW flash response stores the refresh time and broadcasts the update interval,
                // which config gives in minutes: 5 yields 300000 ms.
                if (response.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW) {
                    long currentTimeMillis = System.currentTimeMillis();
                    DeviceStore.setStringValue("49BE9ADF43CB594B8A0F6F3A03793D8C", String.valueOf(currentTimeMillis));
                    int updateInterval = 60000 * ConfigHelper.getIntParam("newsflash_update_time");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("updateInterval", String.valueOf(updateInterval));
                    map.put("refreshTime", String.valueOf(currentTimeMillis));
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_NEWSFLASH_UPDATED;
                    message.obj = map;
                    MessageDispatcher.getInstance().sendMessage(message);
                }
            }
        } else if (1003 == type) {
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_CATEGORY_DATA;
            msg.obj = response.payload;
            mDispatcher.sendMessage(msg, 0L);
        } else if (!response.fromCache && response.methodType != InfoFlowNetConstDef.ChannelMethodType.LOCAL) {
            InfoFlowChannelModel.getInstance().requestDailyChannels((IInfoFlowChannelListDataCallback) this);
            CityQueryManager.getInstance().needsUpdate();
            InfoFlowChannelModel.getInstance().requestQiquChannel((IInfoFlowChannelItemUpdateCallback) this);
        }

        // Resources and ads in the payload are preloaded only on wifi.
        if (response.payload != null && NetworkUtil.isWifi()) {
            PreloadManager.getInstance().updateResources(response.payload);
            PreloadManager.getInstance();
            PreloadManager.updateAds(response.payload);
        }

        // New data is reported to push statistics with operation "3".
        if (!response.fromCache) {
            PushStatistics.reportOperation(channelId, "3");
        }
    }

    @Override
    public void onChannelListData(List list) {
        if (list != null && list.size() > 0) {
            if (refreshingChannelList) {
                // ignore
            } else if (list != null && !list.isEmpty()) {
                List<ChannelItem> tipsChannels = new ArrayList<ChannelItem>();
                List<ChannelItem> dailyChannels = new ArrayList<ChannelItem>();
                boolean hasSubChannel;
                boolean hasNewSubChannel;
                // Channels already in the tips model are collected, and channels with sub-channels
                // go to dailyChannels. A channel without sub-channels gets an "n" tip and leaves
                // the collected set, unless it has a tipped sub-channel from index 1 on.
                for (int channelIndex = 0; channelIndex < list.size(); channelIndex++) {
                    ChannelItem channel = (ChannelItem) list.get(channelIndex);
                    if (InfoFlowChannelTipsModel.containsChannelId(channel.id)) {
                        tipsChannels.add(channel);
                    }
                    hasSubChannel = channel.subChannels != null && !channel.subChannels.isEmpty() ? true : false;
                    if (hasSubChannel) {
                        dailyChannels.add(channel);
                    } else {
                        hasNewSubChannel = false;
                        if (channel.hasSubChannels()) {
                            for (int i = 1; i < channel.subChannels.size(); i++) {
                                if (InfoFlowChannelTipsModel.containsChannelId(((ChannelItem) channel.subChannels.get(i)).id)) {
                                    hasNewSubChannel = true;
                                    break;
                                }
                            }
                        }

                        if (hasNewSubChannel && channel.hasSubChannels()) {
                            continue;
                        }
                        InfoFlowChannelTipsModel.addTips("n", Long.valueOf(channel.id));
                        if (tipsChannels.contains(channel)) {
                            tipsChannels.remove(channel);
                        }
                    }
                }

                // When no tipped channel remains, the first channel with sub-channels gets a
                // channel tip. Example: [A without subs and already tipped, B with subs] gives A
                // an "n" tip, empties the set and tips B.
                if (tipsChannels.isEmpty()) {
                    if (!dailyChannels.isEmpty()) {
                        InfoFlowChannelTipsModel.addChannelTip(dailyChannels.get(0).id);
                    }
                }
            }

            updateChannelList(list);
        }
    }

    /**
     * Every article request raised by this controller passes through here before reaching the
     * model, with this controller as the callback.
     */
    private void requestChannelArticles(ChannelArticleRequestParam config) {
        if (config.refresh) {
            mDispatcher.sendMessage(MessageIds.MSG_REFRESH_START, 0L);
            // report a failure if no result arrives within five seconds
            mDispatcher.sendMessageDelayed(MessageIds.MSG_REFRESH_FAILED, 5000, 0);
        }

        // A refresh also cancels any pending ad show task.
        if (config.refresh) {
            InfoFlowAdStat adStat = InfoFlowAdStat.AdStatManagerHolder.getInstance();
            if (adStat.showTask != null) {
                ThreadManager.removeRunnable(adStat.showTask);
            }
        }

        // A refresh of channel 100 carries source "wemedia" once after we-media data changed, then
        // clears the flag, so the next refresh sends none.
        if (config.channelId == 100L && config.refresh) {
            config.source = weMediaHandler.dataChangedFlag ? "wemedia" : null;
            WeMediaHandler mediaHandler = this.weMediaHandler;
            mediaHandler.dataChangedFlag = false;
            mediaHandler.setDataChangedFlag(false);
        }

        // Pending stats are flushed when idle before the request goes out.
        InfoFlowStatManager.getInstance().flushIfIdle();

        InfoFlowChannelArticleModel.getInstance().requestChannelArticles(config, this);
    }

    @Override
    public void onBaseDataChange(int baseDataType, int condationType, HashMap hashParams) {
        if (baseDataType == 0) {
            handler.post(new CityInitRunnable(this));
        }
    }

    private void refreshChannelList() {
        contentController.refreshChannels(InfoFlowChannelModel.getInstance().getChannelList());
    }

    @Override
    public void onArticleDataCallback(Article article) {
        if (article != null) {
            Message m = new Message();
            m.what = MessageIds.MSG_ARTICLE_UPDATED;
            m.obj = article.getId();
            m.arg1 = article.getInfo().commentCount;
            mDispatcher.sendMessage(m, 0L);
        }
    }

    /**
     * Returns the index of the last tab whose right edge is at or left of the strip's left edge in
     * window coordinates. It returns 0 when no tab is, and -1 without a main container. Example:
     * strip left 0 and tab rights -50, -10, 40 give 1.
     */
    private int getTabScrollIndex() {
        int tabIndex;
        InfoFlowUiManager manager = contentController;
        if (manager.channelContainer != null) {
            ChannelController tab = manager.channelContainer;

            ChannelTabBar tabStrip = tab.tabBar.getTabBar();
            List<Rect> tabRects = new ArrayList<Rect>();
            int childCount = tabStrip.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = tabStrip.getChildAt(i);
                // Every strip child is expected to be a tab item.
                UCAssert.mustOk(childAt instanceof TabItemBase);

                int[] viewPos = new int[2];
                childAt.getLocationInWindow(viewPos);
                Rect rect = new Rect(viewPos[0], viewPos[1], viewPos[0] + childAt.getWidth(), viewPos[1] + childAt.getHeight());
                tabRects.add(rect);
            }
            int[] viewPos = new int[2];
            tabStrip.getLocationInWindow(viewPos);
            Rect checkRect = new Rect(viewPos[0], viewPos[1], viewPos[0] + tabStrip.getWidth(), viewPos[1]
                    + tabStrip.getHeight());

            final int size = tabRects.size();
            tabIndex = 0;
            for (int i = 0; i < size; i++) {
                // The scan stops at the first tab that reaches past the strip's left edge, so
                // tabIndex keeps the one before it.
                if (tabRects.get(i).right > checkRect.left) {
                    break;
                }
                tabIndex = i;
            }
        } else {
            tabIndex = -1;
        }
        return tabIndex;
    }

    /** A client-side card of the given type (the first card, the constellation card) put at a channel's head. */
    private static BaseChannelArticle clientCard(int cardType) {
        DefaultCard card = new DefaultCard();
        card.cardType = cardType;
        return card;
    }

    /**
     * Hands the new channel list to the main feed's setArticles.
     */
    private void updateChannelList(List channelList) {
        contentController.setArticles(channelList);
    }

    /**
     * Redraws every content tab on the five surfaces that may show articles: main feed tabs, qiqu
     * tabs, the single-channel window, the video tab and the flash window. Surfaces that don't
     * exist yet are skipped.
     */
    public final void notifyAllTabsDataChanged() {
        InfoFlowUiManager manager = this.contentController;
        if (manager.channelContainer != null) {
            ChannelController tabView = manager.channelContainer;
            int count = tabView.channelController == null ? 0 : tabView.channelController.getCount();
            for (int i = 0; i < count; i++) {
                View view = manager.channelContainer.getTabViewAt(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) view).notifyDataSetChanged();
                }
            }
        }
        QiquWindow qiquController = this.specialChannelController;
        if (qiquController.postMsgListView != null) {
            FloatingView tabView = qiquController.postMsgListView;
            int count = tabView.channelController == null ? 0 : tabView.channelController.getCount();
            for (int i = 0; i < count; i++) {
                View view = qiquController.postMsgListView.getTabView(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) view).notifyDataSetChanged();
                }
            }
        }
        SingleChannelUiManager windowController = articleController.uiManager;
        if (windowController.currentChannelView != null) {
            windowController.currentChannelView.getContentTab().notifyDataSetChanged();
        }
        ChannelTabController tabController = this.channelTabController;
        if (tabController.channelView != null) {
            InfoFlowChannelWindow tabView = tabController.channelView;
            int count = tabView.mChannelController == null ? 0 : tabView.mChannelController.getCount();
            for (int i = 0; i < count; i++) {
                View view = tabController.channelView.getTabView(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) view).notifyDataSetChanged();
                }
            }
        }
        ChannelWindowHandler flashController = this.weatherController;
        if (flashController.weatherWindow != null) {
            com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow flashWindow = flashController.weatherWindow;
            if (flashWindow.contentTab != null) {
                flashWindow.contentTab.notifyDataSetChanged();
            }
        }
    }

    /**
     * On success, the follow state is applied to every cached channel list, all tabs are redrawn,
     * a toast confirms, and the media's subscription entry (type 3) is stored with level 1 for
     * followed or 0 for unfollowed. A failure only shows the error toast.
     */
    private void onFollowResult(boolean ret, boolean isInterest, String mediaId) {
        if (ret) {
            Iterator iterator = InfoFlowChannelArticleModel.getInstance().channelDataStore.channelStates.sharedMap.entrySet().iterator();
            while (iterator != null && iterator.hasNext()) {
                ArticleListManager.updateSpecialFollowState(mediaId, isInterest,
                        (ChannelArticleList) ((Map.Entry) iterator.next()).getValue());
            }
            notifyAllTabsDataChanged();
            String tip = ResTools.getUCString(isInterest ? R.string.infoflow_wemida_followed_tip : R.string.infoflow_wemida_follow_cancel_tip);
            ToastManager.getInstance().showText(tip, 0);

            GeneralData data = GeneralData.of(mediaId, 3).setLevels(isInterest ? 1 : 0, 0, 0);
            SubscribeRecordStore.getInstance().putEntry(3, mediaId, data);
        } else {
            String tip = ResTools.getUCString(R.string.infoflow_wemida_follow_error);
            ToastManager.getInstance().showText(tip, 0);
        }
    }

    /**
     * Missing keys default to failure, an empty media id and unfollow.
     */
    private void handleFollowParams(ActionParams param) {
        if (param != null) {
            boolean ret = (Boolean) param.get(ParamKeys.RESULT, Boolean.valueOf(false));
            String spciealDocId = (String) param.get(ParamKeys.MEDIA_ID, "");
            boolean isInterest = ((Boolean) param.get(ParamKeys.IS_FOLLOW, Boolean.valueOf(false))).booleanValue();
            onFollowResult(ret, isInterest, spciealDocId);
        }
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams resultParams) {
        boolean resultTaken;
        if (articleActionController.handleAction(actionId, params, resultParams)) {
            resultTaken = true;
        } else {
            switch (actionId) {
                case 2:
                    if (params != null) {
                        List list = (List) params.get(ParamKeys.CHANNEL_LIST);
                        // Removes the listed channels through the model, passing this controller
                        // as the callback.
                        InfoFlowChannelModel.getInstance().removeChannels(list, this);
                        return true;
                    }
                    break;
                case 4:
                    if (params != null) {
                        // The channel view sends the new tab (ARG_FIRST) and the old tab
                        // (ARG_SECOND); the channel is the new tab's. The interest guide is
                        // checked only for channel 200.
                        int newIndex = (Integer) params.get(ParamKeys.ARG_FIRST);
                        List channels = InfoFlowChannelModel.getInstance().getChannelList();
                        long channelId = channels != null && newIndex >= 0 && newIndex < channels.size()
                                ? ((ChannelItem) channels.get(newIndex)).id : -1L;
                        MediaPlayerManager.getInstance().setChannelId(channelId);
                        WaStatTracker.getInstance().setChannelId(channelId);
                        if (channelId == 200L) {
                            this.interestController.checkInterestGuide();
                        }
                        return true;
                    }
                    break;
                case 5: {
                    // Refreshes the single-channel window, then schedules we-media handler message
                    // 1 after 300 ms. Message 2 follows after 3000 ms when the check interval has
                    // passed since the stored time, and message 3 is re-armed at that interval. A
                    // pending city prompt flag is cleared.
                    articleController.uiManager.refreshCurrentChannel();
                    WeMediaHandler mediaHandler = this.weMediaHandler;
                    mediaHandler.uiHandler.sendEmptyMessageDelayed(1, 300L);
                    long lastCheckTime = DeviceStore.getLongValueDefault("0955879E190566D0118E0C5661A38F2E");
                    long checkInterval = WeMediaHandler.getCheckIntervalMs();
                    if (System.currentTimeMillis() - lastCheckTime > checkInterval) {
                        mediaHandler.uiHandler.sendEmptyMessageDelayed(2, 3000L);
                    }
                    mediaHandler.uiHandler.removeMessages(3);
                    mediaHandler.uiHandler.sendEmptyMessageDelayed(3, checkInterval);
                    if (CityChannelController.showProcompt()) {
                        CityChannelController.setIsShowBool(false);
                    }
                    return true;
                }
                case 6:
                    if (params != null) {
                        String url = (String) params.get(ParamKeys.URL, "");
                        Object articleData = params.get(ParamKeys.DATA);
                        String openFrom = (String) params.get(ParamKeys.OPEN_FROM);
                        // The opener's source type picks the web window's load flags; openers
                        // that name none (a card footer, the top entrance) give -1.
                        int position = ((Integer) params.get(ParamKeys.SOURCE_TYPE, Integer.valueOf(-1))).intValue();
                        // SHOW_VIDEO defaults to true. URL defaults to empty, which openUrlPage
                        // ignores.
                        boolean showVideo = ((Boolean) params.get(ParamKeys.SHOW_VIDEO, Boolean.valueOf(true))).booleanValue();
                        openUrlPage(url, articleData, position, openFrom, showVideo);
                    }
                    return true;
                case 17:
                    if (params != null) {
                        long channelId = (Long) params.get(ParamKeys.CHANNEL_ID);
                        // Video channels are skipped. Other channels load from the database only
                        // when the model has no articles for them, as an automatic NEW request.
                        if (!InfoFlowUiManager.isVideoChannel(channelId)) {
                            // The tab sends its channel type (SOURCE_FLAG) as PAGE_NUM.
                            int position = (Integer) params.get(ParamKeys.PAGE_NUM, Integer.valueOf(0));
                            boolean useCache = (Boolean) params.get(ParamKeys.USE_CACHE, Boolean.valueOf(true));
                            if (InfoFlowChannelArticleModel.getInstance().getArticleCount(channelId) <= 0) {
                                ChannelArticleRequestParam config = new ChannelArticleRequestParam();
                                config.channelId = channelId;
                                config.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
                                config.isAuto = true;
                                config.channelType = position;
                                config.unionFree = ClientConfigHolder.getInstance().isUnionFreeState();
                                InfoFlowChannelArticleModel.getInstance().loadArticlesFromDb(config, useCache, this);
                            }
                        }
                        return true;
                    }
                    break;
                case 19: {
                    // The city window is created once and pushed on every request. The city list
                    // is then loaded through a database request sent to the database thread as
                    // message 12, with CityDataCallback receiving it.
                    CityChannelController controller = this.interestController;
                    String cityCode = InfoFlowConfig.ConfigHolder.getInstance().getCityName();
                    if (controller.cityPanel == null) {
                        controller.cityPanel = new CitySelectWindow(AppContextHolder.getContext(), cityCode, controller, controller);
                    }
                    controller.windowManager.pushWindow(controller.cityPanel, true);
                    CityQueryManager cityManager = CityQueryManager.getInstance();
                    CityDataCallback callback = new CityDataCallback(controller);
                    ChannelDatabase database = ChannelDatabase.getInstance();
                    LocalCityDataLoader queryTask = new LocalCityDataLoader(cityManager, callback);
                    ChannelDbRequest dbTask = new ChannelDbRequest();
                    dbTask.callback = queryTask;
                    Message message = Message.obtain();
                    message.what = 12;
                    message.obj = dbTask;
                    database.handler.sendMessage(message);
                    return true;
                }
                case 22:
                case 103:
                case 118:
                case 128:
                case 137: {
                    // Reports the click, closes any open immersion window, fills the immersion
                    // model with only this article and pushes a new window. If the player is on
                    // this article's video URL, playback stops with code 0 first. Stay timing
                    // starts only when it isn't already running.
                    ArticleItem data = ArticleItem.fromParams(params);
                    if (data.article instanceof Article) {
                        WaStatTracker.getInstance().reportArticleClick(data.channelId, data.article, data.pos, true);
                        Article article = (Article) data.article;
                        VideoImmersionController controller = immersionController;
                        if (controller.videoWindow != null) {
                            controller.windowManager.removeWindow(controller.videoWindow, false);
                            controller.release();
                        }
                        InfoflowVideoImmersionArticleModel model = InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance();
                        model.channelArticleStore.clear();
                        model.channelArticleStore.articles.add(article);
                        controller.videoWindow = new ImmersionVideoWindow(controller.mContext, controller, controller, article);
                        controller.videoWindow.showGuide = false;
                        if (article instanceof Article) {
                            MediaPlayerManager.getInstance();
                            if (StringUtils.equals(MediaPlayerManager.getInstance().videoUrl, article.getVideoUrl())) {
                                MediaPlayerManager.getInstance().stopPlayback(0);
                                controller.windowManager.pushWindow(controller.videoWindow, true);
                            } else {
                                controller.windowManager.pushWindow(controller.videoWindow, true);
                            }
                        } else {
                            controller.windowManager.pushWindow(controller.videoWindow, true);
                        }
                        VideoImmersionController.StayTimeRecord stat = controller.stayTime;
                        if (controller.videoWindow != null && stat.startTime == 0L) {
                            stat.startTime = System.currentTimeMillis();
                        }
                        WaEntry.recordStat("infoflow",
                                new WaStatBuilder().put("ev_ct", "video").put("ev_ac", "immerse_page")
                                        .put("ch_id", String.valueOf(controller.videoWindow.channelId))
                                        .put("article_id", article.getId()).build(), new String[0]);
                    }
                    return true;
                }
                case 23:
                    if (params != null) {
                        ChannelArticleRequestParam config = new ChannelArticleRequestParam();
                        config.channelId = (Long) params.get(ParamKeys.CHANNEL_ID);
                        config.tag = (String) params.get(ParamKeys.TAG);
                        // IS_TAG wins over the special-request channel check. CHANNEL_ID is
                        // required. A refresh (pull, auto, forced) asks for the newest page; the
                        // list's load-more sends IS_REFRESH false for the next older one.
                        if (params.get(ParamKeys.IS_TAG) instanceof Boolean
                                && (Boolean) params.get(ParamKeys.IS_TAG)) {
                            config.fromCode = ChannelArticleRequestParam.FromCode.TAG;
                        } else if (StringUtils.parseLong(UcParamService.getInstance()
                                .getUcParam("infoflow_spcial_request_channel"), 0L) == config.channelId) {
                            config.fromCode = ChannelArticleRequestParam.FromCode.SPECIALREQUEST;
                        } else {
                            config.fromCode = ChannelArticleRequestParam.FromCode.NOMAL;
                        }
                        if (params.get(ParamKeys.TAG_TYPE) instanceof Integer) {
                            config.tagType = (Integer) params.get(ParamKeys.TAG_TYPE);
                        }
                        if (params.get(ParamKeys.TAG_NAME) instanceof String) {
                            config.tagName = (String) params.get(ParamKeys.TAG_NAME);
                        }
                        config.channelType = (Integer) params.get(ParamKeys.PAGE_NUM, Integer.valueOf(0));
                        // Only an explicit FALSE in IS_NEW makes a history request; absent means
                        // NEW. Likewise, only an explicit TRUE marks auto refresh.
                        boolean isNew = !Boolean.FALSE.equals(params.get(ParamKeys.IS_NEW));
                        config.methodType = isNew ? InfoFlowNetConstDef.ChannelMethodType.NEW
                                : InfoFlowNetConstDef.ChannelMethodType.HISTORY;
                        config.specialMethodType = isNew ? InfoFlowNetConstDef.SpecialMethodType.NEW
                                : InfoFlowNetConstDef.SpecialMethodType.HISTORY;
                        config.isAuto = Boolean.TRUE.equals(params.get(ParamKeys.IS_AUTO_REFRESH));
                        config.unionFree = InfoFlowUtils.isUnionFreeState();
                        if (params.get(ParamKeys.REFRESH_TYPE) instanceof Integer) {
                            config.refreshType = (Integer) params.get(ParamKeys.REFRESH_TYPE);
                        }
                        requestChannelArticles(config);
                        return true;
                    }
                    break;
                case 25:
                    notifyAllTabsDataChanged();
                    return true;
                case 30:
                    if (params != null) {
                        // CHANNEL_ID must be a Long.
                        long channelId = (Long) params.get(ParamKeys.CHANNEL_ID);
                        this.contentController.switchChannel(channelId, true, false, -1);
                        return true;
                    }
                    break;
                case 35:
                    mWindowManager.popWindow(true);
                    return true;
                case 37:
                    if (params != null) {
                        // Picks the surface for the channel. That is the qiqu tab when the feature
                        // is on, or the video tab when the channel is in the video list and tab 2
                        // is current. Otherwise it is the single-channel window when that window
                        // shows the channel, or a main-feed switch with source 4.
                        long channelId = (Long) params.get(ParamKeys.CHANNEL_ID);
                        if (QiquChannelUtil.isFeatureEnabled() && QiquChannelUtil.isQiquChannel(channelId)) {
                            QiquWindow controller = specialChannelController;
                            if (controller.postMsgListView != null) {
                                FloatingView channelTab = controller.postMsgListView;
                                int sepcialTabIndex = controller.postMsgListView.getTabIndexById(channelId);
                                if (sepcialTabIndex >= 0) {
                                    if (channelTab.channelBar != null) {
                                        channelTab.channelBar.setCurrentTab(sepcialTabIndex);
                                    }
                                    if (channelTab.channelView.pager != null) {
                                        channelTab.channelView.switchToTab(sepcialTabIndex, true, true, 4);
                                    }
                                }
                            }
                            return true;
                        }
                        if (ChannelListModel.getInstance().hasChannel(channelId) && currentTabIndex == 2) {
                            ChannelTabController tabController = this.channelTabController;
                            if (tabController.channelView != null) {
                                InfoFlowChannelWindow channelTab = tabController.channelView;
                                int index = tabController.channelView.getTabIndexById(channelId);
                                if (index >= 0) {
                                    if (channelTab.mTitleView != null) {
                                        channelTab.mTitleView.setCurrentTab(index);
                                    }
                                    if (channelTab.mChannelView.pager != null) {
                                        channelTab.mChannelView.switchToTab(index, true, true, 4);
                                    }
                                }
                            }
                            return true;
                        }
                        SingleChannelUiManager windowController = articleController.uiManager;
                        if ((windowController.currentChannelView != null ? windowController.currentChannelView.getContentTab().getCurrentChannelId() : -1L) == channelId) {
                            SingleChannelUiManager windowController1 = articleController.uiManager;
                            if (windowController1.currentChannelView != null && channelId == windowController1.currentChannelView.getContentTab().getCurrentChannelId()) {
                                InfoFlowChannelContentTab contentTab = windowController1.currentChannelView.getContentTab();
                                if (contentTab instanceof InfoFlowChannelContentTab) {
                                    InfoFlowChannelContentTab tab = contentTab;
                                    tab.scrollToTop();
                                    tab.contentListView.smoothScrollBy(0, 0);
                                    // On the showing window, the tab scrolls to the top. A refresh
                                    // is posted 200 ms later only if the last one was more than a
                                    // second ago, so rapid taps don't stack refreshes.
                                    if (Math.abs(System.currentTimeMillis() - tab.lastRefreshTime) > 1000L) {
                                        tab.postDelayed(new TabSelectTask2(tab, 4), 200L);
                                    }
                                }
                            }
                            return true;
                        }
                        this.contentController.switchChannel(channelId, true, false, 4);
                        return true;
                    }
                    break;
                case 42: {
                    // The root view comes from a synchronous dispatcher query and is returned only
                    // when it is a View.
                    Object rootView = mDispatcher.sendMessageSync(MessageIds.MSG_GET_ROOT_VIEW);
                    if (resultParams != null && rootView instanceof View) {
                        resultParams.put(ParamKeys.VIEW, rootView);
                        return true;
                    }
                    break;
                }
                case 203:
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.INDEX, getTabScrollIndex());
                        return true;
                    }
                    break;
                case 204:
                    if (params != null) {
                        updateChannelList((List) params.get(ParamKeys.CHANNELS));
                        return true;
                    }
                    break;
                case 205: {
                    // params must hold BOTTOM_HEIGHT. The height is stored on the environment's
                    // window manager.
                    int bottomHeight = (Integer) params.get(ParamKeys.BOTTOM_HEIGHT);
                    mEnvironment.windowManager.bottomBarHeight = bottomHeight;
                    return true;
                }
                case 206:
                    if (resultParams != null) {
                        InfoFlowUiManager manager = this.contentController;
                        resultParams.put(ParamKeys.IS_SPECIAL_PAGE, manager.channelContainer == null ? false : manager.channelContainer.isSpecialPage);
                        return true;
                    }
                    break;
                case 207:
                    if (params != null) {
                        params.get(ParamKeys.ENTRANCE);
                        ChannelArticleRequestParam config = new ChannelArticleRequestParam();
                        // Requests a RENEW of channel 200, then rebuilds the main tabs with
                        // channel 200 selected. The main container must exist here, since it is
                        // used without a check.
                        config.channelId = 200L;
                        config.channelType = 0;
                        config.isAuto = false;
                        config.methodType = InfoFlowNetConstDef.ChannelMethodType.RENEW;
                        config.unionFree = InfoFlowUtils.isUnionFreeState();
                        requestChannelArticles(config);

                        List channels = InfoFlowChannelModel.getInstance().getChannelList();
                        InfoFlowUiManager manager = contentController;
                        if (QiquChannelUtil.isFeatureEnabled()) {
                            InfoFlowUiManager.moveDefaultChannelLast(channels);
                        }
                        int tabIndex = manager.channelContainer.indexOfChannel(200L);
                        manager.channelContainer.setChannels(channels, tabIndex, true);
                        return true;
                    }
                    break;
                case 208:
                    refreshChannelList();
                    return true;
                case 223:
                    if (this.contentController != null) {
                        InfoFlowUiManager manager = this.contentController;
                        if (manager.channelContainer != null) {
                            ChannelController tabView = manager.channelContainer;
                            // The guide is built and animated only when it isn't already attached.
                            // onInterestGuideShown is called either way.
                            if (!tabView.isInterestCardAttached()) {
                                tabView.interestCard = new InterestWidget(tabView.getContext(), tabView);
                                tabView.removeView(tabView.interestCard);
                                tabView.addView(tabView.interestCard, tabView.getWidth(), tabView.getHeight());
                                InterestWidget guideView = tabView.interestCard;
                                // The guide's first fade runs 0 to 255 over 700 ms. The selection
                                // animations below run for 1100 ms, and the title and indicator
                                // animations start after a 200 ms delay.
                                ValueAnimator animator = ValueAnimator.ofInt(0, 255);
                                animator.addUpdateListener(new IndicatorValueListener(guideView));
                                animator.setDuration(700L);
                                animator.start();
                                SelectionView selectionView = guideView.selectionView;
                                // The selection slides in from its scroll position minus 300 dp to
                                // 0 while scaling from 0.85 to 1 and fading from 0 to 255 alpha.
                                ValueAnimator slideAnimator = ValueAnimator.ofInt(selectionView.scrollX - selectionView.dpToPx(300.0F), 0);
                                slideAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
                                slideAnimator.addUpdateListener(new IntegerValueListener(selectionView));
                                slideAnimator.addListener(new SelectionEndListener(selectionView));
                                slideAnimator.setDuration(1100L);
                                slideAnimator.start();
                                selectionView.animator = slideAnimator;
                                selectionView.itemScale = 0.85F;
                                ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.85F, 1.0F);
                                scaleAnimator.addUpdateListener(new SelectionOffsetListener(selectionView));
                                scaleAnimator.setDuration(1100L);
                                scaleAnimator.start();
                                selectionView.alpha = 0;
                                ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
                                alphaAnimator.addUpdateListener(new AlphaUpdateListener(selectionView));
                                alphaAnimator.setDuration(1000L);
                                alphaAnimator.start();
                                // The title drops in from 100 dp above its place; the guide's
                                // title is one image, a row of its height.
                                ImageView titleView = guideView.titleImage;
                                ValueAnimator titleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                int startOffset = selectionView.dpToPx(-100.0F);
                                int itemHeight = titleView.getDrawable() != null ? titleView.getDrawable().getIntrinsicHeight() : 0;
                                int doubleItemHeight = itemHeight * 2;
                                titleAnimator.setDuration(900L);
                                titleAnimator.setStartDelay(200L);
                                titleAnimator.setInterpolator(new DecelerateInterpolator());
                                titleAnimator.addUpdateListener(new TitleMoveUpdater(titleView, startOffset, itemHeight, doubleItemHeight));
                                titleAnimator.start();
                                ViewHelper.setAlpha(guideView.indicator, 0.0F);
                                View arrowView = guideView.indicator;
                                DecelerateInterpolator interpolator = new DecelerateInterpolator();
                                // The indicator slides in from a quarter of the device width to
                                // the left.
                                ValueAnimator arrowAnimator = ValueAnimator.ofInt(-HardwareUtil.getDeviceWidth() / 4, 0);
                                arrowAnimator.setInterpolator(interpolator);
                                arrowAnimator.addUpdateListener(new TranslationUpdateListener(guideView, arrowView));
                                arrowAnimator.setStartDelay(200L);
                                arrowAnimator.setDuration(1000L);
                                arrowAnimator.start();
                                guideView.animateAlpha(arrowView, 0.0F, 1.0F, 500L, 700L);
                                ViewHelper.setAlpha(guideView.confirmButton, 0.0F);
                                guideView.animateAlpha(guideView.confirmButton, 0.0F, 1.0F, 500L, 700L);
                            }
                            manager.onInterestGuideShown();
                        }
                        return true;
                    }
                    break;
                case 226:
                    if (params != null) {
                        Object what = params.get(ParamKeys.MESSAGE_ID);
                        if (what instanceof Integer) {
                            Message message = Message.obtain();
                            message.what = (Integer) what;
                            message.obj = params.get(ParamKeys.MESSAGE_OBJ);
                            // Relays MESSAGE_ID and MESSAGE_OBJ as a synchronous message. A
                            // non-Integer id sends nothing, but the action still counts as
                            // handled.
                            sendMessageSync(message);
                        }
                        return true;
                    }
                    break;
                case 227:
                    if (this.contentController != null) {
                        Object interests;
                        ArrayList list;
                        // INTEREST_LIST is used only when it is an ArrayList; otherwise the card
                        // gets null. When the feed isn't showing, channel 100 is selected first
                        // and the list is handed over 100 ms later.
                        if (params != null && (interests = params.get(ParamKeys.INTEREST_LIST)) instanceof ArrayList) {
                            list = (ArrayList) interests;
                        } else {
                            list = null;
                        }
                        InfoFlowUiManager manager = this.contentController;
                        if (manager.isChannelShown()) {
                            manager.showInterestCard(list);
                            return true;
                        }
                        manager.switchChannel(100L, false, false, -1);
                        manager.handler.postDelayed(new ListUpdateTask(manager, list), 100L);
                        return true;
                    }
                    break;
                case 229:
                    this.weMediaHandler.checkUpdate();
                    return true;
                case 230: {
                    WeMediaHandler.IDataObserver observer = (WeMediaHandler.IDataObserver) params.get(ParamKeys.DATA);
                    WeMediaHandler mediaHandler = this.weMediaHandler;
                    // Observers are held through WeakReference and added only once each.
                    if (observer != null && mediaHandler.indexOfObserver(observer) < 0) {
                        mediaHandler.dataObservers.add(new WeakReference(observer));
                        return true;
                    }
                    return true;
                }
                case 231: {
                    WeMediaHandler mediaHandler = this.weMediaHandler;
                    // params must hold a FollowItem. The request's answer goes to
                    // WeMediaResponseListener.
                    FollowItem followItem = (FollowItem) params.get(ParamKeys.FOLLOW_ITEM);
                    WeMediaResponseListener listener = new WeMediaResponseListener(mediaHandler, followItem);
                    int followType = followItem.type;
                    String targetId = followItem.id;
                    boolean isFollow = followItem.follow;
                    ApiRequest apiRequest = NetworkRequestBuilder.defaultIfNull(ApiRequest.newDefault());
                    FollowRequest request = new FollowRequest(followType, targetId, isFollow, apiRequest, listener);
                    NetworkRequestQueue.getInstance().submit(request);
                    return true;
                }
                case 232: {
                    // POSITION defaults to -1. A value of 0 re-arms check message 3 with a delay
                    // that config gives in minutes: 30 yields 1800000 ms.
                    int from = (Integer) ActionParams.getOrDefault(params, ParamKeys.POSITION, Integer.class, Integer.valueOf(-1));
                    WeMediaHandler mediaHandler = this.weMediaHandler;
                    mediaHandler.setDataChangedFlag(false);
                    if (from == 0) {
                        long delay = ConfigHelper.getIntParam("info_flow_channel_wemedia_check_update_time") * 60L * 1000L;
                        mediaHandler.uiHandler.removeMessages(3);
                        mediaHandler.uiHandler.sendEmptyMessageDelayed(3, delay);
                    }
                    return true;
                }
                case 234:
                    handleFollowParams(params);
                    return true;
                case 235: {
                    // The channel defaults to 10008. Without a ConstellationArticle nothing is
                    // refreshed, and the case breaks to handled.
                    long channelId = (Long) ActionParams.getOrDefault(params, ParamKeys.CHANNEL_ID, Long.class, Long.valueOf(10008L));
                    ConstellationArticle article = (ConstellationArticle) ActionParams.getOrDefault(params, ParamKeys.CONSTELLATION, ConstellationArticle.class, null);
                    if (article != null) {
                        InfoFlowChannelArticleModel.getInstance().refreshArticleList(channelId, article.getName(), true, article, new ListViewUpdateCallback(this));
                        return true;
                    }
                    break;
                }
                case 266:
                    AccountLauncher.startCaptureActivity(AppContextHolder.getContext());
                    return true;
                case 286: {
                    Message data = Message.obtain();
                    data.what = MessageIds.MSG_CLOSE_CHANNEL_MANAGER;
                    data.arg1 = 0;
                    mDispatcher.sendMessage(MessageIds.MSG_CLOSE_CHANNEL_MANAGER, 0L);
                    return true;
                }
                case 295:
                    if (params != null) {
                        int duration = (Integer) params.get(ParamKeys.DURATION);
                        int scrollOffset = (Integer) params.get(ParamKeys.SCROLL_OFFSET);
                        InfoFlowUiManager manager = this.contentController;
                        if (manager.channelContainer != null) {
                            ChannelController tabView = manager.channelContainer;
                            // Scrolls the current list by the container's scrollY plus the offset:
                            // scrollY 120 and offset 80 scroll 200 px over the given duration.
                            int distance = tabView.getScrollY() + scrollOffset;
                            View currentTabView = tabView.getCurrentTabView();
                            if (currentTabView instanceof InfoFlowChannelContentTab) {
                                InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) currentTabView;
                                if (tab.getListView() instanceof ListView) {
                                    ((ListView) tab.getListView()).smoothScrollBy(distance, duration);
                                }
                            }
                        }
                        return true;
                    }
                    break;
                case 317:
                    mDispatcher.sendMessage(MessageIds.MSG_SHOW_CHANNEL_EDIT, 0L);
                    return true;
                case 330: {
                    // TYPE and ENABLE are required; they travel as arg1 and obj.
                    int type = (Integer) params.get(ParamKeys.TYPE);
                    boolean enable = (Boolean) params.get(ParamKeys.ENABLE);
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_REPORT_ACTION;
                    message.arg1 = type;
                    message.obj = enable;
                    mDispatcher.sendMessage(message, 0L);
                    return true;
                }
                case 331:
                    mDispatcher.sendMessage(MessageIds.MSG_OPEN_FEED_VIDEO, 0L);
                    WaStatTracker.reportFunction(0, 6);
                    return true;
                case 332: {
                    Message message = Message.obtain();
                    message.what = MessageIds.MSG_OPEN_WEMEDIA;
                    message.obj = params.get(ParamKeys.OBJECT);
                    // ARG must be present; OBJECT may be null.
                    message.arg1 = (Integer) params.get(ParamKeys.ARG);
                    mDispatcher.sendMessage(message, 0L);
                    return true;
                }
                case 339:
                    if (params != null) {
                        // Sent by the scenes card's gif group: the link article, its videos
                        // turned so the tapped one comes first, under ARTICLE and POSITION.
                        ChannelLinkArticle album = (ChannelLinkArticle) params.get(ParamKeys.ARTICLE);
                        ((Integer) params.get(ParamKeys.POSITION)).intValue();
                        VideoWindow controller = this.videoListController;
                        if (album != null && album.extraItems != null && album.extraItems.size() > 0) {
                            // The shared ArticleCache is replaced with the album's items. The
                            // immersive window is created on first use and reused later, and it is
                            // pushed only when it isn't already on top.
                            ArticleCache listModel = ArticleCache.InstanceHolder.getInstance();
                            List videos = album.extraItems;
                            if (videos != null) {
                                listModel.articles.clear();
                                listModel.articles.addAll(videos);
                            }
                            controller.article = album;
                            if (controller.videoView == null) {
                                controller.videoView = new ImmerseWindow(controller.mContext, controller, controller, controller.article);
                            }
                            if (controller.videoView != controller.windowManager.getCurrentWindow()) {
                                controller.windowManager.pushWindow(controller.videoView, true);
                            }
                            return true;
                        }
                        return true;
                    }
                    break;
                case 340:
                    if (params != null) {
                        // DATA must be an Article; it opens in its own channel with position -1.
                        Article article = (Article) params.get(ParamKeys.DATA);
                        WaStatTracker.getInstance().reportArticleClick(article.channelId, article, -1, true);
                        articleActionController.openArticle(article.channelId, article, -1, null, false);
                        return true;
                    }
                    break;
                case 342: {
                    WaStatTracker.getInstance();
                    BaseChannelArticle clicked = (BaseChannelArticle) params.get(ParamKeys.ITEM);
                    if (clicked != null) {
                        WaStatTracker.reportWeMediaClick(clicked, "0");
                    }
                    return true;
                }
                case 360:
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.DATA, mWindowManager.getCurrentWindow());
                        return true;
                    }
                    break;
                case 362:
                    if (params != null) {
                        Object what = params.get(ParamKeys.MESSAGE_ID);
                        if (what instanceof Integer) {
                            Message message = Message.obtain();
                            message.what = (Integer) what;
                            message.obj = params.get(ParamKeys.MESSAGE_OBJ);
                            // Like action 226, but asynchronous, with TYPE as an optional arg1.
                            Object arg = params.get(ParamKeys.TYPE);
                            if (arg != null && arg instanceof Integer) {
                                message.arg1 = (Integer) arg;
                            }
                            sendMessage(message);
                        }
                        return true;
                    }
                    break;
                case 369:
                    if (params != null) {
                        String clickTip = (String) params.get(ParamKeys.TIP);
                        String url = (String) params.get(ParamKeys.URL);
                        long channelId = (Long) params.get(ParamKeys.CHANNEL_ID);
                        String authorId = (String) params.get(ParamKeys.AUTHOR_ID);

                        // A URL opens with the tip as openfrom. Without one, the tip is parsed as
                        // a channel URL and opened as a channel window.
                        if (!StringUtils.isEmpty(url)) {
                            openUrlPage(url, null, -1, clickTip, false);
                        } else {
                            ChannelConfig config = InfoFlowUtils.parseChannelUrl(clickTip);
                            articleController.reportChannelEnter(config);
                        }
                        WaStatTracker.getInstance();
                        WaStatTracker.reportVideoTabCard("0", authorId, channelId);
                        return true;
                    }
                    break;
                case 384:
                    if (params != null && params.get(ParamKeys.AUTHOR_ID) instanceof String) {
                        // Loads the author's tracks from POSITION, which defaults to 0.
                        AudioModelManager.Holder.getInstance().subscribeModel.loadTracks((String) params.get(ParamKeys.AUTHOR_ID),
                                params.get(ParamKeys.POSITION) instanceof Integer
                                        ? ((Integer) params.get(ParamKeys.POSITION)).intValue() : 0, true);
                        return true;
                    }
                    break;
                case 387: {
                    // TYPE picks the message id (default MSG_REPORT_ARTICLE), ARG_CODE goes as
                    // arg1 (default 0), and arg2 is -1.
                    int argCode = params != null && params.get(ParamKeys.ARG_CODE) != null
                            ? ((Integer) params.get(ParamKeys.ARG_CODE)).intValue() : 0;
                    int defaultWhat = MessageIds.MSG_REPORT_ARTICLE;
                    mDispatcher.sendMessageSync(params != null && params.get(ParamKeys.TYPE) != null
                                    ? ((Integer) params.get(ParamKeys.TYPE)).intValue() : defaultWhat, argCode, -1,
                            params != null ? params.get(ParamKeys.DATA) : null);
                    return true;
                }
                case 419:
                    mDispatcher.sendMessageSync(MessageIds.MSG_THUMBS_UP, 0, 0, params);
                    return true;
                case 444:
                    if (params != null && params.get(ParamKeys.DATA) instanceof HtmlPageData) {
                        HtmlPageData pageData = (HtmlPageData) params.get(ParamKeys.DATA);
                        mDispatcher.sendMessageSync(MessageIds.MSG_OPEN_HTML, 0, 0, pageData);
                        return true;
                    }
                    break;
                case 449:
                    if (params != null && params.get(ParamKeys.URL) instanceof String) {
                        // Position 0 is passed as the source type that picks the web window's load
                        // flags (see action 6).
                        openUrlPage((String) params.get(ParamKeys.URL), null, 0, "", false);
                        if (params.get(ParamKeys.AUTHOR_ID) instanceof String && params.get(ParamKeys.OPEN_FROM) instanceof String) {
                            final String authorId = (String) params.get(ParamKeys.AUTHOR_ID);
                            final String openFrom = (String) params.get(ParamKeys.OPEN_FROM);
                            WaStatTracker.getInstance();
                            WaStatTracker.reportXiaojianjunItem(authorId, openFrom);
                        }
                    }
                    return true;
                case 462: {
                    // resultParams must be non-null here.
                    View view = (View) sendMessageSync(MessageIds.MSG_GET_MORE_BUTTON);
                    resultParams.put(ParamKeys.DATA, view);
                    return true;
                }
                case 471:
                    mDispatcher.sendMessageSync(MessageIds.MSG_SUBSCRIBE, 0, 0, params);
                    return true;
                case 494:
                    if (params != null && params.get(ParamKeys.TEXT) instanceof String) {
                        Message message = Message.obtain();
                        message.what = MessageIds.MSG_WEMEDIA_UPGRADE;
                        message.obj = params.get(ParamKeys.TEXT);
                        sendMessage(message);
                        return true;
                    }
                    break;
                case 495: {
                    ArticleItem data = ArticleItem.fromParams(params);
                    if (data != null && data.article instanceof Article) {
                        WaStatTracker.getInstance().reportArticleClick(data.channelId, data.article, data.pos, true);
                        return true;
                    }
                    break;
                }
                case 510:
                    this.channelTabController.mediaManager.showMenu(params, 1);
                    return true;
                case 511:
                    if (params != null && params.get(ParamKeys.URL) instanceof String) {
                        final String imgUrl = (String) params.get(ParamKeys.URL);
                        // Builds a two-item menu, save as 10055 and share as 10060, with the URL
                        // as user data. onContextMenuItemClick handles the choice.
                        ContextMenuAdapter adapter = AbstractWindow.getContextMenuManager().getContextMenuInfo();
                        adapter.clear();
                        adapter.addItem(ResTools.getUCString(R.string.infoflow_image_popupwindow_save_image), 10055);
                        adapter.addItem(ResTools.getUCString(R.string.share_title), 10060);
                        adapter.setUserData(imgUrl);
                        AbstractWindow.getContextMenuManager().showContextMenu(this);
                        WaStatTracker.getInstance();
                        WaStatTracker.reportQiquImgOp(2, 0);
                        return true;
                    }
                    break;
                case 522:
                    this.contentController.articleMenuController.showMenu(params, 0);
                    return true;
                case 529:
                    // Without the feature, this breaks out and still counts as handled.
                    if (QiquChannelUtil.isFeatureEnabled()) {
                        this.contentController.attachFloatingView();
                        this.specialChannelController.showQiquTab();
                        return true;
                    }
                    break;
                case 532:
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.DATA, this.specialChannelController.getPostMsgListView());
                        return true;
                    }
                    break;
                case 536: {
                    InfoFlowUiManager manager = this.contentController;
                    WaStatTracker.getInstance().setChannelId(manager.getCurrentChannelId());
                    WaStatTracker.getInstance().reportChannelEnter(manager.getCurrentChannelId());
                    return true;
                }
                case 544: {
                    View view = (View) sendMessageSync(MessageIds.MSG_GET_COLLECT_BUTTON);
                    resultParams.put(ParamKeys.DATA, view);
                    return true;
                }
                case 2018:
                    mDispatcher.sendMessage(MessageIds.MSG_OPEN_SETTINGS, 0L);
                    return true;
                // Unlisted ids are the only ones that return false.
                default:
                    return false;
            }
            resultTaken = true;
        }
        return resultTaken;
    }

    /**
     * Opens a channel from a ChannelConfig, first returning to the root window when dismissOnTap
     * is set. Before the channel list has loaded, ApplyItemRunnable retries after 200 ms.
     */
    void dispatchArticleOpen(ChannelConfig config) {
        if (config.dismissOnTap) {
            mWindowManager.popToRootWindow(true);
        }

        if (InfoFlowChannelModel.getInstance().getChannelList().size() > 0) {
            openArticle(config);
        } else {
            ThreadManager.postDelayed(2, new ApplyItemRunnable(this, config), 200L);
        }
    }

    /**
     * Chooses where a channel opens. Unless showBadge is set, a channel in the video list (or
     * 10016) also switches to the video tab and reports entry.
     */
    private void openArticle(ChannelConfig config) {
        if (!config.showBadge && (ChannelListModel.getInstance().hasChannel(config.channelId) || 10016L == config.channelId)) {
            mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_VIDEO_TAB, 0L);
            WaStatTracker.getInstance().reportChannelEnter(config.channelId);
        }

        // mode 21 sets two stored flags; the second one also gates the qiqu prefetch at startup.
        if (config.mode == 21) {
            DeviceStore.setBoolean("6C9E5580FF616F9590051F0C2BAA5CCD", true);
            DeviceStore.setBoolean("88B23648CD7954261111CC127703570C", true);
        }

        // The choice runs in this order: qiqu tab, audio channel (found in the audio list, or
        // 10143), main feed, then the standalone channel window.
        boolean isQiquChannel = QiquChannelUtil.isQiquChannel(config.channelId) && QiquChannelUtil.isFeatureEnabled();
        if (isQiquChannel) {
            specialChannelController.showQiquTab();
            contentController.refreshChannels(InfoFlowChannelModel.getInstance().getChannelList());
        } else if (!config.showBadge && (AudioModelManager.Holder.getInstance().audioListModel.findAudio(String.valueOf(config.channelId)) != null || 10143L == config.channelId)) {
            mDispatcher.sendMessage(MessageIds.MSG_OPEN_AUDIO_CHANNEL, 0, 0, Long.valueOf(config.channelId));
        } else {
            if (!config.showBadge) {
                boolean fromChannelTag = false;
                if (InfoFlowChannelModel.getInstance().hasChannel(config.channelId)) {
                    fromChannelTag = true;
                } else {
                    if (StringUtils.equals(config.selectionMode, "multiple")) {
                        ChannelModelBase channelModel = InfoFlowChannelModel.getInstance();
                        long channelId = config.channelId;
                        Iterator iterator = channelModel.getChannelList().iterator();
                        while (iterator.hasNext()) {
                            if (((ChannelItem) iterator.next()).id == channelId) {
                                fromChannelTag = true;
                                break;
                            }
                        }
                    }
                    if (!fromChannelTag) {
                        // An unknown channel still goes to the main feed when it is 200 or has a
                        // positive position: channel 555 with position 3 is added there at index
                        // 3.
                        fromChannelTag = config.channelId == 200L || config.position > 0;
                    }
                }

                if (fromChannelTag) {
                    mDispatcher.sendMessage(MessageIds.MSG_SWITCH_TO_INFOFLOW_TAB, 0L);
                    // Channel 10197 is opened only with news flash enabled, but the window still
                    // hides and the entry is still reported.
                    if (config.channelId != 10197L || FeatureSwitch.newsFlashEnabled) {
                        InfoFlowUiManager manager = contentController;
                        long channelId = config.channelId;
                        int position = config.position;
                        // A known channel with position 0 or less is switched to; any other
                        // channel is added at that position.
                        if (InfoFlowChannelModel.getInstance().hasChannel(channelId) && position <= 0) {
                            manager.switchChannel(channelId, false, true, -1);
                        } else {
                            manager.addChannel(channelId, position, false, true);
                        }
                    }
                    ThreadManager.post(2, new HideWindowRunnable(this));
                    WaStatTracker.getInstance().reportChannelEnter(config.channelId);
                    return;
                }
            }

            // Falls back to the standalone channel window, titled with the model's name when it
            // has one.
            if (config.channelId != -1L) {
                String channeName = InfoFlowChannelModel.getInstance().getChannelName(config.channelId);
                config.title = !StringUtils.isNotEmpty(channeName) ? config.title : channeName;
                articleController.reportChannelEnter(config);
                WaStatTracker.getInstance().reportChannelEnter(config.channelId);
            }
        }
    }

    /**
     * A from value of 0, 1 or 2 names the tab directly; any other value asks the dispatcher for
     * the current tab. Tab 2 reads the video tab's channel, tab 0 the main feed's, and tab 1 gives
     * -1.
     */
    private long getChannelIdForTab(int from) {
        int tabIndex = -1;
        if (from == 0 || from == 1 || from == 2) {
            tabIndex = from;
        }
        if (tabIndex < 0) {
            tabIndex = (Integer) mDispatcher.sendMessageSync(MessageIds.MSG_GET_CURRENT_TAB_INDEX);
        }

        long channelId;
        if (tabIndex == 2) {
            ChannelTabController tabController = this.channelTabController;
            channelId = tabController.channelView != null ? tabController.channelView.getCurrentChannelId() : -1L;
        } else {
            channelId = tabIndex == 0 ? contentController.getCurrentChannelId() : -1L;
        }

        return channelId;
    }

    @Override
    public void onContextMenuShow() {
    }

    @Override
    public void onContextMenuHide() {
    }

    @Override
    public void onContextMenuItemClick(MenuItemData item, Object userdata) {
        switch (item.mId) {
            case 10055:
                if (userdata instanceof String) {
                    String imgUrl = (String) userdata;
                    ImageSaveManager.getInstance().saveImage(imgUrl);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportQiquImgOp(1, 0);
                }
                break;

            case 10060:
                if (userdata instanceof String) {
                    final String imgUrl = (String) userdata;
                    ShareImageHelper.getInstance().loadImage(imgUrl, new ShareImageListener(this));
                    WaStatTracker.getInstance();
                    WaStatTracker.reportQiquImgOp(0, 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps each entry of the "log" array to an ArticleRecord and uploads them in one call,
     * together with the request and feed request ids. An empty or missing array sends nothing. The
     * host comes from a configured param.
     */
    private static void uploadEventLog(JSONObject jsonObject) {
        List<ArticleRecord> logs = new ArrayList<ArticleRecord>();
        JSONArray array = jsonObject.optJSONArray("log");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject log = array.optJSONObject(i);
                ArticleRecord record = new ArticleRecord();
                record.articleId = log.optString("aid");
                record.timestamp = log.optLong("tm");
                record.channelId = log.optLong("cid");
                record.type = log.optInt("ac");
                record.content = log.optString("content");
                record.itemType = log.optInt("dl_type");
                record.statInfo = log.optString("recoid");
                record.duration = log.optLong("duration");
                logs.add(record);
            }
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.putParam("_enc=", 31);
            apiRequest.addParam("req_id", jsonObject.optString("req_id"));
            apiRequest.addParam("feed_req_id", jsonObject.optString("feed_req_id"));
            String novelHost = UcParamService.getInstance().getUcParam("novel_client_event_host");
            apiRequest.putParam("host", novelHost);
            ApiClient.uploadStats(logs, apiRequest, null);
        }
    }

    @Override
    public void onChannelItemUpdateFinished(ChannelItem channel) {
        InfoFlowUiManager manager = contentController;
        if (manager.channelContainer != null) {
            ChannelController tab = manager.channelContainer;
            if (tab.channelController != null) {
                tab.channelController.updateChannelItem(channel);
            }
        }
    }

    @Override
    public void onChannelArticleDataRecycled(long channelId) {
        InfoFlowResponse response = new InfoFlowResponse();
        response.state = InfoFlowResponse.StateCode.OK;
        response.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
        response.requestId = 0;
        contentController.onNetResponse(channelId, response);
        channelTabController.showChannelResponse(channelId, response);
    }
}
