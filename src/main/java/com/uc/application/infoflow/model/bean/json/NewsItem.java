/*
 * Flat bean for a news article row, with three JSON string fields (ext, stat, body). Each is
 * parsed into a JsonBag on first access and the bag is cached. Callers edit those bags in place;
 * nothing here writes bag changes back into the strings.
 */
package com.uc.application.infoflow.model.bean.json;

import android.text.TextUtils;

import org.json.JSONException;

/**
 * 对应于json的新闻文章字段
 *
 */
public class NewsItem {

    public int displayMode;

    /**
     * 文章id
     */
    public long id;

    /**
     * 文章标题
     */
    public String title;

    /**
     * 文章链接
     */
    public String url;

    public int cardType;

    /**
     * 封面url
     */
    public String coverUrl;

    /**
     * 状态json
     */
    public String statJson;

    // 解析过的json，作为缓存
    private JsonBag statCache;

    /**
     * 主体json
     */
    public String bodyJson;

    /**
     * Cache for bodyJson, filled on the first getBodyObject call.
     */
    private JsonBag bodyCache;

    /**
     * 阅读数
     */
    public int readCount = 0;

    /**
     * 评论数
     */
    public int commentCount = 0;

    /**
     * 分享链接
     */
    public String shareUrl;

    /**
     * 来源
     */
    public String sourceName;

    //来源头像
    public String sourceIcon;

    /**
     * 精彩预览
     */
    public String summary;

    /**
     * 扩展字段
     */
    public String extData;
    private JsonBag extCache;

    public int cardStyle;

    public long publishTime;

    /** The article's id (news_id of its stored row). */
    public String newsId;
    /** Id of the card this item belongs to (agg_id). */
    public String aggId;
    /** Media list and videos of the article, as JSON arrays. */
    public String thumbs;
    public String videos;
    public String recoId;
    public String category;

    public final JsonBag getExtObject() {
        // Parsed once and cached, so changing extData after the first call has no effect on the
        // returned bag.
        extCache = lazyParse(extCache, extData);
        return extCache;
    }

    public final void putExt(String key, Object value) {
        JsonBag ext = getExtObject();
        if (ext != null) {
            ext.put(key, value);
        }
    }

    public final JsonBag getStatObject() {
        statCache = lazyParse(statCache, statJson);
        return statCache;
    }

    public final JsonBag getBodyObject() {
        bodyCache = lazyParse(bodyCache, bodyJson);
        return bodyCache;
    }

    /**
     * Never returns null: an empty or malformed string yields an empty bag. A malformed string is
     * not parsed again later, because that empty bag becomes the cache.
     */
    private static JsonBag lazyParse(JsonBag cached, String json) {
        if (cached == null) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    cached = new JsonBag(json);
                } catch (JSONException e) {
                    cached = new JsonBag();
                }
            } else {
                cached = new JsonBag();
            }
        }
        return cached;
    }

}
