/*
 * Maps each integer controller id to the controller class that serves it and to the message and
 * notification ids bound to it. StartupManager's ServiceTask builds this registry around a fresh
 * ControllerManager, sets it as that manager's controllerFactory and only then calls
 * registerControllers; after that the manager becomes the dispatcher's fallbackRouter and the
 * notification center's static notification proxy. registerControllers only records bindings
 * through route and receive and builds no controller. createControllerByID is the factory half,
 * returning a new controller object for one of these ids.
 */
package com.uc.infoflow.qiqu.base;

import com.uc.base.location.dex.LocationMessageHandler;
import com.uc.base.push.PushController;
import com.uc.base.push.innerpop.InnerPopObserver;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.ControllerManager;
import com.uc.framework.ui.widget.chatinput.ChatInputController;
import com.uc.framework.core.IControllerFactory;
import com.uc.framework.core.IControllerRegister;
import com.uc.infoflow.qiqu.base.download.business.DownloadMessageHandler;
import com.uc.infoflow.qiqu.base.skinmgmt.ThemeHandler;
import com.uc.infoflow.qiqu.base.upgrade.UpgradeManager;
import com.uc.infoflow.qiqu.business.search.SearchWindow;
import com.uc.infoflow.qiqu.business.role.UserRoleWindow;
import com.uc.infoflow.qiqu.business.disclaimer.DisclaimerController;
import com.uc.infoflow.qiqu.business.freeflow.FreeFlowController;
import com.uc.infoflow.qiqu.business.picview.PicViewMessageRouter;
import com.uc.infoflow.qiqu.business.account.AccountController;
import com.uc.infoflow.qiqu.business.favorite.FavoriteWindow;
import com.uc.infoflow.qiqu.business.newsrecord.NewsRecordController;
import com.uc.infoflow.qiqu.business.audios.AudioController;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerController;
import com.uc.infoflow.qiqu.business.novel.dex.NovelDexDelegate;
import com.uc.infoflow.qiqu.business.offline.OfflineController;
import com.uc.infoflow.qiqu.business.pushrecord.PushRecordWindow;
import com.uc.infoflow.qiqu.business.qiqu.ArticleDetailWindow;
import com.uc.infoflow.qiqu.business.qiqu.ArticleFavoriteHandler;
import com.uc.infoflow.qiqu.business.qiqu.ArticleSubmitPresenter;
import com.uc.infoflow.qiqu.business.share.ShareController;
import com.uc.infoflow.qiqu.business.share.send.ShareLoginController;
import com.uc.infoflow.qiqu.business.share.send.ShareSendController;
import com.uc.infoflow.qiqu.business.test.TestController;
import com.uc.infoflow.qiqu.business.settings.SettingsWindow;
import com.uc.infoflow.qiqu.business.weather.location.WeatherLocationPresenter;
import com.uc.infoflow.qiqu.business.weex.WeexWindowController;
import com.uc.infoflow.qiqu.business.wemedia.follow.WeMediaFollowHandler;
import com.uc.infoflow.qiqu.channel.controller.InfoFlowController;
import com.uc.infoflow.qiqu.main.InfoFlowMainWindow;
import com.uc.infoflow.qiqu.splashscreen.SplashWindowController;
import com.uc.infoflow.qiqu.tinker.PatchController;
import com.uc.infoflow.qiqu.webcontent.InfoFlowWebViewController;
import com.uc.infoflow.qiqu.webcontent.WebWidgetMessageHandler;

/**
 * The app's controller table: creates each part's controller by its id, and binds the message ids
 * it handles (and the notification ids that create it) to that id, so that ControllerManager
 * creates it on first use. Each part adds its controllers here: an id, a route line and a case.
 */
