/*
 * Wraps a WeMediaItemData2 as a feed article for an author card. Every accessor casts the
 * inherited content to WeMediaItemData2, which is the type both constructors pass to the
 * superclass. serializeTo adds the author fields to the NewsItem's ext bag and sets cardStyle to
 * 9. convertFrom reads the same keys back. fromWeMediaItem instead builds an article from a
 * WeMediaItemData: it takes the first item and copies the card-level fields onto it. getUrl
 * depends on showDislike, which setUseHomeUrl writes.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.WeMediaItemData;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.WeMediaItemData2;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.JsonUtil;

public final class AdArticle extends Article {
    @Override
    public final ArticleData getInfo() {
        return (WeMediaItemData2) this.content;
    }

    @Override
    public final SpecialItemData getContent() {
        return (WeMediaItemData2) this.content;
    }

    @Override
    public final ItemBase getData() {
        return (WeMediaItemData2) this.content;
    }

    @Override
    public final String getTag() {
        return ((WeMediaItemData2) this.content).tag;
    }

    /**
     * Writes authorFollowed, which serializeTo stores as is_followed and fromWeMediaItem fills
     * from the source's hot flag.
     */
    public final void setFollowed(boolean followed) {
        ((WeMediaItemData2) this.content).authorFollowed = followed;
    }

    @Override
    public final void setTag(String value) {
        ((WeMediaItemData2) this.content).tag = value;
    }

    /** Whether the author's card is marked new; cleared once it is shown. */
    public boolean newFlag;

    public final void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public AdArticle() {
        this(new WeMediaItemData2());
    }

    public AdArticle(WeMediaItemData2 data) {
        super(data);
    }

    @Override
    public final void serializeTo(NewsItem newsItem) {
        // The base class writes the shared fields first. The ext keys below must match the ones
        // convertFrom reads, or the fields are lost on a round trip.
        super.serializeTo(newsItem);
        newsItem.cardStyle = 9;
        newsItem.putExt("update_cnt", ((WeMediaItemData2) this.content).updateCount);
        newsItem.putExt("name", ((WeMediaItemData2) this.content).name);
        newsItem.putExt("desc", ((WeMediaItemData2) this.content).desc);
        newsItem.putExt("url_desc", ((WeMediaItemData2) this.content).urlDesc);
        newsItem.putExt("reco_desc", ((WeMediaItemData2) this.content).recoDesc);
        newsItem.putExt("is_followed", ((WeMediaItemData2) this.content).authorFollowed);
        newsItem.putExt("follower_cnt", ((WeMediaItemData2) this.content).followerCount);
        newsItem.putExt("home_url", ((WeMediaItemData2) this.content).homeUrl);
        newsItem.putExt("tag", ((WeMediaItemData2) this.content).tag);
        // authorIcon is stored as a serialized JSON object. convertFrom reads it back as an
        // ArticleLink through JsonUtil.parseObject.
        newsItem.putExt("author_icon", JsonUtil.serializeObject(((WeMediaItemData2) this.content).authorIcon));
    }

    @Override
    public final void convertFrom(NewsItem newsItem) {
        // Every author field is overwritten from the ext bag, so a key missing from the bag
        // replaces the old value with whatever the JsonBag getter returns.
        super.convertFrom(newsItem);
        ((WeMediaItemData2) this.content).updateCount = newsItem.getExtObject().getInt("update_cnt");
        ((WeMediaItemData2) this.content).name = newsItem.getExtObject().getString("name");
        ((WeMediaItemData2) this.content).desc = newsItem.getExtObject().getString("desc");
        ((WeMediaItemData2) this.content).urlDesc = newsItem.getExtObject().getString("url_desc");
        ((WeMediaItemData2) this.content).recoDesc = newsItem.getExtObject().getString("reco_desc");
        ((WeMediaItemData2) this.content).authorFollowed = newsItem.getExtObject().getBoolean("is_followed");
        ((WeMediaItemData2) this.content).followerCount = newsItem.getExtObject().getInt("follower_cnt");
        ((WeMediaItemData2) this.content).homeUrl = newsItem.getExtObject().getString("home_url");
        ((WeMediaItemData2) this.content).tag = newsItem.getExtObject().getString("tag");
        ((WeMediaItemData2) this.content).authorIcon = (ArticleLink) JsonUtil.parseObject(newsItem.getExtObject().getJsonObject("author_icon"), ArticleLink.class);
    }

    @Override
    public final void convertQuicklyFrom(NewsItem newsItem) {
        // The quick path runs the full conversion, so it restores every ext field as well.
        convertFrom(newsItem);
    }

    /**
     * Returns null when the source is null, its items list is null, or that list is empty.
     * Otherwise the first item becomes the article's content.
     */
    public static AdArticle fromWeMediaItem(WeMediaItemData weMediaItemData) {
        if (weMediaItemData == null || weMediaItemData.items == null || weMediaItemData.items.size() <= 0) {
            return null;
        }
        // items.get(0) must be a WeMediaItemData2, or this cast throws ClassCastException.
        AdArticle adArticle = new AdArticle((WeMediaItemData2) weMediaItemData.items.get(0));
        ((WeMediaItemData2) adArticle.content).updateCount = weMediaItemData.order;
        ((WeMediaItemData2) adArticle.content).name = weMediaItemData.name;
        ((WeMediaItemData2) adArticle.content).authorIcon = weMediaItemData.image;
        adArticle.setFollowed(weMediaItemData.hot);
        ((WeMediaItemData2) adArticle.content).desc = weMediaItemData.desc;
        ((WeMediaItemData2) adArticle.content).followerCount = weMediaItemData.count;
        ((WeMediaItemData2) adArticle.content).homeUrl = weMediaItemData.label;
        adArticle.setTag(weMediaItemData.tag);
        ((WeMediaItemData2) adArticle.content).recoDesc = weMediaItemData.linkUrl;
        ((WeMediaItemData2) adArticle.content).urlDesc = weMediaItemData.coverUrl;
        // Picks the content type from the first item's styleType. Type 3 gives 5003 and type 5
        // gives 5005. Type 4 gives 5004 only when a subhead is present. Anything else keeps 5000.
        // For example, styleType 4 with an empty subhead yields 5000.
        int contentType = 5000;
        switch (adArticle.getContent().styleType) {
            case 3:
                contentType = 5003;
                break;
            case 4:
                if (!TextUtils.isEmpty(adArticle.getContent().subhead)) {
                    contentType = 5004;
                    break;
                }
                break;
            case 5:
                contentType = 5005;
                break;
        }
        // setContentType writes styleType, so the value the switch just read is replaced by the
        // chosen code.
        adArticle.setContentType(contentType);
        return adArticle;
    }

    public final ArticleLink getAuthorIcon() {
        return ((WeMediaItemData2) this.content).authorIcon;
    }

    public final int getUpdateCount() {
        return ((WeMediaItemData2) this.content).updateCount;
    }

    public final String getName() {
        return ((WeMediaItemData2) this.content).name;
    }

    /**
     * True when the shared title is empty, except for the two app-download card types, which never
     * count as missing a title.
     */
    public final boolean isTitleMissing() {
        return TextUtils.isEmpty(getSecondaryInfo().title) && getCardType() != CardTypes.APP_DOWNLOAD_SMALL && getCardType() != CardTypes.APP_DOWNLOAD_LARGE;
    }

    public final boolean isAppDownloadType() {
        return getCardType() == CardTypes.APP_DOWNLOAD_SMALL || getCardType() == CardTypes.APP_DOWNLOAD_LARGE;
    }

    /**
     * Stores the flag in showDislike, the field getUrl reads to choose between homeUrl and the
     * base URL.
     */
    public final void setUseHomeUrl(boolean useHomeUrl) {
        ((WeMediaItemData2) this.content).showDislike = useHomeUrl;
    }

    public final WeMediaItemData2 getWeMediaData() {
        return (WeMediaItemData2) this.content;
    }

    // When the flag is set, the author's home page is opened instead of the article itself.
    @Override
    public final String getUrl() {
        return ((WeMediaItemData2) this.content).showDislike ? ((WeMediaItemData2) this.content).homeUrl : super.getUrl();
    }
}
