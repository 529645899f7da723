/*
 * Represents one favorite, both as a list row and as a record for storage and sync. Most getters
 * and setters forward into the FavoriteContent detail and its article, while guid, kind, key, fp
 * and addTime live on the item itself. create fills a new item and picks its title, and getKey
 * computes the key lazily on first use.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.text.TextUtils;

import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.view.INormalListItem;
import com.uc.infoflow.qiqu.business.favorite.export.FavoriteContent;

import java.util.UUID;

public final class FavoriteItem implements INormalListItem {

	private boolean selected;
	public String guid;
	public int kind = 1;
	public String key;
	public String fp;
	/**
	 * Seconds since the epoch, the same unit create sets.
	 */
	public long addTime = System.currentTimeMillis() / 1000;
	public FavoriteContent detail = new FavoriteContent();
	String extra;

	public final void setType(int type) {
		this.detail.favoriteType = type;
	}

	public final String getUrl() {
		return this.detail.article.url;
	}

	public final void setUrl(String url) {
		this.detail.setUrl(url);
	}

	public final String getTitle() {
		return this.detail.article.mTitle;
	}

	public final void setTitle(String title) {
		this.detail.setTitle(title);
	}

	public final void setSummary(String summary) {
		this.detail.setIconUrl(summary);
	}

	public final void setSourceName(String sourceName) {
		this.detail.setSource(sourceName);
	}

	public final void setOrder(int order) {
		this.detail.article.itemType = order;
	}

	
	public final int getStatus() {
		return detail.article.daoliuType;
	}

	/**
	 * The title falls back from title to fallbackTitle to the no_title string resource, with empty
	 * counting as missing. Example: title "" and fallbackTitle "News" give "News".
	 */
	public static FavoriteItem create(int kind, int type,
			String url, String title, String sourceName,
			String iconUrl, String fallbackTitle) {
		FavoriteItem item = new FavoriteItem();
		item.kind = kind;
		item.setType(type);
		item.setUrl(url);
		item.setSourceName(sourceName);
		item.detail.setIconUrl(iconUrl);
		item.addTime = (System.currentTimeMillis() / 1000);
		if (!StringUtils.isEmpty(title)) {
			item.setTitle(title);
		} else if (!StringUtils.isEmpty(fallbackTitle)) {
			item.setTitle(fallbackTitle);
		} else
			item.setTitle(ResTools.getUCString(R.string.no_title));
		return item;
	}

	/**
	 * The key is computed only while empty. Once set, later changes to the url or article id do
	 * not change it.
	 */
	public final String getKey() {
		if (TextUtils.isEmpty(this.key))
			computeKey();
		return this.key;
	}

	public final void computeKey() {
		// Kind 0 uses an MD5 of the url (setUrl). Kind 1 prefers the content key and falls back to
		// that MD5. Any other kind gets a random UUID, which is never the same on a second item.
		if (TextUtils.isEmpty(this.key))
			if (this.kind == 0)
				this.key = Md5Utils.getMD5(this.detail.article.url);
			else if (this.kind == 1)
				if (!TextUtils.isEmpty(this.detail.article.id))
					this.key = this.detail.article.id;
				else
					this.key = Md5Utils.getMD5(this.detail.article.url);
			else {
				this.key = UUID.randomUUID().toString();
			}
	}

	public final long getPublishTime() {
		// The publish time is kept in the article's channelId field (FavoriteContent.setAddTime).
		return this.detail.article.channelId;
	}

	public final void setArticleId(String articleId) {
		this.detail.setArticleId(articleId);
	}

	@Override
	public final long getItemAddTime() {
		return this.addTime;
	}

	@Override
	public final String getItemTitle() {
		return getTitle();
	}

	@Override
	public final String getItemSource() {
		return this.detail.article.sourceName;
	}

	@Override
	public final String getItemIconUrl() {
		return this.detail.getIconUrl();
	}

	/**
	 * Maps favoriteType 0, 1, 2 and 5 to themselves; any other value, such as 3, is reported as 0.
	 */
	@Override
	public final int getItemType() {
		int i = 0;
		switch (this.detail.favoriteType) {
		case 0:
			i = 0;
			break;
		case 1:
			i = 1;
			break;
		case 2:
			i = 2;
			break;
		case 5:
			i = 5;
			break;
		}
		return i;
	}

	@Override
	public final boolean isBeRead() {
		// Favorites are never shown as read.
		return false;
	}

	@Override
	public final boolean isSelected() {
		return this.selected;
	}

	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
}
