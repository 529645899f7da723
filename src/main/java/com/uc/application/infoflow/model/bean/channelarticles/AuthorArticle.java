package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtils;

/**
 * Author card whose content is always AdData.
 */
public final class AuthorArticle extends ArticleBase {

	public AuthorArticle() {
		this(new AdData());
	}

	public AuthorArticle(AdData content) {
		super(content);
	}

	public final AdData getAuthor() {
		return ((AdData)content);
	}

	@Override
	public final void serializeTo(NewsItem news) {
		super.serializeTo(news);
		// Item type 11 identifies author cards in storage.
		news.itemType = 11;
		AdData info = (AdData) getSecondaryInfo();
		news.putField("name", info.name);
		news.putField("author_icon", JsonUtils.toJsonObject(info.authorIcon));
		news.putField("desc", info.desc);
		news.putField("is_followed", info.isFollowed);
		news.putField("follower_cnt", info.followerCount);
		news.putField("home_url", info.homeUrl);
		news.putField("wm_id", info.wmId);
		news.putField("summary", info.summary);
	}

	@Override
	public final void convertFrom(NewsItem news) {
		super.convertFrom(news);
		AdData info = (AdData) getSecondaryInfo();
		info.name = news.getBundle().getString("name");
		// The icon is stored as a JSON object and parsed back into an ArticleLink.
		info.authorIcon = ((ArticleLink) JsonUtils.parseObject(news.getBundle().getJsonObject("author_icon"), ArticleLink.class));
		info.desc = news.getBundle().getString("desc");
		info.isFollowed = news.getBundle().getBoolean("is_followed");
		info.followerCount = news.getBundle().getInt("follower_cnt");
		info.homeUrl = news.getBundle().getString("home_url");
		info.wmId = news.getBundle().getString("wm_id");
		info.summary = news.getBundle().getString("summary");
	}

	/**
	 * No light path exists here; the quick restore does the full conversion.
	 */
	@Override
	public final void convertQuicklyFrom(NewsItem news) {
		convertFrom(news);
	}
}
