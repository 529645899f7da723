package com.uc.infoflow.qiqu.base.params;

/**
 * Keys of {@link ActionParams}. A key is known under its plain name, its {@code KEY_} name and
 * sometimes a camel-case name; all names of one key hold the same value.
 */
public final class ParamKeys {
    private ParamKeys() {
    }

    public static final int ACTION_ARG = 1;
    public static final int KEY_ACTION_COUNT = 2;
    public static final int ACTION_FLAG = 3;
    /** The message id that action 362 sends (the weather icon's), read there as MESSAGE_ID. */
    public static final int KEY_ACTION_ID = ParamKeys.MESSAGE_ID;
    public static final int actionResult = 5;
    public static final int ACTION_SOURCE = 6;
    public static final int ACTION_TYPE = 7;
    public static final int actionType = ACTION_TYPE;
    /**
     * The album an audio action acts on (subscribe 414, the subscribe list 470): one key under
     * every sender's name, the payload the controller reads.
     */
    public static final int ALBUM = ParamKeys.PAYLOAD;
    public static final int KEY_ALBUM = ALBUM;
    public static final int ALBUM_CATEGORY = 9;
    public static final int ALBUM_ID = 10;
    public static final int KEY_ALBUM_ID = ALBUM_ID;
    public static final int ALBUM_INFO = ALBUM;
    public static final int ALBUM_ITEM = ALBUM;
    public static final int KEY_ALBUM_ITEM = ALBUM_ITEM;
    public static final int ALBUM_OPEN_FLAG = 13;
    public static final int ALBUM_TITLE = 14;
    public static final int KEY_ALBUM_TITLE = ALBUM_TITLE;
    public static final int ALLOW_SWITCH_TOGGLE = 15;
    public static final int ALL_SIZE = 16;
    /** The header's alpha in its theme change (action 545), which the main window reads as PROGRESS. */
    public static final int KEY_ALPHA = ParamKeys.PROGRESS;
    public static final int ANCHOR_RECT = 18;
    public static final int ANIMATE = 19;
    public static final int ANIMATION_ENABLED = 20;
    public static final int ARG = 21;
    public static final int KEY_ARGUMENT = 22;
    public static final int ARG_CODE = 23;
    public static final int ARG_FIRST = 24;
    public static final int ARG_SECOND = 25;
    public static final int ARTICLE = 26;
    public static final int KEY_ARTICLE = ARTICLE;
    public static final int ARTICLE_DATA = 27;
    public static final int ARTICLE_ID = 28;
    public static final int KEY_ARTICLE_ID = ARTICLE_ID;
    public static final int ARTICLE_IDS = 29;
    public static final int ARTICLE_INDEX = 30;
    public static final int ARTICLE_SOURCE = 31;
    public static final int ARTICLE_URL = 32;
    public static final int AUDIO_BEAN = ALBUM;
    public static final int KEY_AUDIO_BEAN = AUDIO_BEAN;
    public static final int AUDIO_ID = 34;
    public static final int KEY_AUDIO_ID = AUDIO_ID;
    public static final int AUDIO_INFO = 35;
    public static final int AUDIO_ITEM = 36;
    public static final int KEY_AUDIO_ITEM = AUDIO_ITEM;
    public static final int KEY_AUDIO_PLAYING = 37;
    public static final int AUTHOR_ID = 38;
    public static final int AUTO_PLAY = 39;
    public static final int KEY_AUTO_PLAY = AUTO_PLAY;
    public static final int AUTO_REFRESH = 40;
    public static final int KEY_AUTO_REFRESH = AUTO_REFRESH;
    public static final int AUTO_SCROLL = 41;
    public static final int BITMAP = 42;
    public static final int KEY_BITMAP = BITMAP;
    public static final int BOTTOM_HEIGHT = 43;
    public static final int BUFFER_SIZE = 44;
    public static final int CALLBACK = 45;
    public static final int callbackId = 46;
    public static final int callerType = 47;
    public static final int CARD = 48;
    public static final int CARD_ARTICLE_ID = 49;
    public static final int CARD_DATA = 50;
    public static final int KEY_CARD_DATA = CARD_DATA;
    public static final int CARD_ID = 51;
    public static final int CARD_IDS = 52;
    public static final int CARD_ITEM = 53;
    public static final int CARD_POSITION = 54;
    public static final int KEY_CARD_POSITION = CARD_POSITION;
    public static final int CARD_TYPE = 55;
    public static final int CARD_VIEW = ParamKeys.VIEW;
    public static final int KEY_CARD_VIEW = CARD_VIEW;
    public static final int CARD_VIEWS = 57;
    public static final int CATALOG_VIEW_TYPE = 58;
    public static final int CATEGORY = 59;
    public static final int KEY_CATEGORY = CATEGORY;
    public static final int CHANNELS = 60;
    public static final int KEY_CHANNELS = ParamKeys.CHANNEL_LIST;
    public static final int CHANNEL_ARTICLE = 61;
    public static final int CHANNEL_CHANGED = 62;
    public static final int CHANNEL_EXTRA = 63;
    public static final int CHANNEL_ID = 64;
    public static final int KEY_CHANNEL_ID = CHANNEL_ID;
    public static final int CHANNEL_INDEX = 65;
    public static final int CHANNEL_ITEM = 66;
    public static final int KEY_CHANNEL_ITEM = CHANNEL_ITEM;
    public static final int CHANNEL_KEY = CHANNEL_ID;
    public static final int CHANNEL_LIST = 68;
    public static final int CHANNEL_NAME = 69;
    public static final int channelNames = 70;
    /** The news flash window's channel type (1004): the channel type the content tabs send as SOURCE_FLAG. */
    public static final int CHANNEL_STYLE = ParamKeys.SOURCE_FLAG;
    public static final int CHANNEL_TIME = 72;
    public static final int CHECK_UPDATE = 73;
    public static final int CHILD_INDEX = 74;
    public static final int CITY_NAME = 75;
    public static final int CLICKED_ITEM = 76;
    public static final int CLICK_ARTICLE = ARTICLE;
    public static final int CLICK_HANDLED = 78;
    public static final int KEY_CLICK_INDEX = 79;
    public static final int KEY_CLICK_TYPE = 80;
    public static final int CLOSE_CITY_PANEL = 81;
    public static final int CLOSE_PANEL_ANIMATED = 82;
    public static final int KEY_COLUMN_KEY = 83;
    /** The message a forwarded action sends (the audio tab's footer, action 362): MESSAGE_ID. */
    public static final int COMMAND_ID = ParamKeys.MESSAGE_ID;
    public static final int KEY_COMMAND_RESULT = 85;
    public static final int COMMENT = 86;
    public static final int KEY_COMMENT = COMMENT;
    public static final int COMMENT_COUNT = 87;
    public static final int KEY_COMMENT_ID = 88;
    public static final int COMMENT_JUMP = 89;
    /** The chosen constellation's card, which the choose listener sends as CHANNEL_ARTICLE. */
    public static final int CONSTELLATION = CHANNEL_ARTICLE;
    public static final int CONTAINS_VIDEO_WIDGET = 91;
    public static final int contentId = ParamKeys.HAS_IMAGE;
    public static final int CONTENT_LIST = 93;
    public static final int CONTENT_VIEW = 94;
    public static final int CONTRIBUTE_TYPE = 95;
    public static final int KEY_COUNTDOWN = 96;
    public static final int COUNTDOWN_TIME = 97;
    public static final int COUNT_DOWN_SECONDS = 98;
    public static final int COVER_VISIBLE = 99;
    public static final int KEY_CURRENT_ID = CHANNEL_ID;
    public static final int CURRENT_POSITION = 101;
    public static final int KEY_CURRENT_WINDOW = 102;
    public static final int DATA = 103;
    public static final int KEY_DATA = DATA;
    public static final int DATA_OBSERVER = 104;
    public static final int DELAY = 105;
    public static final int DELETE_CACHE = ParamKeys.NEED_REFRESH;
    public static final int DIRECT_OPEN = 107;
    public static final int DISLIKE_ITEMS = 108;
    public static final int DISLIKE_REASONS = 109;
    public static final int KEY_DISLIKE_REASONS = DISLIKE_REASONS;
    public static final int DISLIKE_SOURCE = 110;
    public static final int DISPLAY_TYPE = 111;
    public static final int DURATION = 112;
    public static final int KEY_DURATION = DURATION;
    public static final int EMOJI_ITEM = 113;
    public static final int EMOTION_ITEM = 114;
    public static final int EMOTION_URL = 115;
    public static final int ENABLE = 116;
    public static final int KEY_ENABLE = ENABLE;
    public static final int ENABLED = 117;
    public static final int KEY_ENABLE_FULL_SCREEN = 118;
    public static final int ENTRANCE = 119;
    public static final int ERROR_CODE = 120;
    public static final int EXPAND_ALBUM_INFO = ALBUM;
    public static final int EXTRA = 122;
    public static final int KEY_EXTRA = EXTRA;
    public static final int extra = EXTRA;
    public static final int KEY_EXTRA_DATA = 123;
    /** The audio card's open-album params, the body of its action 362 (MESSAGE_OBJ). */
    public static final int EXTRA_PARAMS = ParamKeys.MESSAGE_OBJ;
    public static final int KEY_EXTRA_PARAMS = EXTRA_PARAMS;
    public static final int EXTRA_STR = 125;
    public static final int EXTRA_TAG = 126;
    public static final int EXTRA_TEXT = 127;
    /** The window state of command 3, which ArticleCard2 reads under this name: WINDOW_STATE. */
    public static final int FAVORITE_STATE = ParamKeys.WINDOW_STATE;
    public static final int FETCH_COUNT = 129;
    public static final int FETCH_TIME = 130;
    public static final int FIRST_VISIBLE_ITEM = 131;
    public static final int FLAG = 132;
    public static final int KEY_FLAG = FLAG;
    public static final int FLAG_FORCE_REFRESH = 133;
    public static final int FLAG_HANDLED_BY_WINDOW = 134;
    public static final int FLAG_OPEN_DIRECTLY = 135;
    public static final int FOLLOW_ITEM = 136;
    public static final int FORCE_CHECK = 137;
    public static final int FORCE_OPEN = 138;
    public static final int FORCE_REFRESH = 139;
    public static final int KEY_FORCE_REFRESH = FORCE_REFRESH;
    public static final int FORCE_UPDATE = 140;
    public static final int FRAME_LISTENER = 141;
    /** The video window's channel type (2) in its refresh requests: the SOURCE_FLAG its content tabs send. */
    public static final int KEY_FROM = ParamKeys.SOURCE_FLAG;
    public static final int FROM_CARD = 143;
    public static final int KEY_FROM_CARD = FROM_CARD;
    public static final int KEY_FROM_DISLIKE = 144;
    public static final int FROM_INDEX = 145;
    public static final int FROM_TYPE = 146;
    public static final int KEY_FROM_TYPE = FROM_TYPE;
    /** The window below in the video tab's command 3: OLD_WINDOW. */
    public static final int KEY_FROM_WINDOW = ParamKeys.OLD_WINDOW;
    public static final int FULLSCREEN_PLAY = 148;
    public static final int KEY_GIF_AUTO_PLAY = 149;
    public static final int KEY_HAS_EDITS = ParamKeys.IS_EDITED;
    public static final int HAS_IMAGE = 151;
    public static final int KEY_HEADER_VIEW = 152;
    public static final int HIDE_DISLIKE = 153;
    public static final int HISTORY_INDEX = ParamKeys.ITEM_POSITION;
    public static final int HISTORY_ITEM_VIEW = ParamKeys.ITEM_VIEW;
    public static final int HISTORY_MODE = 156;
    public static final int HOME_TOP_ACTION_DATA = ParamKeys.KEY_QUERY;
    public static final int HTML_NODE = 158;
    public static final int ID = 159;
    public static final int imageData = 160;
    public static final int IMAGE_SRC = 161;
    public static final int imageSrc = IMAGE_SRC;
    public static final int IMAGE_URL = 162;
    public static final int KEY_IMAGE_VIEW = 163;
    public static final int IMMERSION_WIDGET = 164;
    public static final int IMMERSIVE = 165;
    public static final int INDEX = 166;
    public static final int KEY_INDEX = INDEX;
    public static final int INLINE_PLAY = 167;
    public static final int KEY_INSERT_POSITION = 168;
    public static final int interestId = 169;
    public static final int INTEREST_LIST = 170;
    public static final int INTEREST_TAGS = 171;
    public static final int IS_ALBUM_SEARCH = 172;
    public static final int IS_AUTO = 173;
    public static final int IS_AUTO_REFRESH = AUTO_REFRESH;
    public static final int IS_AUTO_SAVE = ParamKeys.NEED_REFRESH;
    /** The city picker's back key (action 209) closes it with this flag; read there as CLOSE_PANEL_ANIMATED. */
    public static final int IS_BACK = CLOSE_PANEL_ANIMATED;
    public static final int IS_EDITED = 177;
    public static final int IS_FILTERED = 178;
    public static final int IS_FOLLOW = 179;
    public static final int IS_FORCE_REFRESH = 180;
    public static final int IS_NEW = 181;
    public static final int IS_NEW_METHOD = 182;
    public static final int IS_PLAYING = 183;
    public static final int KEY_IS_PLAYING = IS_PLAYING;
    public static final int IS_PULL_REFRESH = 184;
    public static final int IS_REFRESH = IS_NEW;
    /** The city picker's row tap (action 207) flags the picked city with it; read there as CLOSE_CITY_PANEL. */
    public static final int IS_SELECTED = CLOSE_CITY_PANEL;
    public static final int IS_SINGLE_CHANNEL = 187;
    public static final int IS_SPECIAL_PAGE = 188;
    public static final int IS_SUBSCRIBED = 189;
    public static final int IS_TAG = 190;
    public static final int IS_VIDEO_CARD = 191;
    public static final int IS_VIDEO_CHANNEL = 192;
    public static final int IS_VISIBLE = 193;
    public static final int KEY_IS_WEMEDIA = 194;
    public static final int IS_WINDOW_SWITCHING = 195;
    /**
     * The tapped entry of an audio action (open album 413): the track cards and lists put it as
     * ITEM, the album cards as KEY_ALBUM/ALBUM_INFO, and the audio controller reads PAYLOAD.
     */
    public static final int ITEM = ParamKeys.PAYLOAD;
    public static final int KEY_ITEM = ITEM;
    public static final int ITEM_DATA = 197;
    public static final int KEY_ITEM_DATA = ITEM_DATA;
    public static final int ITEM_ID = 198;
    public static final int KEY_ITEM_ID = ITEM_ID;
    public static final int ITEM_INDEX = 199;
    public static final int ITEM_KEY = 200;
    public static final int ITEM_LIST = 201;
    public static final int KEY_ITEM_LIST = ITEM_LIST;
    public static final int ITEM_POSITION = 202;
    public static final int KEY_ITEM_POSITION = ITEM_POSITION;
    public static final int ITEM_SOURCE = 203;
    public static final int ITEM_TAG = 204;
    public static final int KEY_ITEM_TIMESTAMP = 205;
    public static final int ITEM_VIEW = 206;
    public static final int KEY_JS_ARGS = 207;
    public static final int jsArgs = KEY_JS_ARGS;
    public static final int KEY_JS_CALLBACK_ID = 208;
    public static final int KEY_JS_METHOD = 209;
    public static final int jsMethod = KEY_JS_METHOD;
    public static final int LAST_PAYLOAD = 210;
    public static final int LAST_POSITION = 211;
    public static final int KEY_LISTENER = 212;
    public static final int LIST_ITEM = 213;
    public static final int LIST_POSITION = 214;
    public static final int KEY_LIST_VIEW = 215;
    public static final int KEY_LOADING_FLAG = 216;
    public static final int LOAD_ON_SHOW = 217;
    public static final int KEY_LOAD_RELATED = 218;
    public static final int LOAD_STATE = 219;
    public static final int LOAD_TYPE = 220;
    public static final int MEDIA_ID = 221;
    public static final int MESSAGE_ARG = 222;
    public static final int MESSAGE_ARG1 = MESSAGE_ARG;
    /** The audio controller's action 362 reads the message its senders put as MESSAGE_ID/MESSAGE_OBJ. */
    public static final int MESSAGE_BODY = ParamKeys.MESSAGE_OBJ;
    public static final int KEY_MESSAGE_DATA = ParamKeys.MESSAGE_OBJ;
    public static final int MESSAGE_ID = 226;
    public static final int KEY_MESSAGE_ID = MESSAGE_ID;
    public static final int MESSAGE_OBJ = 227;
    public static final int MESSAGE_TYPE = MESSAGE_ID;
    public static final int MESSAGE_WHAT = MESSAGE_ID;
    public static final int MOCK_DATA_IDS = 230;
    public static final int KEY_MODE = 231;
    public static final int KEY_MSG_ARG1 = MESSAGE_ARG;
    public static final int KEY_MSG_ID = MESSAGE_ID;
    public static final int KEY_MSG_OBJ = MESSAGE_OBJ;
    public static final int NEED_CACHE = 235;
    public static final int NEED_REFRESH = 236;
    public static final int KEY_NEED_REFRESH = NEED_REFRESH;
    public static final int NEED_REPORT = 237;
    public static final int NEW_INDEX = 238;
    public static final int NEW_PAGE = 239;
    public static final int NEW_POSITION = 240;
    public static final int NEW_WINDOW = 241;
    public static final int KEY_NODE = 242;
    public static final int KEY_NOT_PLAYABLE = 243;
    public static final int KEY_NOVEL = 244;
    public static final int KEY_NOVEL_ID = 245;
    public static final int NOVEL_INFO = 246;
    public static final int KEY_NO_MANIPULATOR = 247;
    public static final int OBJECT = 248;
    public static final int OFFLINE_ARTICLE = LIST_ITEM;
    public static final int OFFLINE_LISTENER = 250;
    /** A video special's 554 (its title sends VALUE true, a video STATE = is a video): the feed's showVideoWindow reads it as OFFSET. */
    public static final int OFFSET = ParamKeys.VALUE;
    public static final int OLD_CHANNEL_ID = 252;
    public static final int OLD_INDEX = 253;
    public static final int OLD_POSITION = 254;
    public static final int OLD_WINDOW = 255;
    public static final int OPENED_CHANNELS = 256;
    public static final int OPEN_FROM = 257;
    public static final int KEY_OPEN_FROM_LIST = 258;
    public static final int OPEN_MODE = 259;
    public static final int OPEN_TYPE = 260;
    public static final int ORIENTATION = 261;
    public static final int ORIGIN = 262;
    public static final int ORIGIN_CHANNEL_ID = 263;
    public static final int PAGE_COUNT = 264;
    public static final int KEY_PAGE_URL = 265;
    public static final int PAUSE_NOW = 266;
    public static final int PAUSE_RESULT = 267;
    public static final int PAYLOAD = 268;
    public static final int PENDING_REFRESH_LEVEL = 269;
    /** The list's scroll state of command 1, which the audio special card reads under this name: SCROLL_STATE. */
    public static final int PLAYER_STATE = ParamKeys.SCROLL_STATE;
    public static final int PLAYING = 272;
    public static final int PLAYING_ARTICLE_ID = 273;
    public static final int PLAY_FROM = 274;
    public static final int KEY_PLAY_FROM = PLAY_FROM;
    public static final int PLAY_INDEX = 275;
    /** The play action's answer that the article is filtered out, not played (its card resets its video). */
    public static final int PLAY_INTERCEPTED = ParamKeys.IS_FILTERED;
    public static final int PLAY_MODE = 277;
    public static final int PLAY_NOW = 278;
    public static final int PLAY_SCENE = 279;
    public static final int PLAY_SOURCE = 280;
    public static final int PLAY_STATE = 281;
    /** The list's scroll state of command 1, which the audio album card reads under this name: SCROLL_STATE. */
    public static final int playState = ParamKeys.SCROLL_STATE;
    public static final int POSITION = 282;
    public static final int KEY_POSITION = POSITION;
    public static final int POSITION_X = 283;
    public static final int POSITION_Y = 284;
    public static final int PREVIOUS_CHANNEL_ID = 285;
    public static final int PREVIOUS_TAB_INDEX = 286;
    public static final int KEY_PRIMARY = 287;
    public static final int PROGRESS = 288;
    public static final int PUSH_MESSAGE = 289;
    public static final int KEY_QUERY = 290;
    public static final int QUERY_FLAG = 291;
    public static final int KEY_RECOMMEND_TYPE = 292;
    public static final int KEY_RECORD = LIST_ITEM;
    public static final int RECT = 294;
    public static final int REFRESH_AFTER_SCROLL = 295;
    public static final int KEY_REFRESH_ENABLED = 296;
    public static final int REFRESH_LEVEL = 297;
    public static final int REFRESH_METHOD = 298;
    public static final int REFRESH_OFFSET = 299;
    public static final int REFRESH_PENDING = 300;
    public static final int REFRESH_SOURCE = 301;
    public static final int REFRESH_TIPS_TYPE = 302;
    public static final int REFRESH_TYPE = 303;
    public static final int KEY_REFRESH_TYPE = REFRESH_TYPE;
    public static final int REMAINING_COUNT = 304;
    public static final int REMAINING_SECONDS = 305;
    public static final int REQUEST_COUNT = 306;
    public static final int REQUEST_FLAG = 307;
    public static final int KEY_REQUEST_FROM = 308;
    public static final int REQUEST_NUMBER = 309;
    public static final int REQUEST_SIZE = 310;
    public static final int REQUEST_TAG = 311;
    public static final int REQUEST_TYPE = 312;
    public static final int REQUIRES_HW_PLAYER = 313;
    public static final int RESET_ON_FINISH = 314;
    public static final int KEY_RESET_VIDEO = PLAY_INTERCEPTED;
    public static final int RESPONSE_LISTENER = CALLBACK;
    public static final int RESULT = 317;
    public static final int KEY_RESULT = RESULT;
    public static final int result = RESULT;
    public static final int RESULT_FLAG = 318;
    /** The view the feed's actions 462/544 answer, which they put under DATA. */
    public static final int RESULT_VIEW = DATA;
    public static final int SCROLL_CURRENT_INDEX = 320;
    public static final int SCROLL_DIRECTION = 321;
    public static final int SCROLL_DISTANCE = 322;
    public static final int SCROLL_DURATION = 323;
    /** The tab strip's empty space past its last tab (action 222), which the channel tab bar reads as SCROLL_PROGRESS. */
    public static final int SCROLL_EDGE_RATIO = ParamKeys.SCROLL_PROGRESS;
    /** The pager's width and scroll offset (212, 215), as ChannelPagerListener sends them. */
    public static final int SCROLL_INDEX = ParamKeys.VIEW_WIDTH;
    public static final int SCROLL_OFFSET = ParamKeys.TAB_POSITION;
    public static final int KEY_SCROLL_OFFSET = SCROLL_OFFSET;
    public static final int SCROLL_POSITION = 327;
    public static final int SCROLL_PROGRESS = 328;
    public static final int SCROLL_RANGE = ParamKeys.TAB_POSITION;
    public static final int SCROLL_STATE = 330;
    public static final int SCROLL_TARGET = 331;
    public static final int SCROLL_TARGET_INDEX = 332;
    public static final int KEY_SCROLL_TO = 333;
    public static final int SCROLL_TO_TOP = 334;
    public static final int SCROLL_VALUE = ParamKeys.VIEW_WIDTH;
    public static final int KEY_SCROLL_VALUE = SCROLL_VALUE;
    public static final int SCROLL_Y = 336;
    public static final int SEARCH_KEYWORD = 337;
    public static final int SEARCH_WORD = ParamKeys.TEXT;
    public static final int KEY_SECONDARY = 339;
    public static final int KEY_SECOND_VALUE = 340;
    public static final int KEY_SELECTED_IDS = CHANNEL_EXTRA;
    /** A selected index: the audio tab page reads a tab bar's selected tab (action 200, sent as CHANNEL_INDEX) under it. */
    public static final int SELECTED_INDEX = CHANNEL_INDEX;
    /** The reasons chosen in the dislike dialog (action 101), which its handlers read as DISLIKE_REASONS. */
    public static final int SELECTED_ITEMS = DISLIKE_REASONS;
    public static final int SELECTED_REASONS = 344;
    public static final int SELECTED_SOURCE = 345;
    /** The tapped tab of a tab bar's selection (action 200), as the tab bars send it. */
    public static final int SELECTED_TAB = ParamKeys.TAB_INDEX;
    /** The selected tab of action 200 (sent as CHANNEL_INDEX), read as SELECTED_TAB_INDEX by the qiqu tab. */
    public static final int SELECTED_TAB_INDEX = CHANNEL_INDEX;
    public static final int SELECTED_TAGS = 348;
    /**
     * Whether a tab bar's selection (action 200) changed the tab, which animates the switch: sent
     * as CHANNEL_CHANGED or KEY_TAB_CHANGED, read as SELECT_ANIMATED, SMOOTH_SCROLL, SMOOTH and
     * KEY_SWITCH_TAB.
     */
    public static final int SELECT_ANIMATED = CHANNEL_CHANGED;
    public static final int SHARE_FROM = 350;
    public static final int SHARE_PAGE = 351;
    public static final int SHARE_PLATFORM = 352;
    public static final int KEY_SHARE_PLATFORM = SHARE_PLATFORM;
    public static final int PLATFORM = SHARE_PLATFORM;
    public static final int SHARE_PLATFORM_ID = 353;
    public static final int SHARE_TYPE = 354;
    public static final int SHOW_COVER = 355;
    public static final int SHOW_PLAYER = 356;
    public static final int KEY_SHOW_PLAYING_BAR = 357;
    /** The playlist's enter-main button sends it to 416, which reads it as VISIBLE. */
    public static final int KEY_SHOW_TITLE = ParamKeys.VISIBLE;
    public static final int SHOW_VIDEO = 359;
    public static final int KEY_SILENT = 360;
    /** Whether that tab differs from the selected one, so the switch animates. */
    public static final int SMOOTH_SCROLL = ParamKeys.KEY_TAB_CHANGED;
    public static final int KEY_SORT_FLAG = 362;
    public static final int SOURCE = 363;
    public static final int KEY_SOURCE = SOURCE;
    public static final int SOURCE_FLAG = 364;
    public static final int SOURCE_ID = 365;
    public static final int SOURCE_PAGE = 366;
    public static final int KEY_SOURCE_PAGE = SOURCE_PAGE;
    public static final int SOURCE_TYPE = 367;
    public static final int KEY_SOURCE_TYPE = SOURCE_TYPE;
    public static final int sourceType = SOURCE_TYPE;
    public static final int START_POSITION = 368;
    public static final int STATE = ParamKeys.VALUE;
    public static final int KEY_STATE = STATE;
    public static final int STAT_TYPE = 370;
    /** The header's card type in its theme change (action 545), which the main window reads as STATE. */
    public static final int KEY_STYLE_MODE = STATE;
    public static final int SUBSCRIBED = 373;
    public static final int SUBSCRIBE_STATE = 374;
    public static final int SUBTITLE = 375;
    public static final int SUB_TEXT = 376;
    public static final int KEY_SWITCH_FROM = 377;
    /** The window state in the video tab's command 3: WINDOW_STATE. */
    public static final int KEY_SWITCH_STATE = ParamKeys.WINDOW_STATE;
    public static final int KEY_SWITCH_TAB = SELECT_ANIMATED;
    public static final int KEY_TAB_CHANGED = SELECT_ANIMATED;
    public static final int TAB_CONTENT_TYPE = 381;
    public static final int TAB_EXTRA = 382;
    public static final int TAB_INDEX = CHANNEL_INDEX;
    public static final int KEY_TAB_INDEX = TAB_INDEX;
    public static final int TAB_OFFSET = 384;
    public static final int KEY_TAB_OFFSET = TAB_OFFSET;
    public static final int TAB_POSITION = OFFSET;
    public static final int TAB_VIEW = 386;
    public static final int TAG = 387;
    public static final int TAG_NAME = 388;
    public static final int TAG_TYPE = 389;
    public static final int TARGET = 390;
    public static final int KEY_TARGET = TARGET;
    public static final int KEY_TARGET_CHANNEL_ID = 391;
    public static final int TARGET_POSITION = 392;
    public static final int TARGET_VIEW = 393;
    public static final int TARGET_WINDOW = 394;
    public static final int TEXT = 395;
    public static final int KEY_TEXT = TEXT;
    public static final int SUBMIT_CONTENT = TEXT;
    public static final int KEY_TIMEOUT_REFRESH = 396;
    public static final int TIMER_DURATION = 397;
    /** A card action's channel (the content tab adds it as CHANNEL_ID), which ArticleItem reads as its "timestamp". */
    public static final int TIMESTAMP = CHANNEL_ID;
    public static final int TIP = 399;
    public static final int TITLE = 400;
    public static final int KEY_TITLE = TITLE;
    public static final int TITLE_BAR_OFFSET = 401;
    public static final int KEY_TOOL_LAYER = 402;
    public static final int topHeaderKey = 403;
    public static final int KEY_TOTAL_ITEM_COUNT = 404;
    public static final int TOUCH_X = 405;
    public static final int KEY_TOUCH_X = TOUCH_X;
    public static final int TOUCH_Y = 406;
    public static final int KEY_TOUCH_Y = TOUCH_Y;
    public static final int TO_INDEX = 407;
    /** The window coming in the video tab's command 3: NEW_WINDOW. */
    public static final int KEY_TO_WINDOW = NEW_WINDOW;
    public static final int TRACK_ID = 409;
    public static final int trackId = TRACK_ID;
    public static final int TRACK_KEY = 410;
    public static final int TYPE = 411;
    public static final int KEY_TYPE = TYPE;
    public static final int URL = 412;
    public static final int KEY_URL = URL;
    public static final int URL_LIST = 413;
    public static final int USE_CACHE = 414;
    public static final int USE_CUSTOM_SCROLL = 415;
    public static final int VALUE = 416;
    public static final int KEY_VALUE = VALUE;
    /** The video special whose 554 opens the video channel window: its card hands itself as ARTICLE. */
    public static final int VIDEO_ALBUM = ARTICLE;
    /** The list's scroll state, as command 1 hands it to each card (ImmersionCard2 reads it under this name). */
    public static final int VIDEO_CID = SCROLL_STATE;
    public static final int VIDEO_CLICKABLE = 419;
    /** A video card's container, where its video plays: the video operator the play actions bind. */
    public static final int KEY_VIDEO_CONTAINER = ParamKeys.VIDEO_OPERATOR;
    public static final int VIDEO_DURATION = 421;
    public static final int KEY_VIDEO_DURATION = VIDEO_DURATION;
    public static final int VIDEO_ID = 422;
    public static final int KEY_VIDEO_ID = VIDEO_ID;
    public static final int VIDEO_OPERATOR = 423;
    public static final int KEY_VIDEO_OPERATOR = VIDEO_OPERATOR;
    public static final int VIDEO_SOURCE = 424;
    public static final int KEY_VIDEO_SOURCE = VIDEO_SOURCE;
    public static final int VIDEO_STATE = 425;
    public static final int VIDEO_TAG = 426;
    public static final int KEY_VIDEO_THEME_ADAPTER = 427;
    /** A video card's title and video address, which the play actions read as the article's. */
    public static final int VIDEO_TITLE = TITLE;
    public static final int KEY_VIDEO_TITLE = VIDEO_TITLE;
    public static final int VIDEO_URL = URL;
    public static final int KEY_VIDEO_URL = VIDEO_URL;
    public static final int VIDEO_VIEW = 430;
    /** A video card's video view, where its video plays: the video operator the play actions bind. */
    public static final int VIDEO_WIDGET = ParamKeys.VIDEO_OPERATOR;
    public static final int KEY_VIDEO_WIDGET = VIDEO_WIDGET;
    public static final int VIEW = 432;
    public static final int KEY_VIEW = VIEW;
    public static final int VIEW_HEIGHT = 433;
    public static final int VIEW_RECT = ANCHOR_RECT;
    public static final int KEY_VIEW_TAG = 435;
    public static final int VIEW_WIDTH = POSITION;
    public static final int VISIBLE = 437;
    public static final int KEY_VISIBLE = VISIBLE;
    public static final int VISIBLE_INDEX = 438;
    public static final int KEY_VISIBLE_ITEM_COUNT = 439;
    public static final int VISIBLE_RECT = ANCHOR_RECT;
    public static final int VOTE_DATA = 441;
    public static final int VOTE_ITEM_ID = 442;
    /** The mood vote item's id (3 to 6) that MoodVoteView puts with action 441, which the article page reads as its vote type. */
    public static final int VOTE_TYPE = VOTE_ITEM_ID;
    public static final int WEATHER_DATA = 444;
    public static final int WEB_ID = 445;
    public static final int WEMEDIA_HOMEPAGE = FORCE_CHECK;
    public static final int weMediaFlag = 447;
    public static final int weMediaSecondFlag = 448;
    public static final int weMediaText = 449;
    /** The card that sends action 510 (its menu's anchor), which ArticleViewItem reads as VIEW. */
    public static final int WIDGET = VIEW;
    public static final int WINDOW = 451;
    public static final int KEY_WINDOW_ID = 452;
    /** The forwarded message's obj (action 362): MESSAGE_OBJ. */
    public static final int WINDOW_PARAMS = MESSAGE_OBJ;
    /** The window state that command 3 carries to the list's cards, which action 379 reads as STATE. */
    public static final int WINDOW_STATE = STATE;
    public static final int WINDOW_TYPE = 455;
    public static final int WITH_ANIMATION = 456;
    /** The long press's x on a picture (action 293): KEY_PRIMARY. */
    public static final int KEY_X = KEY_PRIMARY;
    public static final int XMLY_OFFLINE_LISTENER = 458;
    /** The long press's y on a picture (action 293): KEY_SECONDARY. */
    public static final int KEY_Y = KEY_SECONDARY;
    public static final int FROM_TAB = ARG_FIRST;
    public static final int TO_TAB = ARG_SECOND;
    public static final int SMOOTH = SMOOTH_SCROLL;
    public static final int PREV_WINDOW = OLD_WINDOW;
    public static final int NEXT_WINDOW = NEW_WINDOW;
    public static final int TITLE_TIP = TIP;
    public static final int PAGE_NUM = SOURCE_FLAG;
    public static final int CLEAR_LIST = 471;
    public static final int USER_ACTION = 472;
    public static final int TRIGGER_FLAG = 473;
    public static final int AUTHOR_AVATAR_URL = 474;
    public static final int AVATAR_URL = 475;
    public static final int CONVERSATION = 476;
    public static final int ENTRY_SOURCE = 477;
    public static final int FOLLOWED = 478;
    public static final int KEY_CHAT_INFO = 479;
    public static final int KEY_COLUMN_ID = 480;
    /** The follow stat that PersonalInfoWindow's follow (action 18) carries, read there as STAT_INFO. */
    public static final int KEY_FOLLOW_STAT = ParamKeys.STAT_INFO;
    public static final int KEY_FROM_TAB_CHANGE = 482;
    public static final int LINK_TITLE = 483;
    public static final int LINK_URL = 484;
    public static final int KEY_NOTIFY_ITEM = 485;
    public static final int PRIVATE_MESSAGE = 486;
    public static final int KEY_REFRESH = KEY_FROM_TAB_CHANGE;
    /** The author id, which PersonalInfoWindow hands under KEY_WINDOW_ID (WebWidget its window id). */
    public static final int SUBSCRIBER_ID = KEY_WINDOW_ID;
    public static final int MENU_ITEM = 489;
    public static final int MENU_RECT = 490;
    public static final int MESSAGE = PRIVATE_MESSAGE;
    public static final int PROFILE = 492;
    public static final int RANK_ID = 493;
    public static final int STAT_INFO = 494;
    public static final int SUBSCRIBER_INFO = 495;
    public static final int TAB_ID = 496;
    public static final int USER_ID = 497;
    public static final int WE_MEDIA_INFO = 498;
    public static final int WM_ID = 499;
    public static final int WM_NAME = 500;
    public static final int KEY_CONVERSATION = CONVERSATION;
    public static final int KEY_LINK_TITLE = LINK_TITLE;
    public static final int KEY_LINK_URL = LINK_URL;
    public static final int KEY_MEDIA_ID = KEY_COLUMN_ID;
    public static final int KEY_PRIVATE_MESSAGE = PRIVATE_MESSAGE;
    public static final int KEY_SUBSCRIBER_ID = SUBSCRIBER_ID;
    public static final int KEY_WINDOW = WINDOW;
}
