/*
 * Gathers the info-flow constants as interface fields, which are implicitly public static final:
 * channel ids, item and style type codes, URL, bundle and extension keys, open-from and switch
 * codes, refresh types, stats keys and display values. Each is a compile-time constant, so readers
 * such as ScrollableItemSkipProxy, which compares styleType with STYLE_TYPE_SCROLLABLE_ITEM, take
 * in the value when compiled and need rebuilding after a change. Numbers repeat across families
 * (0, 1, 66, 100), so a value means something only next to the field it is compared with. In
 * INFOFLOW_VIDEO_CARD_SIZE_RATIO the float cast comes before the division, giving 0.5625 instead
 * of integer 0.
 */
package com.uc.application.infoflow.model.util;

/**
 * 信息流相关常量定义
 */
public interface InfoFlowConstDef {

    String CHANNEL_RECOMMAND_NAME = "推荐";

    String BACK_TO_ACTION_QUERY_KEY = "btifl";
    String BACK_TO_ACTION_QUERY_VALUE_CHANNEL = "channel";

    // 特定频道 ID
    long CHANNEL_INVALID_ID = -1;

    /**
     * Channel ids are long values compared by number. CHANNEL_INVALID_ID's -1 is the same id
     * EmptyChannelRefProxy reports, though that class writes the literal rather than using this
     * field.
     */
    long CHANNEL_SIMPLE_ID = 100000;

    /**
     * 推荐频道ID
     */
    long CHANNEL_RECOMMAND_ID = 100;
    /**
     * The key name here is channelId, which differs from KEY_EXT_CH_ID further down, whose value
     * is ch_id.
     */
    String KEY_CHANNEL_ID = "channelId";

    /**
     * 本地频道ID
     */
    long CHANNEL_LOCAL_ID = 200;

    /**
     * All channel ids in this block are distinct, so each one identifies a single field when
     * compared by value.
     */
    long CHANNEL_TECH_ID = 1525483516;

    /**
     * 汽车使用 323644874
     */
    long CHANNEL_AUTO_ID = 323644874;

    /**
     * 精华使用 500
     */
    long CHANNEL_EXQUISITE_ID = 500;

    /**
     * 历史使用 701104723
     */
    long CHANNEL_HISTORY_ID = 701104723;

    /**
     * 游戏使用 169476544
     */
    long CHANNEL_GAME_ID = 169476544;

    /**
     * 军事使用 1105405272
     */
    long CHANNEL_MILITARY_ID = 1105405272;

    long CHANNEL_FUN_ID = 10013;

    long CHANNEL_BEAUTI_STORY_ID = 10001;

    /**
     * 科学使用 10007
     */
    long CHANNEL_SCIENCE_ID = 10007;

    /**
     * 社会使用 1192652582
     */
    long CHANNEL_SOCIAL_ID = 1192652582;

    long CHANNEL_ANTIQUE_ID = 10005;

    long CHANNEL_SHUMA_ID = 835729;

    /**
     * 体育使用 923258246
     */
    long CHANNEL_SPORTS_ID = 923258246;

    /**
     * 移民使用 10010
     */
    long CHANNEL_IMMIGRATION_ID = 10010;

    long CHANNEL_BABY_ID = 408250330;

    long CHANNEL_ENTERTAINMENT_ID = 179223212;

    long CHANNEL_WENA_ID = 1211676;

    /**
     * 美食使用 10000
     */
    long CHANNEL_FOOD_ID = 10000;

    long CHANNEL_HOUSE_ID = 586710362;

    /**
     * 旅游使用 1972619079
     */
    long CHANNEL_TRAVEL_ID = 1972619079;

    /**
     * 奇幻使用 715945925
     */
    long CHANNEL_FANTASY_ID = 715945925;

    /**
     * 股票使用 90001
     */
    long CHANNEL_STOCK_ID = 90001;

    long CHANNEL_FINANCE_ID = 26325229;

    /**
     * 教育使用 681723207
     */
    long CHANNEL_EDUCATION_ID = 681723207;

    /**
     * 热点使用 51830095
     */
    long CHANNEL_HOT_POINT = 51830095;

    /**
     * 星座使用 10008
     */
    long CHANNEL_CONSTELLATION_ID = 10008;

    /**
     * NBA 频道ID
     */
    long CHANNEL_NBA_ID = 90002;

    long CHANNEL_DIARY_ID = 27882911;

    /**
     * 漫画使用 10012
     */
    long CHANNEL_COMIC_ID = 10012;

    /**
     * 健康使用 472933935
     */
    long CHANNEL_HEALTHY_ID = 472933935;

