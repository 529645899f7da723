/*
 * Flat snapshot of an article's fields, filled either from a parsed Article bean or from a JSON
 * object, and written back to JSON. fillFromJson and toJson use the same key names under a "data"
 * object, so toJson output can be read back by fillFromJson, though the two key sets differ. The
 * site fields are private and reach callers only through toJson.
 */
package com.uc.application.infoflow.model.bean;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.SourceInfo;
import com.uc.application.infoflow.model.bean.channelarticles.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleInfo
{
	public String id;
	public String mTitle;
	public String url;
	public String oriUrl;
	public String sourceName;
	public int itemType;
	public int commentCount;
	public String commentUrl;
	public String recoId;
	public long channelId;
	public List thumbnails;
	public int daoliuType;
	public boolean isWemedia;
	public String zzdUrl;

	private long siteId;
	private String siteTitle;
	private int siteLogoType;
	private String siteLogoUrl;
	private int siteLogoWidth;
	private int siteLogoHeight;
	private String siteLink;

	private long publishTime;
	public String recomType;
	public long recomChId;

	private String videoId = "";

	/** When the card was fetched, its category and the server's stat payload, for the behaviour log. */
	public long fetchTime;
	public String category;
	public String statInfo;
	/** Read by the web window (InfoFlowWebViewController): page type, redirect, content and image URLs. */
	public int videoFlag;
	public int articleType;
	public boolean needRedirect;
	public String redirectUrl;
	public String contentUrl;
	public String imageUrl;

	public ArticleInfo()
	{

	}

	/**
	 * Copies from the article and its info objects; a null article leaves every field unchanged.
	 * Both recoId and category take the article's category, and recomType, recomChId and
	 * publishTime are not touched here.
	 */
	public final void fillFromArticle(Article article)
	{
		if (article != null)
		{
			this.id = article.getId();
			this.mTitle = article.getSecondaryInfo().title;
			this.url = article.getUrl();
			this.oriUrl = article.getInfo().originalUrl;
			this.sourceName = article.getInfo().sourceName;
			this.itemType = article.getSecondaryInfo().itemType;
			this.commentCount = article.getInfo().commentCount;
			this.commentUrl = article.getInfo().commentUrl;
			this.recoId = article.getCategory();
			this.channelId = article.channelId;
			this.thumbnails = article.getInfo().images;
			this.daoliuType = article.getInfo().daoliuType;
			this.isWemedia = article.getInfo().isWemedia;
			this.zzdUrl = article.getInfo().zzdUrl;
			this.fetchTime = article.getFetchTime();
			this.category = article.getCategory();
			this.statInfo = article.getInfo().statInfo;
			// The site block is optional: without a site logo all six site fields keep their
			// previous values, and without a logo image only the three logo fields do.
			SourceInfo siteInfo = article.getSecondaryInfo().siteLogo;
			if (siteInfo != null)
			{
				this.siteId = siteInfo.siteId;
				this.siteTitle = siteInfo.desc;
				this.siteLogoType = siteInfo.style;
				ArticleLink logo = siteInfo.img;
				if (logo != null)
				{
					this.siteLogoUrl = logo.url;
					this.siteLogoWidth = logo.width;
					this.siteLogoHeight = logo.height;
				}
				this.siteLink = siteInfo.link;
			}
		}
	}

	/**
	 * Reads everything from the nested "data" object. Any exception ends parsing silently, so
	 * fields before the failing step are set and the rest keep their old values; a missing "data"
	 * object fails on the first read and changes nothing.
	 */
	public final void fillFromJson(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			JSONObject data = json.optJSONObject("data");
			this.id = data.optString("id");
			this.mTitle = data.optString("title");
			this.url = data.optString("url");
			this.oriUrl = data.optString("ori_url");
			this.sourceName = data.optString("source_name");
			this.itemType = data.optInt("item_type");
			this.commentCount = data.optInt("cmt_cnt");
			this.commentUrl = data.optString("cmt_url");
			this.recoId = data.optString("reco_id");
			this.isWemedia = data.optBoolean("is_wemedia");
			this.channelId = data.optLong("ch_id");
			this.daoliuType = data.optInt("daoliu_type", 0);
			// The list is replaced even when the JSON has no thumbnails, leaving it empty; each
			// entry must be an object or getJSONObject throws and the site, recom and zzd fields
			// after the loop stay unset.
			this.thumbnails = new ArrayList();
			JSONArray thumbnailArray = data.optJSONArray("thumbnails");
			if (thumbnailArray != null)
			{
				int i = 0;
				while (i < thumbnailArray.length())
				{
					JSONObject thumbnailJson = thumbnailArray.getJSONObject(i);
					ArticleLink link = new ArticleLink();
					link.parseFrom(thumbnailJson);
					this.thumbnails.add(link);
					i++;
				}
			}
			this.siteId = data.optInt("site_id");
			this.siteTitle = data.optString("site_title");
			this.siteLogoType = data.optInt("site_logo_type");
			this.siteLogoUrl = data.optString("site_logo_url");
			this.siteLogoWidth = data.optInt("site_logo_width");
			this.siteLogoHeight = data.optInt("site_logo_height");
			this.siteLink = data.optString("site_link");
			this.recomType = data.optString("recom_type");
			// recomChId is read only when recomType is non-empty; otherwise it keeps its earlier
			// value, 0 on a new instance.
			if (!TextUtils.isEmpty(this.recomType))
				this.recomChId = data.optLong("recom_ch_id");
			this.zzdUrl = data.optString("zzd_url");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Builds {"data": {...}} from the current fields. JSONObject.put drops a key whose value is
	 * null, so an unset title is simply absent and fillFromJson later reads it back through
	 * optString as an empty string. Thumbnails, zzdUrl, fetchTime, category and statInfo are not
	 * written, so they do not survive a toJson then fillFromJson round trip, while publish_time
	 * and video_id are written but not read back.
	 */
	public final JSONObject toJson()
	{
		JSONObject root = new JSONObject();
		JSONObject data = new JSONObject();
		try
		{
			root.put("data", data);
			data.put("id", this.id);
			data.put("title", this.mTitle);
			data.put("url", this.url);
			data.put("ori_url", this.oriUrl);
			data.put("source_name", this.sourceName);
			data.put("item_type", this.itemType);
			data.put("cmt_cnt", this.commentCount);
			data.put("cmt_url", this.commentUrl);
			data.put("reco_id", this.recoId);
			data.put("ch_id", this.channelId);
			data.put("daoliu_type", this.daoliuType);
			data.put("is_wemedia", this.isWemedia);
			data.put("publish_time", this.publishTime);
			data.put("site_id", this.siteId);
			data.put("site_title", this.siteTitle);
			data.put("site_logo_type", this.siteLogoType);
			data.put("site_logo_url", this.siteLogoUrl);
			data.put("site_logo_width", this.siteLogoWidth);
			data.put("site_logo_height", this.siteLogoHeight);
			data.put("site_link", this.siteLink);
			data.put("recom_type", this.recomType);
			data.put("recom_ch_id", this.recomChId);
			data.put("video_id", this.videoId);
		}
		catch (JSONException e)
		{
		}
		return root;
	}
}
