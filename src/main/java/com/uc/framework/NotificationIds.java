package com.uc.framework;

public final class NotificationIds {
    /**
     * This must be declared above the constants. Static fields initialize in text order, so a
     * later "= 0" would reset the counter after the ids were handed out, and getCount would return
     * 0.
     */
    private static int sNextId = 0;
    private static int nextId() {
        return sNextId++;
    }

    /**
     * Ids follow declaration order starting at 0, so THEME_CHANGED is 2 and PANEL_REQUEST is 13.
     * Inserting or moving a line shifts every id after it.
     */
    public static final int MESSAGE_01 = nextId();
    public static final int MESSAGE_02 = nextId();
    public static final int THEME_CHANGED = nextId();
    public static final int MESSAGE_04 = nextId();
    public static final int MESSAGE_05 = nextId();
    public static final int MESSAGE_06 = nextId();
    public static final int MESSAGE_07 = nextId();
    public static final int MESSAGE_08 = nextId();
    public static final int MESSAGE_09 = nextId();
    public static final int MESSAGE_10 = nextId();
    public static final int MESSAGE_11 = nextId();
    public static final int MESSAGE_12 = nextId();
    public static final int MESSAGE_13 = nextId();
    public static final int PANEL_REQUEST = nextId();

    public static final int MESSAGE_15 = nextId();
    public static final int MESSAGE_16 = nextId();
    public static final int MESSAGE_17 = nextId();
    public static final int MESSAGE_18 = nextId();
    public static final int MESSAGE_19 = nextId();
    public static final int MESSAGE_20 = nextId();
    public static final int MESSAGE_21 = nextId();
    public static final int MESSAGE_22 = nextId();
    public static final int MESSAGE_23 = nextId();
    public static final int MESSAGE_24 = nextId();
    public static final int MESSAGE_25 = nextId();
    public static final int MESSAGE_26 = nextId();
    public static final int MESSAGE_27 = nextId();
    public static final int MESSAGE_28 = nextId();
    public static final int MESSAGE_29 = nextId();
    public static final int MESSAGE_30 = nextId();
    public static final int MESSAGE_31 = nextId();
    public static final int MESSAGE_32 = nextId();
    public static final int MESSAGE_33 = nextId();
    public static final int MESSAGE_34 = nextId();
    public static final int MESSAGE_35 = nextId();
    public static final int MESSAGE_36 = nextId();
    public static final int MESSAGE_37 = nextId();
    public static final int MESSAGE_38 = nextId();
    public static final int MESSAGE_39 = nextId();
    public static final int MESSAGE_40 = nextId();
    public static final int MESSAGE_41 = nextId();
    public static final int MESSAGE_42 = nextId();
    public static final int MESSAGE_43 = nextId();
    public static final int MESSAGE_44 = nextId();
    public static final int MESSAGE_45 = nextId();
    public static final int MESSAGE_46 = nextId();
    public static final int MESSAGE_47 = nextId();
    public static final int MESSAGE_48 = nextId();
    public static final int MESSAGE_49 = nextId();
    public static final int MESSAGE_50 = nextId();
    public static final int MESSAGE_51 = nextId();
    public static final int MESSAGE_52 = nextId();
    public static final int MESSAGE_53 = nextId();
    public static final int MESSAGE_54 = nextId();
    public static final int MESSAGE_55 = nextId();
    public static final int MESSAGE_56 = nextId();
    public static final int MESSAGE_57 = nextId();
    public static final int MESSAGE_58 = nextId();
    public static final int MESSAGE_59 = nextId();
    public static final int MESSAGE_60 = nextId();
    public static final int MESSAGE_61 = nextId();
    public static final int MESSAGE_62 = nextId();
    public static final int MESSAGE_63 = nextId();

    public static final int MESSAGE_64 = nextId();