    /**
     * 时尚使用 1213442674
     */
    long CHANNEL_FASION_ID = 1213442674;

    /**
     * 美图使用 1964289243
     */
    long CHANNEL_PIC_ID = 1964289243;

    /**
     * 知识使用 1911322354
     */
    long CHANNEL_KNOWLEDGE_ID = 1911322354;

    long CHANNEL_JOB_ID = 10006;

    long CHANNEL_PHOTOGRAPH_ID = 10004;

    /**
     * 留学使用 90004
     */
    long CHANNEL_EDUCATION_ABROAD_ID = 90004;

    /**
     * 家居使用 90003
     */
    long CHANNEL_HOME_ID = 90003;

    long CHANNEL_BODY_ID = 90005;

    /**
     * 小说使用 10197
     */
    long CHANNEL_NOVEL_ID = 10197;

    /**
     * 视频使用 10016
     */
    long CHANNEL_VIDEO_ID = 10016;

    long CHANNEL_BISEXUAL_ID = 1099189934;

    String APPS_EXCHANGE_ACTIVE_CARD_ID = "apps_exchange_active_card";
    String APPS_EXCHANGE_NEW_CARD_ID = "apps_exchange_new_card";

    /**
     * 文章类型:新闻
     */
    int ITEM_TYPE_NEWS = 0;

    /**
     * 文章类型:组图
     */
    int ITEM_TYPE_IMAGE = 2;

    /**
     * Item type values are not contiguous. This block and the later ITEM_TYPE_ fields use 0 to 8,
     * 11, 12, 15, 16, 21, 30 and 100, so a range check cannot stand in for listing them.
     */
    int ITEM_TYPE_HUMOROUS = 3;

    /**
     * This shares 100 with STYLE_TYPE_INDEPENDENT_SPECIAL. The two belong to different families,
     * so the field a value is compared against decides which one 100 means.
     */
    int ITEM_TYPE_SPECIAL = 100;

    int ITEM_TYPE_AUDIO = 6;
    int ITEM_TYPE_CONSTELLATION = 11;
    int ITEM_TYPE_WEMEDIA = 15;
    int ITEM_TYPE_WEMEDIA_RECOMMEND = 16;
    int ITEM_TYPE_HOTCARD = 21;
    int ITEM_TYPE_VIDEO = 30;

    /**
     * 分享链接加参数
     */
    String CONTENT_SHARE_URL_SUFFIX = "&pagetype=share";	// 分享后缀
    /**
     * The key and value here rebuild the suffix above: "&" + KEY + "=" + VALUE gives
     * &pagetype=share. The three strings have to change together to stay in step.
     */
    String CONTENT_SHARE_URL_SUFFIX_KEY = "pagetype";	// 分享后缀 Key
    String CONTENT_SHARE_URL_SUFFIX_VALUE = "share";	// 分享后缀 Value

    String THIRD_ARTICLE_INDENTIFIER = "sm_article_id";
    String THIRD_DAOLIUTYPE_INDENTIFIER = "dl_type";

    /**
     * This is a whole key=value pair rather than a bare key, unlike the keys around it.
     * RELATE_URL_IDENTIFIER below has the same form.
     */
    String CONTENT_URL_FROM = "zzd_from=uc";

    /**
     * 相关新闻标记
     */
    String RELATE_URL_IDENTIFIER = "rd_type=relate";

    String KEY_INFOFLOW_INFO = "infoflow_info";

    String KEY_INFOFLOW_WEMEDIA_INFO = "infoflow_wemedia_info";

    /**
     * 自媒体的 src 参数值
     */
    String WEMEDIA_SRC = "wemedia";

    /**
     * 文章打开来源：列表
     */
    String WEB_OPENFROM_LIST = "1";

    /**
     * 推送
     */
    String WEB_OPENFROM_PUSH = "2";

    /**
     * 相关新闻
     */
    String WEB_OPENFROM_RELATE = "3";

    /**
     * 其他
     */
    String WEB_OPENFROM_OTHER = "4";

    /**
     * Open-from codes are the strings "1" to "6", not ints, so comparisons against them are text
     * comparisons.
     */
    String WEB_OPENFROM_SINGLE_CHANNEL_LIST = "5";

    String WEB_OPENFROM_CRASH_RECOVERY = "6";

    /**
     * 网页文章
     */
    int CONTENT_TYPE_WEB_PAGE = 0;

    /**
     * 图集文章
     */
    int CONTENT_TYPE_GALLERY = 1;