public final class AppControllerRegistry implements IControllerFactory, IControllerRegister {
    /**
     * Ids are not declared in numeric order (UPGRADE is 38, AUDIO 85) and the values in use run
     * from 1 to 90 with gaps. All 37 are case labels in createControllerByID, so each must stay a
     * distinct compile-time constant; a new id needs an unused value.
     */
    public static final int MAIN_WINDOW = 1;
    public static final int SPLASH = 2;
    public static final int PATCH = 3;
    public static final int DOWNLOAD = 4;
    public static final int PUSH = 60;
    public static final int INNER_POP = 61;
    public static final int UPGRADE = 38;
    public static final int LOCATION = 5;
    public static final int CHANNEL = 6;
    public static final int SHARE_SEND = 20;
    public static final int SHARE_LOGIN = 23;
    public static final int SHARE = 22;
    public static final int ACCOUNT = 21;
    public static final int FAVORITE = 24;
    public static final int WEATHER = 40;
    public static final int SETTINGS = 41;
    public static final int THEME = 42;
    public static final int WEB_WINDOW = 30;
    public static final int WEB_WIDGETS = 31;
    public static final int WEMEDIA = 50;
    public static final int CHAT_INPUT = 45;
    public static final int ARTICLE_PAGE = 46;
    public static final int MY_POSTS = 52;
    public static final int QIQU_WEEX_ARTICLE = 53;
    public static final int TEST_TOOLS = 54;
    public static final int AUDIO = 85;
    public static final int SEARCH = 47;
    public static final int USER_ROLE = 48;
    public static final int DISCLAIMER = 49;
    public static final int PICVIEW = 51;
    public static final int WEEX = 70;
    public static final int OFFLINE = 71;
    public static final int PUSH_RECORD = 72;
    public static final int NEWS_RECORD = 73;
    public static final int FREE_FLOW = 74;
    public static final int VIDEO_PLAYER = 80;
    public static final int NOVEL = 90;

    /**
     * Every binding goes to this manager; route and receive call it with no null check, so it must
     * be non-null before registerControllers runs.
     */
    private final ControllerManager mControllerManager;

    /**
     * Only stores the manager and registers nothing; ServiceTask sets this object as the manager's
     * controllerFactory between construction and registerControllers.
     */
    public AppControllerRegistry(ControllerManager controllerManager) {
        this.mControllerManager = controllerManager;
    }

