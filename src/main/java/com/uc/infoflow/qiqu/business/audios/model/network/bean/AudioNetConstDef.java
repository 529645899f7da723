/*
 * Shared string constants for the audio network layer: request parameter names, a fixed app value,
 * and the JSON field names the album and track parsers read. AudioItem implements this interface,
 * so the bean classes use the names unqualified. Changing a value changes which JSON key is read.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

public interface AudioNetConstDef {

    String DATA = "data";
    String PAGE = "page";
    String KEYWORD = "keyword";

    /**
     * Parameter names, plus APP_NAME_VALUE as the one fixed value, paired with APP_NAME_KEY.
     */
    String PLATFORM       = "fr";
    String APP_NAME_KEY   = "app";
    String APP_NAME_VALUE = "ucnews";
    String QUESTION_MASK  = "?";
    String SEQ_ID         = "req_id";
    String FROM_PLATFORM  = "from_pf";

    String ID         = "id";
    String STATUS     = "status";
    String MESSAGE    = "message";
    String CODE       = "code";
    String UID        = "uid";
    String ERROR      = "error";
    String ARTICLE_ID = "article_id";
    String TYPE       = "type";

    String CONTENT_TYPE = "content_type";
    String UPDATE_TIME  = "update_time";
    String ORDER_NUM    = "order_num";

    String SUBSCRIBE_TIME = "subscribe_time";
    String UNREAD_COUNT   = "unread_count";

    String COUNT             = "count";
    String SIZE              = "size";
    String ALBUM             = "album";
    /**
     * parseAlbum stores the value under this key as the album's id, while parseTrack stores it as
     * the track's albumId.
     */
    String ALBUM_ID          = "album_id";
    String ALBUM_CATEGORY    = "album_category";
    /**
     * parseAlbum expects a JSON array under this key and keeps it as text.
     */
    String ALBUM_TAGS        = "album_tags";
    String ALBUM_TITLE       = "album_title";
    String ALBUM_INTRO       = "album_intro";
    String ALBUM_COVER_URL   = "album_cover_url";
    String PLAY_COUNT        = "play_count";
    String FOLLOW_COUNT      = "follow_count";
    String FAVORITE_COUNT    = "favorite_count";
    String FOLLOW_ALBUM      = "follow_album";
    String IS_FINISHED       = "is_finish";
    /**
     * Both parsers read this as a long into pos.
     */
    String POS               = "pos";
    String LAST_UP_TRACK_ID  = "last_up_track_id";
    String LAST_UP_TRACK_AT  = "last_up_track_at";  // 上次更新日期
    String COVER_URL         = "cover_url";
    String TRACK_COUNT       = "track_count";
    String LAST_UP_TRACK_COVER = "last_up_track_cover_path";
    String LAST_UP_TRACK_TITLE = "last_up_track_title";
    String LAST_PERCENT        = "last_percent";
    String LAST_FOLLOW_TIME    = "last_follow_time";
    String BRAND_ICON          = "brand_icon";
    String BRAND_NAME          = "brand_name";
    /**
     * parseTrack takes the track id from this key, while albums take theirs from ALBUM_ID.
     */
    String TRACK_ID            = "track_id";

    /**
     * BEGIN_AT and ENDING_AT are the two keys TrackSegment writes and reads.
     */
    String BEGIN_AT        = "begin_at";
    String PUBLISH_AT      = "publish_at";
    String ENDING_AT       = "ending_at";
    String DURATION        = "duration";
    String TRACK_TITLE     = "track_title";
    String TRACK_INTRO     = "track_intro";
    String PARENT_ID       = "parent_id";
    String ASC             = "asc";
    String DESC            = "desc";
    String ORDER           = "order";
    String TRACK_LIST       = "track_list";
    String ALBUM_LIST       = "album_list";
    String IS_WHOLE         = "is_whole";
    String CUT_POINTS       = "cut_points";               // 切点
    String TRACK_CATEGORY   = "track_category";
    String TRACK_TAGS       = "track_tags";
    String EXT_DATA         = "ext_data";
    String PLAY_SIZE        = "play_size";
    String XSS_ITEM_ID      = "xss_item_id";
    String UMS_ID           = "ums_id";
    /**
     * getPageUrl prefers the value read from this key over the one from PAGE_URL when it is not
     * empty.
     */
    String ORIGIN_PAGE_URL  = "origin_page_url";
    String ASSOCIATED_ARTICLE_ID = "associated_article_id";
    String METADATA         = "metadata";
    String PARENT_COVER_URL = "parent_cover_url";
    String SOURCE           = "source";
    String ACK_FEEDBACK     = "ack_feedback";
    /**
     * AudioItem.parseCommon reads UPDATED_AT and CREATED_AT as plain strings, not as parsed times.
     */
    String UPDATED_AT       = "updated_at";
    String CREATED_AT       = "created_at";

    /**
     * Read by AudioItem2.parseTrack into strPos as a long, kept apart from the value under POS.
     */
    String STR_POS = "str_pos";
    String MAX_POS = "max_pos";
    String SINCE_POS  = "since_pos";
    String PAGE_URL = "page_url";

    String PLAYED_SECS = "played_secs";
}