    String KEY_EXT_TYPE = "type";
    String KEY_EXT_INDEX = "index";
    String KEY_EXT_HIDE_ADD = "hide_add_btn";
    String KEY_EXT_FROM = "from";
    String KEY_EXT_ARTICLE_ID = "article_id";
    String KEY_EXT_TAB_NAME = "tab_name";
    String KEY_EXT_CH_ID = "ch_id";
    String KEY_EXT_OPEN_TYPE = "open_type"; // 打开方式

    String KEY_CID = "cid";

    String FLAG_SHOULD_OVERRIDE_URL = "should_override_url";

    String KEY_EXT_OPEN_TYPE_NATIVE = "native";

    /**
     * 数据扩展字段Key
     */
    String KEY_CONTENT_EXT_AUDIO = "content_ext_audio";

    /**
     * 视频
     */
    int STYLE_TYPE_VIDEO = 20;

    /**
     * 自运营视频
     */
    int STYLE_TYPE_OPERATION_VIDEO = 27;

    /**
     * 视频专题
     */
    int STYLE_TYPE_VIDEO_SPECIAL = 75;

    /**
     * 奇趣 图文
     */
    int QIQU_TYPE_PIC_AND_CONTENT = 0;
    /**
     * 奇趣 短文字
     */
    int QIQU_TYPE_SHORT_CONTENT = 1;
    /**
     * 奇趣 长文
     */
    int QIQU_TYPE_LONG_CONTENT = 2;
    /**
     * 奇趣 视频
     */
    int QIQU_TYPE_VIDEO = 3;
    /**
     * 奇趣 短漫画
     */
    int QIQU_TYPE_SHORT_COMIC = 4;

    /**
     * 自媒体简单样式
     */
    int STYLE_TYPE_WEMEDIA_SIMPLE = 5000;

    /**
     * 自媒体列表
     */
    int STYLE_TYPE_WEMEDIA_GENERAL = 5004;

    /**
     * 推荐的自媒体
     */
    int STYLE_TYPE_WEMEDIA_RECOMMEND = 41;

    /**
     * 自媒体单图
     */
    int STYLE_TYPE_WEMEDIA_SINGLE_IMAGE = 5003;

    /**
     * 自媒体三图
     */
    int STYLE_TYPE_WEMEDIA_THREE_IMAGE = 5005;

    /**
     * 图文三图左图展示
     */
    int STYLE_TYPE_THREE_IMAGE_LEFT_NEW = 36;
    /**
     * 图文三图右图展示
     */
    int STYLE_TYPE_THREE_IMAGE_RIGHT_NEW = 37;
    /**
     * 图文单图展示
     */
    int STYLE_TYPE_SINGLE_IMAGE_NEW = 35;
    /**
     * 轮播图
     */
    int STYLE_TYPE_CAROUSEL = 38;
    /**
     * 子频道
     */
    int STYLE_TYPE_SUB_CHANNEL = 33;
    /**
     * 专题
     */
    int STYLE_TYPE_TOPIC = 14;
    /**
     * 轮播banner
     */
    int STYLE_TYPE_CAROUSEL_BANNER = 3001;

    /**
     * 横滑条目
     */
    int STYLE_TYPE_SCROLLABLE_ITEM = 47;

    /**
     * 倒计时条目的标示
     */
    int STYLE_TYPE_COUNT_DOWN_ITEM = 48;

    /**
     * 水平导航列表
     */
    int STYLE_TYPE_NAVIGATION_HORIZONCAL = 17;

    /**
     * 竖直导航列表
     */
    int STYLE_TYPE_NAVIGATION_VERTICAL = 18;

    /**
     * The four stats keys differ only in their last two characters: s1, s2, e1 and e2.
     */
    String STATS_KEY_IFLOW_YF_S1 = "iflow_yf_s1";

    String STATS_KEY_IFLOW_YF_S2 = "iflow_yf_s2";

    String STATS_KEY_IFLOW_YF_E1 = "iflow_yf_e1";

    String STATS_KEY_IFLOW_YF_E2 = "iflow_yf_e2";

    String TEST_SUFFIX = "infoflow:";
    /**
     * Window types 0 and 1 repeat values used by other families, such as ITEM_TYPE_NEWS and
     * ITEM_TYPE_READING.
     */
    int WINDOW_TYPE_INFOFLOW = 0;
    int WINDOW_TYPE_VIDEO = 1;

    /**
     * 开关状态
     */
    String SWITCH_STATE_NORMAL = "0";
    /**
     * Switch states are the strings "0", "1" and "2", not ints like the window types just above.
     */
    String SWITCH_STATE_WIFI_REFRESH = "1";
    String SWITCH_STATE_SIMPLE = "2";