    /**
     * Named events that callers register for and send, appended after MESSAGE_64 so that the older ids
     * keep their values. A name assigned from another is the same event under a second name.
     */
    /** An account event (a Bundle of status, event, msg, id), read by the brand title, the favorites and the novels as MESSAGE_29. */
    public static final int ACCOUNT_CHANGED = MESSAGE_29;
    public static final int BATTERY_CHANGED = nextId();
    public static final int COMMENT_SEND_RESULT = nextId();
    public static final int FAVORITE_STATUS = ACCOUNT_CHANGED;
    public static final int APP_FOREGROUND_CHANGED = MESSAGE_06;
    public static final int JS_API_RESULT = nextId();
    public static final int MEDIA_PLAYER_STATE_CHANGED = MESSAGE_34;
    /** Network state (a NetworkState): push, stats and download listeners read it as MESSAGE_12. */
    public static final int NETWORK_CHANGED = MESSAGE_12;
    public static final int NOTIFY_WINDOW_REDRAW = nextId();
    public static final int ORIENTATION_CHANGE = MESSAGE_01;
    public static final int STARTUP_COMPLETED = nextId();
    public static final int ACCOUNT_LOGOUT = nextId();
    public static final int accountSyncRequested = nextId();
    public static final int AD_CONFIG_UPDATED = nextId();
    public static final int APP_ACTIVE_CHANGED = nextId();
    public static final int APP_EXIT = nextId();
    public static final int ARTICLE_CHANGED = nextId();
    public static final int ARTICLE_EMPTY = nextId();
    public static final int ARTICLE_INFO = nextId();
    public static final int ARTICLE_LOCATED = nextId();
    public static final int ARTICLE_REDIRECT = nextId();
    public static final int AUDIO_PRELOAD = nextId();
    public static final int AUDIO_STATE_CHANGED = nextId();
    public static final int BADGE_TEXT_CHANGED = nextId();
    public static final int BEFORE_EXIT = nextId();
    public static final int CHANNEL_LIST_CHANGED = nextId();
    public static final int COMMENT_CHANGED = nextId();
    public static final int COMMENT_COUNT_CHANGED = nextId();
    public static final int CONFIGURATION_CHANGED = MESSAGE_01;
    public static final int CONFIG_CHANGED = nextId();
    public static final int DIALOG_STATE_CHANGED = nextId();
    public static final int EMOTION_REFRESH = nextId();
    public static final int FOLLOW_BROADCAST = nextId();
    public static final int FONT_SIZE_CHANGED = nextId();
    public static final int fullScreenChanged = nextId();
    public static final int HEADUP_COUNT_CHANGED = nextId();
    public static final int HIDE_POPUP = nextId();
    /** The hot words came in: the home search box (BrandTitleView) refreshes its hint on MESSAGE_64. */
    public static final int HOTWORD_LIST_UPDATED = MESSAGE_64;
    public static final int hotwordRefresh = nextId();
    public static final int IMAGE_SETTING_CHANGED = nextId();
    public static final int INDEX_CHANGED = nextId();
    public static final int INPUT_DISMISS = nextId();
    /** The activity paused (a Boolean false, MESSAGE_24): an open comment input hides. */
    public static final int INPUT_STATE_CHANGED = MESSAGE_24;
    public static final int INTEREST_UPDATE = nextId();
    public static final int LANGUAGE_CHANGED = nextId();
    public static final int LAYOUT_CHANGED = nextId();
    public static final int LIFECYCLE_CHANGED = nextId();
    public static final int loadingFinished = nextId();
    public static final int loadingStateChanged = nextId();
    public static final int loginPageCheckResult = nextId();
    public static final int LOGIN_STATE = ACCOUNT_CHANGED;
    public static final int MAIN_ACTIVITY_DESTROYED = nextId();
    /** The main window's bottom tab changed (a map of "oldIndex", "newIndex"): one event with INDEX_CHANGED and TAB_CHANGED. */
    public static final int MAIN_TAB_CHANGED = INDEX_CHANGED;
    public static final int MAIN_WINDOW_READY = nextId();
    public static final int MEDIA_PLAYER_NOTIFICATION_STATE_CHANGE = nextId();
    public static final int MEDIA_PLAYER_ON_IMMERSION_STATE_CHANGED = nextId();
    public static final int MEDIA_PLAYER_ON_PLAY_STATE_CHANGED = MESSAGE_34;
    public static final int messageCountChanged = nextId();
    public static final int MESSAGE_RECEIVED = nextId();
    public static final int MODULE_INSTALL_READY = nextId();
    public static final int networkCheck = nextId();
    public static final int NETWORK_READY = nextId();
    /** The read history changed; intArg is its count of read articles (the role window counts them as MESSAGE_57). */
    public static final int NEWS_RECORD_CHANGED = MESSAGE_57;
    public static final int NIGHT_MODE_CHANGED = nextId();
    /** The unread pushes of the message box (the push process's badge count bundle). */
    public static final int noticeCountChanged = HEADUP_COUNT_CHANGED;
    /** The audio part's offline download check runs on each network change. */
    public static final int OFFLINE_CHECK = NETWORK_CHANGED;
    public static final int N_ON_EXITING = nextId();
    public static final int N_ON_PAUSE = MESSAGE_24;
    public static final int N_OPEN_ACTION = nextId();
    public static final int orderPageEvent = nextId();
    public static final int orderRecheckEvent = nextId();
    public static final int personalTipChanged = nextId();
    public static final int PICTURE_TABS_REFRESH = nextId();
    public static final int PLAYBACK_INTERRUPTED = nextId();
    public static final int playerStateEvent = nextId();
    public static final int PRELOAD_TEMPLATE = nextId();
    public static final int PUSH_BADGE_CLEAR = nextId();
    /** The push process's badge counts ({type, count, headup}), read by the header dot and the message entry. */
    public static final int PUSH_BADGE_COUNT_UPDATED = HEADUP_COUNT_CHANGED;
    /** The app came to the foreground (Boolean true): the launcher badge is cleared. */
    public static final int PUSH_BADGE_STATE = APP_FOREGROUND_CHANGED;
    /** A reply count push reached the running app: the badge is cleared and the counts synced. */
    public static final int PUSH_MESSAGE_ARRIVED = PUSH_BADGE_CLEAR;
    public static final int PUSH_SETTING_EVENT = MESSAGE_50;
    public static final int PUSH_STATE_EVENT = MESSAGE_12;
    public static final int QIQU_ARTICLE_POSITION_CHANGED = nextId();
    public static final int QIQU_FAVORITE_CHANGED = nextId();
    public static final int QIQU_TAB_STATE = nextId();
    public static final int RECORDS_CHANGED = nextId();
    public static final int RECORD_TAB_STAY = nextId();
    public static final int RED_DOT = nextId();
    public static final int redDotCountChanged = nextId();
    public static final int REFRESH = nextId();
    public static final int NOTIFY_REFRESH_TOP_WINDOW = nextId();
    public static final int REGION_CHANGED = nextId();
    public static final int RESET_DATA = nextId();
    public static final int RESET_STATE = nextId();
    public static final int RESOURCE_UPDATE = nextId();
    public static final int SCREEN_LOCK_CHANGED = MESSAGE_50;
    public static final int SCREEN_SIZE_CHANGED = nextId();
    /** The screen came on for the user (true) or went off (false); the push, stats and lock-screen
     *  listeners hear it as MESSAGE_50 (PUSH_SETTING_EVENT), as SCREEN_LOCK_CHANGED too. */
    public static final int SCREEN_STATE_CHANGED = MESSAGE_50;
    /** The settings changed: the same event as CONFIG_CHANGED (the feed and settings window hear it). */
    public static final int SETTING_CHANGED = CONFIG_CHANGED;
    public static final int SPLASH_FINISHED = nextId();
    public static final int STARTUP_DELAYED = nextId();
    public static final int N_STARTUP_FINISHED_AFTER_1_SECONDS = nextId();
    public static final int STARTUP_IDLE = nextId();
    public static final int STARTUP_US_INIT = nextId();
    public static final int syncEvent = nextId();
    public static final int TAB_CHANGED = INDEX_CHANGED;
    public static final int tabIndexChanged = nextId();
    public static final int TAOBAO_LOGIN_STRATEGY_CHANGED = nextId();
    public static final int TYPEFACE_CHANGED = nextId();
    public static final int UNHANDLED_EVENT = nextId();
    public static final int UNREAD_COUNT_CHANGED = nextId();
    public static final int USER_SUBSCRIBE_LOADED = nextId();
    public static final int US_INIT_STATE = nextId();
    public static final int VERSION_CHECK_RESULT = nextId();
    public static final int VISIBILITY_CHANGED = APP_FOREGROUND_CHANGED;
    /** New weather ({WeatherData, city}), read by the flash window and the push process as MESSAGE_21. */
    public static final int N_WEATHER_UPDATED = MESSAGE_21;
    public static final int webMessage = nextId();
    public static final int WEB_WINDOW_HIDDEN = nextId();
    public static final int WEMEDIA_TAB_HIGHLIGHT = RED_DOT;
    public static final int WINDOW_CLOSED = nextId();
    public static final int WINDOW_DESTROY = nextId();
    public static final int WINDOW_FIRST_DRAW = nextId();
    public static final int WINDOW_FLAG = nextId();
    public static final int NOTIFY_WINDOW_RESET = nextId();
    public static final int WINDOW_SWITCH = nextId();
    public static final int ACCOUNT_STATE_CHANGE = ACCOUNT_CHANGED;
    public static final int ACCOUNT_STATE_CHANGED = ACCOUNT_CHANGED;
    public static final int ACCOUNT_STATUS_CHANGED = ACCOUNT_CHANGED;
    public static final int BATTERY_STATE_CHANGE = BATTERY_CHANGED;
    public static final int FAVORITE_STATUS_CHANGED = QIQU_FAVORITE_CHANGED;
    public static final int FOREGROUND_CHANGE = APP_FOREGROUND_CHANGED;
    public static final int FOREGROUND_CHANGED = APP_FOREGROUND_CHANGED;
    public static final int FOREGROUND_STATE_CHANGED = APP_FOREGROUND_CHANGED;
    public static final int JS_CALLBACK_RESULT = JS_API_RESULT;
    public static final int NETWORK_STATE_CHANGE = NETWORK_CHANGED;
    public static final int NETWORK_STATE_CHANGED = NETWORK_CHANGED;
    public static final int N_FOREGROUND_CHANGE = APP_FOREGROUND_CHANGED;
    public static final int N_THEME_CHANGED = THEME_CHANGED;
    public static final int ON_PAUSE = N_ON_PAUSE;
    public static final int ORIENTATION_CHANGED = ORIENTATION_CHANGE;
    public static final int PLAYER_STATE_CHANGED = MEDIA_PLAYER_STATE_CHANGED;
    public static final int REDRAW = NOTIFY_WINDOW_REDRAW;
    public static final int REDRAW_REQUESTED = NOTIFY_WINDOW_REDRAW;
    public static final int STARTUP_FINISHED = STARTUP_COMPLETED;
    public static final int THEME_CHANGE = THEME_CHANGED;
    public static final int accountStatusChanged = ACCOUNT_CHANGED;
    public static final int commentSent = COMMENT_SEND_RESULT;
    public static final int foregroundChanged = APP_FOREGROUND_CHANGED;
    public static final int APP_STARTED = STARTUP_COMPLETED;
    public static final int PATCH_CHECK = US_INIT_STATE;
    public static final int UPGRADE_CHECK_RESULT = VERSION_CHECK_RESULT;
    /** The weather controller registers (N_INIT) and reads (N_AFTER_INIT) the main window's ready event. */
    public static final int N_AFTER_INIT = MAIN_WINDOW_READY;
    public static final int N_INIT = MAIN_WINDOW_READY;

    /**
     * Returns one past the highest id, so it can size an array indexed by id.
     */
    public static int getCount() {
        return sNextId;
    }
}
