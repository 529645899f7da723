/*
 * Holds an author card whose content is an AdData: name, icon, description, follow state, follower
 * count, home URL, wm id and summary. serializeTo writes these under body keys with card style 11,
 * and convertFrom reads the same keys back after the base class handles its own fields.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.AdData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtil;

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
		news.cardStyle = 11;
		// Depends on the base class's secondary info being the AdData content; any other type
		// would make this cast throw.
		AdData info = (AdData) getSecondaryInfo();
		news.getBodyObject().put("name", info.name);
		news.getBodyObject().put("author_icon", JsonUtil.serializeObject(info.authorIcon));
		news.getBodyObject().put("desc", info.desc);
		news.getBodyObject().put("is_followed", info.followed);
		news.getBodyObject().put("follower_cnt", info.followerCount);
		news.getBodyObject().put("home_url", info.homeUrl);
		news.getBodyObject().put("wm_id", info.wmId);
		news.getBodyObject().put("summary", info.summary);
	}

	@Override
	public final void convertFrom(NewsItem news) {
		super.convertFrom(news);
		AdData info = (AdData) getSecondaryInfo();
		info.name = news.getBodyObject().getString("name");
		// author_icon is a nested JSON object parsed into an ArticleLink; serializeTo writes it
		// back with JsonUtil.serializeObject.
		info.authorIcon = ((ArticleLink) JsonUtil.parseObject(news.getBodyObject().getJsonObject("author_icon"), ArticleLink.class));
		info.desc = news.getBodyObject().getString("desc");
		info.followed = news.getBodyObject().getBoolean("is_followed");
		info.followerCount = news.getBodyObject().getInt("follower_cnt");
		info.homeUrl = news.getBodyObject().getString("home_url");
		info.wmId = news.getBodyObject().getString("wm_id");
		info.summary = news.getBodyObject().getString("summary");
	}

	/**
	 * A quick load here is the full conversion, so both paths fill every author field.
	 */
	@Override
	public final void convertQuicklyFrom(NewsItem news) {
		convertFrom(news);
	}
}
