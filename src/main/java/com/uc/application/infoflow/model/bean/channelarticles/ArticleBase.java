/*
 * A base feed article over a SpecialItemData, holding the fields every card shares: title, URL,
 * style and item types, operation mark, counts, hyperlinks and site logo. All getters and setters
 * go through getContent, so a subclass that overrides it (as StockArticle does) redirects them all
 * to its own data. serializeTo spreads the fields over the NewsItem's top-level fields and its
 * body, stat and ext bags. convertFrom reads all of them back, while convertQuicklyFrom restores
 * only the top-level, body and stat fields. dropDownIndex doubles as the read flag and is carried
 * in NewsItem.commentCount.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.card.SourceInfo;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.JsonBag;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleBase extends BaseChannelArticle {
    /**
     * Casts the inherited content. getData, getInfo, getPrimaryInfo, getSecondaryInfo and
     * getContentState all return this same object.
     */
    public SpecialItemData getContent() {
        return (SpecialItemData) this.content;
    }

    @Override
    public ItemBase getData() {
        return getContent();
    }

    /** The card's data; subclasses narrow it to their own data type. */
    public SpecialItemData getInfo() {
        return getContent();
    }

    public final void setLayoutType(int value) {
        getContent().layoutType = value;
    }

    public final void setDisplayFlag(int value) {
        getContent().displayFlag = value;
    }

    public final void setExtraFlag(int value) {
        getContent().extraFlag = value;
    }

    public final void setShowMark(int value) {
        getContent().showMark = value;
    }

    public final void setHotFlag(int value) {
        getContent().hotFlag = value;
    }

    public final void setHasUrl(boolean value) {
        getContent().hasUrl = value;
    }

    /** The card's own data, as its base type. */
    public ItemBase getPrimaryInfo() {
        return getData();
    }

    /** The fields every card shares (title, styles, item type, urls). */
    public SpecialItemData getSecondaryInfo() {
        return getContent();
    }

    /** The card's data, read for its hasContent state. */
    public SpecialItemData getContentState() {
        return getContent();
    }

    public ArticleBase() {
        this(new SpecialItemData());
    }

    public ArticleBase(SpecialItemData data) {
        super(data);
    }

    /**
     * itemType is filled from NewsItem.displayMode by bindFields.
     */
    public final boolean isSpecialType() {
        return getContent().itemType == 8;
    }

    public final void setTitle(String value) {
        getContent().title = value;
    }

    public final void setOpMark(String value) {
        getContent().opMark = value;
    }

    public final void setOpMarkColor(int value) {
        getContent().opMarkColor = value;
    }

    public final void setOpMarkIcon(String value) {
        getContent().opMarkIconUrl = value;
    }

    /**
     * Stored as styleType, which serializeTo writes to NewsItem.cardType and bindFields reads back
     * from it.
     */
    public final void setContentType(int contentType) {
        getContent().styleType = contentType;
    }

    public final void setUrl(String value) {
        getContent().url = value;
    }

    /**
     * Not final: AdArticle overrides it, and serializeTo calls it, so the URL written to the
     * NewsItem follows that override.
     */
    public String getUrl() {
        return getContent().url;
    }

    public final void setClickableUrl(boolean value) {
        getContent().clickableUrl = value;
    }

    /**
     * Returns false for a null or empty list and skips null entries. It returns true at the first
     * link whose isValid accepts the two flags. isSearch is passed on boxed and unchanged.
     */
    public final boolean matchHyperlinks(Boolean isSearch, boolean isAd) {
        if (getContent().hyperlinks == null || getContent().hyperlinks.size() <= 0) {
            return false;
        }
        for (Object item : getContent().hyperlinks) {
            LinkCard hyperlink = (LinkCard) item;
            if (hyperlink != null && hyperlink.isValid(isSearch, isAd)) {
                return true;
            }
        }
        return false;
    }

    public final void setTitleIcon(String value) {
        getContent().titleIcon = value;
    }

    /**
     * setStyleFlag, setStyleEnabled and isStyleEnabled all share dropDownIndex, and any non-zero
     * value reads as enabled. For example, setStyleFlag(2) makes isStyleEnabled true.
     */
    public final void setStyleFlag(int value) {
        getContent().dropDownIndex = value;
    }

    public final void setStyleEnabled(boolean value) {
        getContent().dropDownIndex = value ? 1 : 0;
    }

    public final boolean isStyleEnabled() {
        return getContent().dropDownIndex != 0;
    }

    /** Whether the user has opened the article: the flag that setStyleEnabled(true) sets on a click. */
    public final boolean isRead() {
        return isStyleEnabled();
    }

    /** Read cards draw their title highlighted (dimmed); same flag as isRead. */
    public final boolean isHighlighted() {
        return isStyleEnabled();
    }

    public final void setLikeCount(int value) {
        getContent().likeCount = value;
    }

    @Override
    public void serializeTo(NewsItem newsItem) {
        super.serializeTo(newsItem);
        newsItem.displayMode = getContent().itemType;
        newsItem.cardType = getContent().styleType;
        newsItem.title = getContent().title;
        newsItem.url = getUrl();
        // dropDownIndex is carried in commentCount, and bindFields reads it back from there, so
        // the read flag survives a round trip.
        newsItem.commentCount = getContent().dropDownIndex;
        // These body keys pair with the getString calls in bindFields.
        newsItem.getBodyObject().put("editor_icon", getContent().editorIcon);
        newsItem.getBodyObject().put("editor_nickname", getContent().editorNickname);
        newsItem.getBodyObject().put("subhead", getContent().subhead);
        newsItem.getBodyObject().put("title_icon", getContent().titleIcon);
        newsItem.getBodyObject().put("app_download_url", getContent().appDownloadUrl);
        newsItem.getBodyObject().put("app_download_desc", getContent().appDownloadDesc);
        newsItem.getBodyObject().put("download_type", getContent().downloadType);
        // These stat keys pair with the reads in bindGrabTime.
        JsonBag stat = newsItem.getStatObject();
        stat.put("op_mark_iurl", getContent().opMarkIconUrl);
        stat.put("op_mark", getContent().opMark);
        stat.put("op_info", getContent().opInfo);
        stat.put("op_mark_icolor", getContent().opMarkColor);
        stat.put("enable_dislike", getContent().enableDislike);
        // The ext keys are restored only by the full convertFrom, never by convertQuicklyFrom.
        JsonBag ext = newsItem.getExtObject();
        ext.put("clickable_url", getContent().clickableUrl);
        ext.put("dislike_cnt", getContent().dislikeCount);
        ext.put("like_cnt", getContent().likeCount);
        ext.put("post_dislike_url", getContent().postDislikeUrl);
        ext.put("post_like_url", getContent().postLikeUrl);
        ext.put("share_cnt", getContent().shareCount);
        ext.put("strategy", getContent().strategy);
        ext.put("view_cnt", getContent().viewCount);
        ext.put("hyperlinks", JsonUtil.serializeList(getContent().hyperlinks));
        // site_logo is written only when a logo exists. A JSONException while serializing it
        // leaves that key out, and the rest of the item is still written.
        if (getContent().siteLogo != null) {
            try {
                ext.put("site_logo", getContent().siteLogo.serializeTo());
            } catch (JSONException e) {
            }
        }
        ext.put("show_impression_url", getContent().showImpressionUrl);
        ext.put("is_drop_down_style", getContent().dropDownStyle);
    }

    @Override
    public void convertFrom(NewsItem newsItem) {
        // Order: the superclass fields first, then the top-level and body fields, then the stat
        // fields, then the ext bag.
        super.convertFrom(newsItem);
        bindFields(newsItem);
        bindGrabTime(newsItem.getStatObject());
        JsonBag ext = newsItem.getExtObject();
        getContent().clickableUrl = ext.getBoolean("clickable_url");
        getContent().dislikeCount = ext.getInt("dislike_cnt");
        getContent().likeCount = ext.getInt("like_cnt");
        getContent().postDislikeUrl = ext.getString("post_dislike_url");
        getContent().postLikeUrl = ext.getString("post_like_url");
        getContent().shareCount = ext.getInt("share_cnt");
        getContent().strategy = ext.getInt("strategy");
        getContent().viewCount = ext.getInt("view_cnt");
        // A fresh list is made each time, so repeated conversion replaces the hyperlinks rather
        // than appending to them.
        getContent().hyperlinks = new ArrayList();
        JsonUtil.parseList(ext.getJsonArray("hyperlinks"), getContent().hyperlinks, LinkCard.class);
        // siteLogo is never null after convertFrom. With no site_logo key it stays an empty
        // SourceInfo, whereas serializeTo omits a null logo.
        getContent().siteLogo = new SourceInfo();
        JSONObject jsonObject = ext.getJsonObject("site_logo");
        if (jsonObject != null) {
            getContent().siteLogo.parseFrom(jsonObject);
        }
        getContent().showImpressionUrl = ext.getString("show_impression_url");
        getContent().dropDownStyle = ext.getBoolean("is_drop_down_style");
    }

    @Override
    public void convertQuicklyFrom(NewsItem newsItem) {
        // Skips the ext bag, so the counts, hyperlinks, site logo, impression URL and drop-down
        // style keep their current values.
        super.convertQuicklyFrom(newsItem);
        bindFields(newsItem);
        bindGrabTime(newsItem.getStatObject());
    }

    /**
     * Shared by both conversions. It maps displayMode to itemType and cardType to styleType, the
     * reverse of serializeTo.
     */
    private void bindFields(NewsItem newsItem) {
        getContent().itemType = newsItem.displayMode;
        getContent().styleType = newsItem.cardType;
        getContent().editorIcon = newsItem.getBodyObject().getString("editor_icon");
        getContent().editorNickname = newsItem.getBodyObject().getString("editor_nickname");
        getContent().subhead = newsItem.getBodyObject().getString("subhead");
        getContent().titleIcon = newsItem.getBodyObject().getString("title_icon");
        getContent().title = newsItem.title;
        getContent().url = newsItem.url;
        getContent().dropDownIndex = newsItem.commentCount;
        getContent().appDownloadUrl = newsItem.getBodyObject().getString("app_download_url");
        getContent().appDownloadDesc = newsItem.getBodyObject().getString("app_download_desc");
        getContent().downloadType = newsItem.getBodyObject().getString("download_type");
    }

    /**
     * Reads the operation-mark fields and the dislike-enable flag from the stat bag it is given.
     */
    private void bindGrabTime(JsonBag jsonBag) {
        getContent().opMarkIconUrl = jsonBag.getString("op_mark_iurl");
        getContent().opMark = jsonBag.getString("op_mark");
        getContent().opInfo = jsonBag.getString("op_info");
        getContent().opMarkColor = jsonBag.getInt("op_mark_icolor");
        getContent().enableDislike = jsonBag.getBoolean("enable_dislike");
    }
}
