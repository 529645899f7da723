/*
 * Holds the detail of a favorite around an ArticleInfo, adding favorite type, image list and child
 * count. Setters write straight into article fields, and getIconUrl and setIconUrl treat the
 * article's first thumbnail as the icon. toJsonWithExtras builds on the article's own JSON, adding
 * the extra fields.
 */
package com.uc.infoflow.qiqu.business.favorite.export;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.card.ArticleLink;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteContent {
    public ArticleInfo article;
    public int childCount;
    public String imageList;
    public int favoriteType;

    public FavoriteContent() {
        this.article = new ArticleInfo();
    }

    /**
     * The extras go into the article JSON's "data" object only if one exists; otherwise the
     * article JSON is returned as is, and a JSONException is ignored.
     */
    public final String toJsonWithExtras() {
        JSONObject json = this.article.toJson();
        try {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                data.put("favorite_type", this.favoriteType);
                data.put("image_list", this.imageList);
                data.put("child_count", this.childCount);
            }
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public final String getIconUrl() {
        ArticleInfo articleInfo = this.article;
        // Returns "" when there are no thumbnails or the first entry is null, which callers test
        // with TextUtils.isEmpty.
        if (articleInfo.thumbnails != null && articleInfo.thumbnails.size() > 0) {
            ArticleLink articleLink = (ArticleLink) articleInfo.thumbnails.get(0);
            if (articleLink != null) {
                return articleLink.url;
            }
        }
        return "";
    }

    /**
     * Appends rather than replaces, so after repeated calls getIconUrl still returns the first
     * icon set.
     */
    public final void setIconUrl(String iconUrl) {
        ArticleInfo articleInfo = this.article;
        ArticleLink articleLink = new ArticleLink();
        articleLink.url = iconUrl;
        if (articleInfo.thumbnails == null) {
            articleInfo.thumbnails = new ArrayList();
        }
        articleInfo.thumbnails.add(articleLink);
    }

    public final void setTitle(String title) {
        this.article.mTitle = title;
    }

    public final void setUrl(String url) {
        this.article.url = url;
    }

    public final void setSource(String source) {
        this.article.sourceName = source;
    }

    public final void setOriginalUrl(String originalUrl) {
        this.article.oriUrl = originalUrl;
    }

    /**
     * The add time is stored in article.channelId, and the next setters likewise write into
     * daoliuType, commentUrl and commentCount; code reading these values must look in those
     * fields.
     */
    public final void setAddTime(long addTime) {
        this.article.channelId = addTime;
    }

    public final void setCategoryId(int categoryId) {
        this.article.daoliuType = categoryId;
    }

    public final void setChannelId(String channelId) {
        this.article.commentUrl = channelId;
    }

    public final void setDisplayType(int displayType) {
        ArticleInfo articleInfo = this.article;
        articleInfo.commentCount = displayType;
    }

    public final void setArticleId(String articleId) {
        this.article.id = articleId;
    }
}