    /**
     * Each route or receive call hands one binding to the manager. Calls for one id need not be
     * adjacent or single: WEMEDIA has three route calls and MAIN_WINDOW two receive calls, with
     * other ids' calls in between. ServiceTask calls this once per ControllerManager; a second
     * call would register every binding again.
     */
    @Override
    public void registerControllers() {
        // In a normal start MSG_OPEN_ROOT_WINDOW is sent by MainWindowTask.openMainWindow straight
        // to the dispatcher's handleMessage, with the task itself (an IRootWindowOpened and
        // IFrameCallback) as obj, so the MAIN_WINDOW controller receives that task.
        route(MAIN_WINDOW, MessageIds.MSG_OPEN_ROOT_WINDOW, MessageIds.MSG_GET_CURRENT_TAB_INDEX,
                MessageIds.MSG_GET_BOTTOM_VIEW, MessageIds.MSG_UPDATE_TOP_INSET, MessageIds.MSG_GET_HEADER_VIEW,
                MessageIds.MSG_OPEN_IN_HOME_TAB, MessageIds.MSG_RESET_HOME_TAB, MessageIds.MSG_SHOW_HOME_TAB_HINT,
                MessageIds.MSG_HIDE_HOME_TAB_HINT, MessageIds.MSG_SET_TAB_HIGHLIGHT, MessageIds.MSG_SHOW_TOP_BAR,
                MessageIds.MSG_RELOAD_HOME_CHANNELS, MessageIds.MSG_SWITCH_TO_HOME_TAB,
                MessageIds.MSG_SWITCH_TO_VIDEO_TAB, MessageIds.MSG_REQUEST_BADGE_REFRESH,
                MessageIds.MSG_SWITCH_TO_WEMEDIA_TAB, MessageIds.MSG_SWITCH_TO_AUDIO_TAB);
        // Each receive is passed to registerRoute as its own StaticReceiver binding, separate from
        // the route binding for the same id; MAIN_WINDOW gets a second one for
        // WEMEDIA_TAB_HIGHLIGHT further down.
        receive(MAIN_WINDOW, NotificationIds.HEADUP_COUNT_CHANGED);
        // openMainWindow sends MSG_SHOW_SPLASH only on a plain launch (no params or target
        // "main"), then asks MSG_GET_SPLASH_REMAIN_TIME synchronously and sends MSG_CLOSE_SPLASH
        // after that delay, clamped at zero. Example: a reply of 1500 delays the close by 1500; a
        // reply of -20, or a non-Number such as null, closes it with no delay.
        route(SPLASH, MessageIds.MSG_SHOW_SPLASH, MessageIds.MSG_CLOSE_SPLASH, MessageIds.MSG_HIDE_SPLASH,
                MessageIds.MSG_REMOVE_SPLASH, MessageIds.MSG_GET_SPLASH_REMAIN_TIME, MessageIds.MSG_GET_SPLASH_WINDOW);
        // openMainWindow notifies MAIN_WINDOW_READY right after handing over MSG_OPEN_ROOT_WINDOW,
        // whatever the launch target, so this notification still reaches the SPLASH id on a launch
        // where no splash message was sent.
        receive(SPLASH, NotificationIds.MAIN_WINDOW_READY, NotificationIds.CONFIGURATION_CHANGED,
                NotificationIds.FOREGROUND_CHANGED, NotificationIds.AD_CONFIG_UPDATED);
        // WEMEDIA's message ids are split over three route calls; each registers its own
        // RouteBinding with the same controller id, and all lead to the WeMediaFollowHandler case.
        route(WEMEDIA, MessageIds.GET_WEMEDIA_SUBSCRIPTION_FRAGMENT, MessageIds.OPEN_SUBSCRIPTION_PAGE,
                MessageIds.JS_API_CHANNEL_INNER_BROWSER_CALL_SHOW_FOLLOW_DIALOG);
        route(WEMEDIA, MessageIds.OPEN_WEMEDIA_HOMEPAGE, MessageIds.UPDATE_WEMEDIA_FOLLOW, MessageIds.WEMEDIA_DIRECT_FOLLOW, MessageIds.OPEN_WEMEDIA_ENTRY);
        route(WEMEDIA, MessageIds.OPEN_WEMEDIA_MANAGER_WINDOW, MessageIds.ADD_FOLLOW_COMMENT_WEMEDIA,
                MessageIds.MSG_CARD_BIND, MessageIds.MSG_CARD_UNBIND);
        receive(WEMEDIA, NotificationIds.VISIBILITY_CHANGED);
        receive(MAIN_WINDOW, NotificationIds.WEMEDIA_TAB_HIGHLIGHT);
        // PATCH is reached either by MSG_CLEAR_TINKER_PATCH or by the PATCH_CHECK and APP_STARTED
        // notifications; whichever arrives first leads to PatchController being built.
        route(PATCH, MessageIds.MSG_CLEAR_TINKER_PATCH);
        receive(PATCH, NotificationIds.PATCH_CHECK, NotificationIds.APP_STARTED);
        // With none of these CMD_ ids sent earlier, the UPGRADE controller first comes from
        // STARTUP_DELAYED, which StageRunner notifies in stage 2, DELAYED_STAGE_MILLIS (5000)
        // after the idle stage.
        route(UPGRADE, MessageIds.CMD_DELAY_CHECK_UPGRADE, MessageIds.CMD_CHECK_UPGRADE_ON_CONFIG_CHANGE,
                MessageIds.CMD_CHECK_UPGRADE_ON_SETTING, MessageIds.CMD_INFLOW_DOWNLOAD_VERIFY);
        receive(UPGRADE, NotificationIds.STARTUP_DELAYED);
        // MESSAGE_07 is notified at the end of openMainWindow and MESSAGE_08 in StageRunner's
        // stage 1; both are in PUSH's receive list, so PUSH is brought up during startup even when
        // none of its message ids are sent.
        route(PUSH, MessageIds.commandId336, MessageIds.commandIdToggleOption, MessageIds.commandId349, MessageIds.commandId350,
                MessageIds.commandId352, MessageIds.commandId373, MessageIds.commandId374);
        receive(PUSH, NotificationIds.MESSAGE_07, NotificationIds.APP_FOREGROUND_CHANGED, NotificationIds.MESSAGE_08,
                NotificationIds.NETWORK_CHANGED, NotificationIds.N_WEATHER_UPDATED, NotificationIds.MESSAGE_31);
        route(INNER_POP, MessageIds.MSG_SHOW_INNER_PUSH);
        // DOWNLOAD has routes only, so DownloadMessageHandler exists only after one of these three
        // messages; the download center itself is started separately by ServiceTask through
        // InitDownloadStep on the background thread.
        route(DOWNLOAD, MessageIds.jsStartDownload, MessageIds.installDownloadTask, MessageIds.installPackageUri);
        // STARTUP_FINISHED is notified each time openMainWindow completes, with the launch params
        // as payload, so LOCATION is brought up at the end of the main-window start even if no
        // location request is sent.
        route(LOCATION, MessageIds.MSG_REQUEST_LOCATION, MessageIds.MSG_REQUEST_LOCATION_UPDATES, MessageIds.MSG_REQUEST_LOCATION_UPDATES_WITH_URL,
                MessageIds.MSG_REMOVE_LOCATION_UPDATES, MessageIds.MSG_GET_UC_LOCATION, MessageIds.MSG_DESTROY_LOCATION_MANAGER);
        receive(LOCATION, NotificationIds.STARTUP_FINISHED);
        route(SHARE_SEND, MessageIds.MSG_SHARE_TO_WEIBO, MessageIds.MSG_SHARE_TO_QZONE, MessageIds.MSG_SHARE_TO_QQ,
                MessageIds.MSG_SHARE_TO_WECHAT, MessageIds.MSG_SHARE_TO_WECHAT_TIMELINE, MessageIds.MSG_SHOW_SEND_STATE,
                MessageIds.MSG_SHARE_TO_DINGTALK);
        route(SHARE_LOGIN, MessageIds.commandId73, MessageIds.commandId76, MessageIds.commandId80, MessageIds.commandId88);
        route(SHARE, MessageIds.MSG_SHOW_SHARE_PLATFORM_WINDOW, MessageIds.MSG_SET_SHARE_TOKEN, MessageIds.MSG_SET_SHARE_BITMAP,
                MessageIds.MSG_PREPARE_SHARE, MessageIds.MSG_START_SHARE, MessageIds.MSG_START_SHARE_WITH_CALLBACK,
                MessageIds.MSG_SHARE_RESULT, MessageIds.MSG_SHARE_TO_TARGET, MessageIds.MSG_SHARE_TO_PLATFORM,
                MessageIds.MSG_REQUEST_WEB_SHARE, MessageIds.MSG_GET_JS_SHARE_PARAMS);
        // SHARE lists THEME_CHANGE, while USER_ROLE, OFFLINE, PUSH_RECORD and NEWS_RECORD list
        // THEME_CHANGED; a new receiver has to name the constant its notifier actually sends.
        receive(SHARE, NotificationIds.ORIENTATION_CHANGE, NotificationIds.THEME_CHANGE);
        route(ACCOUNT, MessageIds.MSG_THIRD_PARTY_LOGIN, MessageIds.MSG_OPEN_LOGIN_WINDOW, MessageIds.TAOBAO_LOGIN_START, MessageIds.MSG_THIRD_PARTY_LOGIN_TOKEN,
                MessageIds.commandId92, MessageIds.commandId93, MessageIds.commandId95, MessageIds.commandId96,
                MessageIds.commandId97, MessageIds.commandId98, MessageIds.MSG_WECHAT_AUTH_CODE, MessageIds.commandId166,
                MessageIds.commandId167, MessageIds.commandId168, MessageIds.commandId359, MessageIds.commandId360,
                MessageIds.commandId361, MessageIds.commandId366, MessageIds.MSG_TAOBAO_H5_LOGIN, MessageIds.commandId437,
                MessageIds.commandId438, MessageIds.commandId458, MessageIds.SWITCH_TAB_USER_CENTER);
        receive(ACCOUNT, NotificationIds.loginPageCheckResult, NotificationIds.accountSyncRequested,
                NotificationIds.messageCountChanged, NotificationIds.noticeCountChanged, NotificationIds.accountStatusChanged,
                NotificationIds.personalTipChanged, NotificationIds.redDotCountChanged, NotificationIds.loadingFinished,
                NotificationIds.loadingStateChanged);
        route(FAVORITE, MessageIds.commandId238, MessageIds.FAVORITE_CHANGED, MessageIds.commandId243, MessageIds.commandId244,
                MessageIds.commandId245, MessageIds.commandId246);
        // MESSAGE_08 is listed here and in PUSH's receive list, and ACCOUNT_CHANGED here and in
        // NOVEL's: one notification id can be bound to several controller ids.
        receive(FAVORITE, NotificationIds.MESSAGE_08, NotificationIds.ACCOUNT_CHANGED, NotificationIds.MESSAGE_60);
        // openMainWindow sends REFRESH_WEATHER, with no delay, for a launch whose target is
        // "openWeather", and that message is routed here.
        route(WEATHER, MessageIds.MSG_SHOW_WEATHER_WINDOW, MessageIds.REFRESH_WEATHER, MessageIds.MSG_GET_WEATHER_HEADER);
        receive(WEATHER, NotificationIds.N_AFTER_INIT);
        route(SETTINGS, MessageIds.commandId262, MessageIds.commandId263, MessageIds.commandId43);
        route(THEME, MessageIds.MSG_TOGGLE_NIGHT_MODE, MessageIds.MSG_SKIN_IGNORED);
        route(WEB_WINDOW, MessageIds.OPEN_WEB_WINDOW, MessageIds.UPDATE_ARTICLE_INFO, MessageIds.UPDATE_WEMEDIA_INFO,
                MessageIds.SHOW_PICTURE, MessageIds.SHOW_PICTURE_LIST, MessageIds.LOAD_MORE_PICTURES, MessageIds.GET_PICTURE_SOURCE,
                MessageIds.RESET_PICTURE_LOADING, MessageIds.GET_CURRENT_URL, MessageIds.GET_CURRENT_TITLE,
                MessageIds.IS_NETWORK_CONNECTED, MessageIds.IS_FROM_PUSH, MessageIds.MSG_BACK_TO_LIST, MessageIds.ARTICLE_OPENED, MessageIds.WEB_PAGE_FINISHED,
                MessageIds.commandId270);
        route(WEB_WIDGETS, MessageIds.commandId8, MessageIds.EXECUTE_JAVASCRIPT, MessageIds.commandId135, MessageIds.JS_API_RESULT_CALLBACK,
                MessageIds.commandId177, MessageIds.commandId267, MessageIds.WEB_WIDGET_CREATED, MessageIds.WEB_WIDGET_DESTROYED,
                MessageIds.WEB_SHELL_JS_COMMAND, MessageIds.GET_WINDOW_ID_BY_WEB_ID, MessageIds.commandId275);
        route(CHAT_INPUT, MessageIds.MSG_SHOW_COMMENT_INPUT, MessageIds.commandId163, MessageIds.MSG_COMMENT_NOTIFY_SEND_RESULT, MessageIds.commandId165,
                MessageIds.commandId169, MessageIds.MSG_ADD_FAVORITE_EMOTION, MessageIds.commandId452, MessageIds.MSG_QIQU_BACK_PRESSED);
        // MSG_INIT_CHANNELS is sent by MainWindowTask.onCreateWindowStack through handleMessage
        // with the task as obj, so InfoFlowController receives the IFrameCallback whose
        // onInitInfoFlowData marks the home channels as loaded.
        route(CHANNEL, MessageIds.MSG_INIT_CHANNELS, MessageIds.MSG_GET_INFOFLOW_VIEW, MessageIds.MSG_GET_VIDEO_TAB_VIEW,
                MessageIds.MSG_GET_CURRENT_CHANNEL_ID, MessageIds.MSG_ARTICLE_COLLECT, MessageIds.MSG_ARTICLE_VERSION_UPDATE,
                MessageIds.MSG_COMPLETE_REFRESH, MessageIds.MSG_GET_CURRENT_VIDEO, MessageIds.MSG_GET_VIDEO_VIEW,
                MessageIds.MSG_IMMERSION_DATA, MessageIds.MSG_IMMERSION_SELECT, MessageIds.MSG_JS_OPEN_IMAGE_GALLERY,
                MessageIds.MSG_JS_REQUEST_HISTORY, MessageIds.MSG_LOCATE_ARTICLE, MessageIds.MSG_OPEN_CHANNEL,
                MessageIds.MSG_OPEN_CHANNEL_FROM_PUSH, MessageIds.MSG_OPEN_CHANNEL_WINDOW, MessageIds.MSG_REFRESH_CHANNEL_TABS,
                MessageIds.MSG_REQUEST_ARTICLE, MessageIds.MSG_REQUEST_ARTICLE_BATCH, MessageIds.MSG_REQUEST_TAG_ARTICLES,
                MessageIds.MSG_SET_VIDEO_ID, MessageIds.MSG_SHOW_FLASH_WINDOW, MessageIds.MSG_SHOW_QIQU_TAB,
                MessageIds.MSG_SWITCH_CHANNEL, MessageIds.MSG_SWITCH_CHANNEL_INDEX, MessageIds.MSG_UNHANDLED_CHANNEL_EVENT,
                MessageIds.MSG_UPLOAD_EVENT_LOG, MessageIds.MSG_VIDEO_ACTION, MessageIds.MSG_VIDEO_AD_DETAIL, MessageIds.MSG_VIDEO_ATTACH,
                MessageIds.MSG_VIDEO_BEHAVIOR_STAT, MessageIds.MSG_VIDEO_BUFFERING, MessageIds.MSG_VIDEO_COMPLETED,
                MessageIds.MSG_VIDEO_OPEN_DETAIL, MessageIds.MSG_VIDEO_PAUSE, MessageIds.MSG_VIDEO_PAUSE_STAT,
                MessageIds.MSG_VIDEO_PLAY_STAT, MessageIds.MSG_VIDEO_PREPARED, MessageIds.MSG_VIDEO_RESET,
                MessageIds.MSG_VIDEO_RESUME, MessageIds.MSG_VIDEO_START_STAT, MessageIds.MSG_VIDEO_STOP,
                MessageIds.MSG_VIDEO_STOP_STAT, MessageIds.MSG_WEMEDIA_FOLLOW_RESULT);
        route(ARTICLE_PAGE, MessageIds.MSG_SHOW_QIQU_ARTICLE, MessageIds.MSG_OPEN_QIQU_WINDOW, MessageIds.MSG_QIQU_COMMENT_DATA,
                MessageIds.MSG_OPEN_QIQU_ARTICLE_BY_ID);
        route(MY_POSTS, MessageIds.OPEN_MY_QIQU_CONTRIBUTION, MessageIds.OPEN_QIQU_CONTRIBUTION, MessageIds.commandId428);
        route(QIQU_WEEX_ARTICLE, MessageIds.OPEN_QIQU_ARTICLE, MessageIds.OPEN_QIQU_WEEX_URL, MessageIds.QIQU_FAVORITE,
                MessageIds.QIQU_ARTICLES_LOADED, MessageIds.QIQU_UPDATE_ARTICLE, MessageIds.QIQU_SHOW_SHARE_MENU);
        route(TEST_TOOLS, MessageIds.commandId317, MessageIds.commandId318, MessageIds.commandId319);
        route(SEARCH, MessageIds.MSG_TOP_ACTION_WEMEDIA_TAB, MessageIds.MSG_TOP_ACTION_VIDEO_TAB, MessageIds.MSG_TOP_ACTION_HOME_TAB, MessageIds.MSG_SWITCH_SEARCH, MessageIds.commandId303);
        route(USER_ROLE, MessageIds.commandId433);
        // While DisclaimerController.isDisclaimerRequired() holds, MainWindowTask sends
        // commandId358 with R.string.disclaimer_content and an AfterDisclaimerTask that runs
        // openMainWindow; this route is what lets that send reach DisclaimerController, and the
        // rest of startup waits on it.
        route(DISCLAIMER, MessageIds.commandId358);
        route(PICVIEW, MessageIds.OPEN_PICTURE_VIEWER, MessageIds.IS_FROM_ALBUM, MessageIds.UPDATE_PICTURE_VIEWER, MessageIds.MSG_ARTICLE_UPDATED, MessageIds.commandId251, MessageIds.PREVIEW_IMAGE, MessageIds.commandId470);
        receive(PICVIEW, NotificationIds.ACCOUNT_STATE_CHANGE);
        receive(USER_ROLE, NotificationIds.NEWS_RECORD_CHANGED, NotificationIds.THEME_CHANGED);
        route(WEEX, MessageIds.OPEN_WEEX_WINDOW, MessageIds.UPDATE_WEEX_ARTICLE_INFO);
        route(OFFLINE, MessageIds.MSG_OPEN_OFFLINE_WINDOW, MessageIds.MSG_CLEAR_OFFLINE, MessageIds.MSG_OFFLINE_SWITCH_CHANGED,
                MessageIds.MSG_CHECK_OFFLINE_DOWNLOAD, MessageIds.MSG_HAS_OFFLINE_CONTENT, MessageIds.MSG_SHOW_NETWORK_ERROR_TIP,
                MessageIds.MSG_CANCEL_NETWORK_ERROR_TIP);
        receive(OFFLINE, NotificationIds.STARTUP_COMPLETED, NotificationIds.LANGUAGE_CHANGED, NotificationIds.REGION_CHANGED,
                NotificationIds.THEME_CHANGED);
        // openMainWindow posts OPEN_MY_MESSAGE for a launch whose target is "my_message_push",
        // with the launch's actionCode as the first int argument.
        route(PUSH_RECORD, MessageIds.OPEN_MY_MESSAGE, MessageIds.PUSH_RECORD_CREATE_VIEW, MessageIds.PUSH_RECORD_LOAD, MessageIds.PUSH_RECORD_MARK_READ,
                MessageIds.PUSH_RECORD_CLEAR_UNREAD, MessageIds.PUSH_RECORD_SYNC_STATE, MessageIds.PUSH_RECORD_REPORT_SHOWN);
        receive(PUSH_RECORD, NotificationIds.PUSH_BADGE_CLEAR, NotificationIds.PUSH_BADGE_STATE, NotificationIds.THEME_CHANGED);
        route(FREE_FLOW, MessageIds.commandId414, MessageIds.commandId415, MessageIds.commandId416, MessageIds.commandId417,
                MessageIds.commandId418, MessageIds.commandId420, MessageIds.commandId421, MessageIds.commandId422,
                MessageIds.commandId425);
        route(NEWS_RECORD, MessageIds.commandId377, MessageIds.commandId378, MessageIds.commandId379, MessageIds.commandId439);
        receive(NEWS_RECORD, NotificationIds.THEME_CHANGED, NotificationIds.RECORDS_CHANGED);
        // All 22 VIDEO_PLAYER ids go in one varargs call, so they form a single RouteBinding.
        route(VIDEO_PLAYER, MessageIds.commandId155, MessageIds.commandId191, MessageIds.commandId192, MessageIds.commandId193, MessageIds.commandId194, MessageIds.commandId195, MessageIds.commandId209, MessageIds.commandId214, MessageIds.commandId215, MessageIds.commandId216, MessageIds.commandId217, MessageIds.commandId218, MessageIds.commandId219, MessageIds.commandId220, MessageIds.commandId221, MessageIds.commandId222, MessageIds.commandId223, MessageIds.commandId224, MessageIds.commandId226, MessageIds.commandId227, MessageIds.commandId394, MessageIds.commandId457);
        route(NOVEL, MessageIds.MSG_NOVEL_JS_API, MessageIds.commandId396, MessageIds.commandId397, MessageIds.MSG_NOVEL_OPEN_READER, MessageIds.MSG_NOVEL_OPEN_BOOKSHELF, MessageIds.commandId400, MessageIds.MSG_NOVEL_OPEN_CURRENT_BOOK, MessageIds.commandId402);
        receive(NOVEL, NotificationIds.ACCOUNT_CHANGED);
        // The order of registration here need not follow the order of the id declarations; each
        // call names its controller id itself.
        route(AUDIO, MessageIds.MSG_GET_AUDIO_TAB_PAGE, MessageIds.SHOW_XMLY_PLAY_WINDOW, MessageIds.SHOW_PLAY_WINDOW,
                MessageIds.OPEN_ALBUM_WINDOW, MessageIds.OPEN_SUBSCRIBE_WINDOW, MessageIds.REFRESH_SUBSCRIBES,
                MessageIds.OPEN_AUDIO_CHANNEL, MessageIds.SHOW_AUDIO_SEARCH, MessageIds.GET_TRACK_COLUMN,
                MessageIds.MSG_AUDIO_GET_PLAYING_ID);
        receive(AUDIO, NotificationIds.OFFLINE_CHECK, NotificationIds.LOGIN_STATE, NotificationIds.AUDIO_PRELOAD,
                NotificationIds.RESET_DATA);
    }