    String KEY_INFOFLOW_ORIGIN_DATA = "infoflow_origin_data";

    /**
     * This shares 0 with STYLE_TYPE_FOR_STAT_CHANNEL_LINK further down, so a styleType of 0
     * matches both fields.
     */
    int STYLE_TYPE_MACHINE = 0;

    /**
     * 综合资讯（列表样式）
     */
    int STYLE_TYPE_GENERAL = 1;

    /**
     * 综合资讯（左图右文样式）
     */
    int STYLE_TYPE_GENERAL_LEFT = 2;

    /**
     * 单图
     */
    int STYLE_TYPE_SINGLE_IMAGE = 3;

    /**
     * 文字链
     */
    int STYLE_TYPE_TEXT = 4;

    /**
     * 三图
     */
    int STYLE_TYPE_THREE_IMAGE = 5;

    /**
     * 纯图
     */
    int STYLE_TYPE_PURE_IMAGE = 6;

    /**
     * Style types are spread over separate ranges (single digits, tens, 100s, 200s, 3001 and
     * 5000s) and are not declared in order. Apart from 0, no two STYLE_TYPE_ fields share a value,
     * so a new value has to be checked against the whole list.
     */
    int STYLE_TYPE_SPECIAL = 7;

    /**
     * 热点话题
     */
    int STYLE_TYPE_HOT_TEXT = 8;

    /**
     * 置顶图片
     */
    int STYLE_TYPE_TOP_IMAGE = 10;

    /**
     * 热点（底部）
     */
    int STYLE_TYPE_HOTSPOT_BOTTOM = 11;

    /**
     * 热点（顶部）
     */
    int STYLE_TYPE_HOTSPOT_TOP = 12;

    /**
     * 单条体育直播
     */
    int STYLE_TYPE_SINGLE_SPORT_LIVE = 13;

    /**
     * 体育直播
     */
    int STYLE_TYPE_SPORT_LIVE = 15;

    /**
     * 股票
     */
    int STYLE_TYPE_STOCK = 16;

    /**
     * 专辑
     */
    int STYLE_TYPE_ALBUM = 65;

    /**
     * 专辑订阅卡片
     */
    int STYLE_TYPE_ALBUM_SUBSCRIBE = 67;

    /**
     * 音频卡片
     */
    int STYLE_TYPE_INFOFLOW_AUDIO_CARD = 68;

    int STYLE_TYPE_ABREAST_GIF = 51;
    int STYLE_TYPE_ABREAST_VIDEO = 50;
    int STYLE_TYPE_ABREAST_IMAGE = 52;
    int STYLE_TYPE_RANK_CARD = 55;

    /**
     * 轻交互卡片
     */
    int STYLE_TYPE_LIGHT_INTERACTION_CARD = 56;

    /**
     * 66 is also TAB_FROM_MEDIA_SPECIAL's value, in a separate family.
     */
    int STYLE_TYPE_AUDIOS_MYFM = 66;

    int STYLE_TYPE_XMLY_AUDIOS = 58;

    /**
     * 搞笑类
     */
    int STYLE_TYPE_HUMOROUS_TEXT = 21;
    int STYLE_TYPE_HUMOROUS_IMAGE = 22;
    int STYLE_TYPE_HUMOROUS_VIDEO = 23;
    int STYLE_TYPE_HUMOROUS_GIF = 24;
    int STYLE_TYPE_HUMOROUS_PGC = 62;

    /**
     * 星座
     */
    int STYLE_TYPE_CONSTELLATION = 32;

    /**
     * 感兴趣
     */
    int STYLE_TYPE_INTEREST_TEXT_CARD = 201;
    /**
     * The interest card types use 200 to 203 but are declared out of order, with text 201 before
     * image 200.
     */
    int STYLE_TYPE_INTEREST_IMAGE_CARD = 200;
    int STYLE_TYPE_INTEREST_SELECTION_CARD = 202;
    int STYLE_TYPE_INTEREST_SPORT_SELECTION_CARD = 203;

    int STYLE_TYPE_TRACK = 64;

    int STYLE_TYPE_PERSONAL_TRACK = 73;

    int STYLE_TYPE_INDEPENDENT_SPECIAL = 100;

    int STYLE_TYPE_HOT_CARD = 101;

    /**
     * These item types fill the gaps left by the earlier ITEM_TYPE_ block: 12, 5, 4, 1, 7 and 8.
     */
    int ITEM_TYPE_SPORTLIVES = 12;
    int ITEM_TYPE_GOSSIP = 5;
    int ITEM_TYPE_IMAGE_NEWS = 4;