    /**
     * Builds a new controller object for the id on every call and keeps no reference to it, so any
     * reuse happens outside this class. Most cases pass the whole ControllerContext; every id
     * declared above has a case.
     */
    @Override
    public BaseController createControllerByID(ControllerContext context, int id) {
        switch (id) {
            case MAIN_WINDOW:
                return new InfoFlowMainWindow(context);
            case SPLASH:
                return new SplashWindowController(context);
            case PATCH:
                return new PatchController(context);
            // UpgradeManager takes separate context fields instead of the context: mContext,
            // adManager, msgDispatcher, a null fourth argument and pageManager. StartupManager
            // sets msgDispatcher in its constructor and adManager and pageManager in UiTask, so
            // the values passed are whatever those fields hold when this case runs, not when the
            // bindings were registered.
            case UPGRADE:
                return new UpgradeManager(context.mContext, context.adManager, context.msgDispatcher, null, context.pageManager);
            case DOWNLOAD:
                return new DownloadMessageHandler(context);
            case PUSH:
                return new PushController(context);
            case INNER_POP:
                return new InnerPopObserver(context);
            case LOCATION:
                return new LocationMessageHandler(context);
            case SHARE_SEND:
                return new ShareSendController(context);
            case SHARE:
                return new ShareController(context);
            case SHARE_LOGIN:
                return new ShareLoginController(context);
            case ACCOUNT:
                return new AccountController(context);
            case FAVORITE:
                return new FavoriteWindow(context);
            case WEATHER:
                return new WeatherLocationPresenter(context);
            case SETTINGS:
                return new SettingsWindow(context);
            case THEME:
                return new ThemeHandler(context);
            case WEB_WINDOW:
                return new InfoFlowWebViewController(context);
            case WEB_WIDGETS:
                return new WebWidgetMessageHandler(context);
            case WEMEDIA:
                return new WeMediaFollowHandler(context);
            case CHAT_INPUT:
                return new ChatInputController(context);
            case VIDEO_PLAYER:
                return new VideoPlayerController(context);
            case DISCLAIMER:
                return new DisclaimerController(context);
            case PICVIEW:
                return new PicViewMessageRouter(context);
            case USER_ROLE:
                return new UserRoleWindow(context);
            case SEARCH:
                return new SearchWindow(context);
            case CHANNEL:
                return new InfoFlowController(context);
            // The switch, not the wording of the names, decides which class serves an id:
            // ARTICLE_PAGE builds ArticleDetailWindow, MY_POSTS builds ArticleSubmitPresenter and
            // QIQU_WEEX_ARTICLE builds ArticleFavoriteHandler.
            case ARTICLE_PAGE:
                return new ArticleDetailWindow(context);
            case TEST_TOOLS:
                return new TestController(context);
            case MY_POSTS:
                return new ArticleSubmitPresenter(context);
            case QIQU_WEEX_ARTICLE:
                return new ArticleFavoriteHandler(context);
            case WEEX:
                return new WeexWindowController(context);
            case OFFLINE:
                return new OfflineController(context);
            // The only case built through a static factory rather than a constructor; whatever
            // create returns is handed back unchanged, and a null from it looks the same to the
            // caller as an unknown id.
            case NOVEL:
                return NovelDexDelegate.create(context);
            case PUSH_RECORD:
                return new PushRecordWindow(context);
            case NEWS_RECORD:
                return new NewsRecordController(context);
            case FREE_FLOW:
                return new FreeFlowController(context);
            case AUDIO:
                return new AudioController(context);
            // Reached only by ids that are not declared here; registerControllers binds none of
            // those, so a null from here points to an id added to a route or receive call without
            // a matching case.
            default:
                return null;
        }
    }

    /** Sends the given message ids to the controller with this id. */
    private void route(int controllerId, int... messageIds) {
        // Varargs packs the message ids into one int array, and RouteBinding.create gets the
        // controller id with that array; with no message ids the array is empty, which no call
        // here does.
        mControllerManager.registerRoute(ControllerManager.RouteBinding.create(controllerId, messageIds));
    }

    /** Creates the controller with this id on the first of these notifications. */
    private void receive(int controllerId, int... notificationIds) {
        // Goes through the same registerRoute entry as route, but with a StaticReceiver binding in
        // place of a RouteBinding, so message routes and notification triggers differ only by the
        // binding type.
        mControllerManager.registerRoute(ControllerManager.StaticReceiver.create(controllerId, notificationIds));
    }
}