    int ITEM_TYPE_READING = 1;

    int ITEM_TYPE_SPEED_DIAL = 7;

    /**
     * 广告
     */
    int ITEM_TYPE_ADVERTISE = 8;

    int STYLE_TYPE_FOR_STAT_CHANNEL_LINK = 0;

    int SENDCOMMAND_ID_SAVE_AUDIO_TIME = 1;

    String EXT_CMD_INFO_FLOW_SWITCH_CHANNEL = "ext:iflow_open_channel_";

    /**
     * 读缓存统计值
     */
    int STATS_VALUE_READ_MEMORY_NONE = 0;        // 没有命中
    int STATS_VALUE_READ_MEMORY_HIT = 1;         // 命中

    /**
     * Refresh types start at 1, so 0 is not one of them.
     */
    int REFRESH_TYPE_AUTO = 1;
    int REFRESH_TYPE_TOP_AUTO = 2;
    int REFRESH_TYPE_PULL = 3;

    /**
     * 广告展示统计延迟时间
     */
    int STAT_AD_SHOW_DELAY_TIME = 500;

    /**
     * 打开普通模式
     */
    int SHOW_COOLSITE_ANI_MIN = 0;      //打开普通模式
    /**
     * Min is 0 and max is 2; no constant for 1 is declared here.
     */
    int SHOW_COOLSITE_ANI_MAX = 2;   //打开最大模式

    //图片卡片下载按钮位置
    /**下载按钮位置在摘要中间*/
    int IMAGE_CARD_DOWNLOAD_BTN_POS_MIDDLE = 1;
    /**下载按钮位置在摘要底端*/
    int IMAGE_CARD_DOWNLOAD_BTN_POS_BOTTOM = 2;

    //滚动条相关动作定义
    /** 初始状态*/
    int CONTENT_SCOLL_INIT = 0;
    /** 中间状态，内容区域处于两屏/大图处于一屏状态*/
    int CONTENT_SCOLL_CONTENT_MIDDLE = 1;
    /** 尾部状态，内容区域处于末尾*/
    int CONTENT_SCOLL_CONTENT_FINISH = 2;

    /**信息流视频比例 9:16*/
    float INFOFLOW_VIDEO_CARD_SIZE_RATIO = (float) 9 / 16;

    /** 创建快捷方式时进入的页面**/
    String BUNDLE_KEY_CREATE_SHORTCUT_FROM = "BUNDLE_KEY_CREATE_SHORTCUT_FROM";

    int CREATE_SHORTCUT_FROM_VISIT_NEWS_WEBSITE = 1;

    int CREATE_SHORTCUT_FROM_VISIT_INFOFLOW_ARTICLE = 2;

    /**访问网址次数达到此值提示用户创建快捷方式**/
    int VISIT_NEWS_WEBSITE_COUNT_TO_CREATE_SHORTCUT = 3;

    /**访问信息流文章次数达到此值提示用户创建快捷方式**/
    int VISIT_INFOFLOW_ARTICLE_COUNT_TO_CREATE_SHORTCUT = 3;

    /**
     * These feature switches are fixed at true. As constants they cannot change at run time, only
     * by rebuilding.
     */
    boolean ENABLE_LOAD_LESS_ITEM_WHEN_STARTUP = true;

    /**
     * This channel id is declared apart from the channel block, and 10194 does not collide with
     * any id there.
     */
    long AUDIO_HOT_SELECT_CHANNEL_ID = 10194;

    String KEY_ABLUM_ID = "album_id";

    String KEY_IFLOW_URL_FROM = "load_from";

    /**
     * TAB_FROM_INVALID is -1 and the valid sources are 1, 2, 3 and 66, so 0 is not a tab source.
     */
    int TAB_FROM_INVALID = -1;
    int TAB_FROM_CHANNEL = 1;
    int TAB_FROM_VIDEO = 2;
    int TAB_FROM_FULL_SCR_VIDEO = 3;
    int TAB_FROM_MEDIA_SPECIAL = 66;

    int CHECK_SHOULD_INSERT_SEPARATOR = 2;

    boolean ENABLE_USER_INTEREST_IMPACT = true;

    /**
     * Each BUNDLE_KEY_ field's value is its own field name, so the key string is exactly that
     * name.
     */
    String BUNDLE_KEY_CREATE_SHORTCUT_TRIGGER_HOST = "BUNDLE_KEY_CREATE_SHORTCUT_TRIGGER_HOST";

    String BUNDLE_KEY_IGNORE_HOTNEWS_APP = "BUNDLE_KEY_IGNORE_HOTNEWS_APP";

}
