package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.items.ContentExtAudio;
import com.uc.application.infoflow.model.bean.items.HyperlinkInfo;
import com.uc.application.infoflow.model.bean.items.PulseCircleDrawer;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.items.data.BaseData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.storage.NewsBundle;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.EventDispatcher;
import com.uc.application.infoflow.model.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Feed article whose content is always an ArticleData; getInfo casts content to it, so
 * constructing with another data type fails at first access.
 */
public class Article extends ArticleBase implements Cloneable {

	/**
	 * Local storage id; -1 means the article has no local id yet.
	 */
	public long id = -1L;
	public boolean visible = true;

	@Override
	public Object clone() {
		return cloneArticle();
	}

	public Article(ArticleData content) {
		super(content);
	}

	public Article() {
		this(new ArticleData());
	}

	/**
	 * Shallow copy through Object.clone, so the copy shares the same ArticleData and its lists.
	 * Returns null if cloning is refused.
	 */
	public final Article cloneArticle() {
		Article cloned;

		try {
			cloned = (Article)super.clone();
		} catch (CloneNotSupportedException e) {
			cloned = null;
		}
		return cloned;
	}

	public final void setSourceName(String sourceName) {
		getInfo().sourceName = sourceName;
	}

	public ArticleData getInfo() {
		return ((ArticleData)content);
	}

	public final void setSummary(String summary) {
		getInfo().summary = summary;
	}

	/**
	 * Content type 1 is the same value serializeTo writes as the item type for this class.
	 */
	public final void setContentTypeDefault() {
		getInfo().contentType = 1;
	}

	public final void setDaoliuType(int daoliuType) {
		getInfo().daoliuType = daoliuType;
	}

	public final void setOriginalUrl(String originalUrl) {
		getInfo().originalUrl = originalUrl;
	}

	/**
	 * Empty or null content posts nothing; otherwise a PostContentEvent pairing the id and content
	 * goes out on channel 0.
	 */
	public static void postContent(String content, String articleId) {
		if (!TextUtils.isEmpty(content)) {
			EventDispatcher.post(0, new PostContentEvent(articleId, content));
		}
	}

	public final void setMediaList(List mediaList) {
		getInfo().mediaList = mediaList;
	}

	public final void setImages(List images) {
		getInfo().images = images;
	}

	public final void disableVideoImmersiveMode() {
		getInfo().videoImmersiveMode = false;
	}

	public final void setContentLength(int contentLength) {
		getInfo().contentLength = contentLength;
	}

	public final void setCmtCount(int cmtCount) {
		getInfo().cmtCount = cmtCount;
	}

	public final void setCmtUrl(String cmtUrl) {
		getInfo().cmtUrl = cmtUrl;
	}

	public final void setVideos(List videos) {
		getInfo().videos = videos;
	}

	public final void setShareUrl(String shareUrl) {
		getInfo().shareUrl = shareUrl;
	}

	/**
	 * Returns 0 when videos is null or empty, never throws for a missing list.
	 */
	public final int getVideoCount() {
		int videoCount = 0;
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0)) {
			videoCount = getInfo().videos.size();
		}
		return videoCount;
	}

	/**
	 * Only the first media entry decides; its type is compared case-insensitively, so "GIF"
	 * counts. A null list, empty list or null type gives false.
	 */
	public final boolean isGif() {
		boolean isGif = false;
		if ((getInfo().mediaList != null) && (getInfo().mediaList.size() > 0)) {
        	// Assumes mediaList holds ArticleLink items; any other element type throws
        	// ClassCastException.
        	ArticleLink imageItem = (ArticleLink) getInfo().mediaList.get(0);
			String type = imageItem.type;
			if (type != null) {
				isGif = "gif".equals(type.toLowerCase());
			}
		}
		return isGif;
	}

	/**
	 * Returns null when there are no media entries, and the caller must pass a non-null info.
	 */
	public static ArticleLink getFirstImage(ArticleData info) {
		return getImageCount(info) > 0 ? (ArticleLink) info.mediaList.get(0) : null;
	}

	public static int getImageCount(ArticleData info) {
		int imageCount = 0;
		if ((info.mediaList != null) && (info.mediaList.size() > 0)) {
			imageCount = info.mediaList.size();
		}
		return imageCount;
	}

	@Override
	public final long getLocalId() {
		return id;
	}

	@Override
	public final void setLocalId(long id) {
		this.id = id;
	}

	/**
	 * Null when there is no usable first video, while getVideoDuration returns "" in that case.
	 */
	public final String getVideoUrl() {
		String videoUrl = null;
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0) && (getInfo().videos.get(0) != null)) {
			videoUrl = ((VideoItem) getInfo().videos.get(0)).url;
		}
		return videoUrl;
	}

	/**
	 * Length of the first video only, or 0 when videos is null, empty or starts with null.
	 */
	public static int getVideoLength(ArticleData info) {
		int videoLength = 0;
		if ((info.videos != null) && (info.videos.size() > 0) && (info.videos.get(0) != null)) {
			videoLength = ((VideoItem) info.videos.get(0)).length;
		}
		return videoLength;
	}

	/**
	 * Returns the first video's duration, which may itself be null.
	 */
	public final String getVideoDuration() {
		String duration = "";
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0) && (getInfo().videos.get(0) != null)) {
			duration = ((VideoItem) getInfo().videos.get(0)).duration;
		}
		return duration;
	}

	public final void setConverType(int converType) {
		getInfo().converType = converType;
	}

	/**
	 * Restores all fields from a stored NewsItem; keys must match those written in serializeTo, or
	 * the field comes back as the bundle default.
	 */
	@Override
	public void convertFrom(NewsItem news) {
		super.convertFrom(news);
		// Lists are rebuilt first; the searchTags list cleared there is replaced below with parsed
		// data.
		loadLists(news);
		loadSourceName(news.getExtras());
		NewsBundle bundle = news.getBundle();
		getInfo().cmtCount = bundle.getInt("cmt_cnt");
		getInfo().cmtEnabled = bundle.getBoolean("cmt_enabled");
		getInfo().cmtUrl = bundle.getString("cmt_url");
		getInfo().contentLength = bundle.getInt("content_length");
		getInfo().contentType = bundle.getInt("content_type");
		getInfo().content = bundle.getString("content");
		getInfo().daoliuType = bundle.getInt("daoliu_type");
		getInfo().publishTime = bundle.getLong("publish_time");
		getInfo().originalUrl = bundle.getString("original_url");
		getInfo().summary = bundle.getString("summary");
		getInfo().isWemedia = bundle.getBoolean("is_wemedia");
		getInfo().adContent = (AdContent) bundle.getObject("ad_content", AdContent.class);
		getInfo().titleImgHyperlink = (HyperlinkInfo) bundle.getObject("title_img_hyperlink", HyperlinkInfo.class);
		getInfo().countdownDate = bundle.getLong("countdown_date");
		getInfo().participantCnt = bundle.getInt("participant_cnt");
		getInfo().avgScore = bundle.getInt("avg_score");
		getInfo().wmId = bundle.getString("wm_id");
		getInfo().wmName = bundle.getString("name");
		getInfo().isFollowed = bundle.getBoolean("is_followed");
		getInfo().wmHeadUrl = bundle.getString("wm_head_url");
		getInfo().videoImmersiveMode = bundle.getBoolean("video_immersive_mode");
		getInfo().readId = bundle.getString("read_id");
		getInfo().shareUrl = bundle.getString("share_url");
		getInfo().qiquInfo = (QiquInfo) bundle.getObject("qiqu_info", QiquInfo.class);
		getInfo().zzdUrl = bundle.getString("zzd_url");
		// Each list gets a fresh ArrayList before filling, so stale entries from an earlier
		// conversion never survive.
		getInfo().tags = new ArrayList();
		JsonUtils.fillList(bundle.getArray("tags"), getInfo().tags);
		getInfo().category = new ArrayList();
		JsonUtils.fillList(bundle.getArray("category"), getInfo().category);
		getInfo().hotCmts = new ArrayList();
		JsonUtils.fillList(bundle.getArray("hot_cmts"), getInfo().hotCmts, PulseCircleDrawer.class);
		getInfo().images = new ArrayList();
		JsonUtils.fillList(bundle.getArray("images"), getInfo().images, ArticleImageItem.class);
		getInfo().audios = new ArrayList();
		JsonUtils.fillList(bundle.getArray("audios"), getInfo().audios, AlbumTrack.class);
		getInfo().dislikeInfos = new ArrayList();
		JsonUtils.fillList(bundle.getArray("dislike_infos"), getInfo().dislikeInfos, FeedbackInfo.class);
		getInfo().searchTags = new ArrayList();
		JsonUtils.fillList(bundle.getArray("searchtag"), getInfo().searchTags, SearchTagInfo.class);
		getInfo().converType = bundle.getInt("conver_type");
		getInfo().specialId = bundle.getString("special_id");
		getInfo().contentExtAudios = new ArrayList();
		JsonUtils.fillList(bundle.getArray("content_ext_audios"), getInfo().contentExtAudios, ContentExtAudio.class);
	}

	/**
	 * Light restore: only media, videos and source name, leaving every bundle field as it was.
	 */
	@Override
	public void convertQuicklyFrom(NewsItem news) {
		super.convertQuicklyFrom(news);
		loadLists(news);
		loadSourceName(news.getExtras());
	}

	private void loadLists(NewsItem news) {
		getInfo().mediaList = new ArrayList();
		JsonUtils.fillList(news.mediaListJson, getInfo().mediaList, ArticleLink.class);
		getInfo().videos = new ArrayList();
		JsonUtils.fillList(news.videosJson, getInfo().videos, VideoItem.class);
		// Leaves searchTags empty rather than null, so readers after a quick restore can iterate
		// safely.
		getInfo().searchTags = new ArrayList();
	}

	private void loadSourceName(NewsBundle extras) {
		getInfo().sourceName = extras.getString("source_name");
	}

	/**
	 * Item type 1 marks this row as an Article when it is read back.
	 */
	@Override
	public void serializeTo(NewsItem news) {
		super.serializeTo(news);
		news.itemType = 1;
		news.mediaListJson = JsonUtils.toJsonArray(getInfo().mediaList).toString();
		news.videosJson = JsonUtils.toJsonArray(getInfo().videos).toString();
		news.getExtras().put("source_name", getInfo().sourceName);
		NewsBundle bundle = news.getBundle();
		bundle.put("cmt_cnt", getInfo().cmtCount);
		bundle.put("cmt_enabled", getInfo().cmtEnabled);
		bundle.put("cmt_url", getInfo().cmtUrl);
		bundle.put("content_length", getInfo().contentLength);
		bundle.put("content_type", getInfo().contentType);
		bundle.put("content", getInfo().content);
		bundle.put("daoliu_type", getInfo().daoliuType);
		bundle.put("publish_time", getInfo().publishTime);
		bundle.put("original_url", getInfo().originalUrl);
		bundle.put("summary", getInfo().summary);
		bundle.put("is_wemedia", getInfo().isWemedia);
		bundle.put("zzd_url", getInfo().zzdUrl);
		bundle.putObject("ad_content", getInfo().adContent);
		bundle.putObject("title_img_hyperlink", getInfo().titleImgHyperlink);
		bundle.put("countdown_date", getInfo().countdownDate);
		bundle.put("participant_cnt", getInfo().participantCnt);
		bundle.put("avg_score", getInfo().avgScore);
		// Tags and category are stored as joined strings but read back through getArray in
		// convertFrom.
		bundle.put("tags", JsonUtils.toJoinedString(getInfo().tags));
		bundle.put("category", JsonUtils.toJoinedString(getInfo().category));
		bundle.put("hot_cmts", JsonUtils.toJsonArray(getInfo().hotCmts));
		bundle.put("images", JsonUtils.toJsonArray(getInfo().images));
		bundle.put("audios", JsonUtils.toJsonArray(getInfo().audios));
		bundle.put("dislike_infos", JsonUtils.toJsonArray(getInfo().dislikeInfos));
		bundle.put("content_ext_audios",JsonUtils.toJsonArray(getInfo().contentExtAudios));
		bundle.put("wm_id", getInfo().wmId);
		bundle.put("name", getInfo().wmName);
		bundle.put("is_followed", getInfo().isFollowed);
		bundle.put("wm_head_url", getInfo().wmHeadUrl);
		bundle.put("searchtag", JsonUtils.toJsonArray(getInfo().searchTags));
		bundle.put("video_immersive_mode", getInfo().videoImmersiveMode);
		bundle.put("read_id", getInfo().readId);
		bundle.put("share_url", getInfo().shareUrl);
		bundle.putObject("qiqu_info", getInfo().qiquInfo);
		bundle.put("conver_type", getInfo().converType);
		bundle.put("special_id", getInfo().specialId);
	}

	/**
	 * When fulfillContent is true, the body text is sent as an event instead of being kept in the
	 * returned article.
	 */
	public static Article fromJson(JSONObject json, boolean fulfillContent) {
		ArticleData info = ArticleData.fromJson(json);
		Article article = new Article(info);
		if (fulfillContent) {
			String content = json.optString("content");
			postContent(content, article.getId());
		}
		return article;
	}

	@Override
    public BaseData getPrimaryInfo() {
	    return getInfo();
	}

	@Override
	public SpecialItemData getSecondaryInfo() {
		return getInfo();
	}

	/**
	 * Kind of media attached to an article, with TYPE_NONE for none.
	 */
	public static enum ArticlePropertyType {

		TYPE_IMAGES,
		TYPE_AUDIO,
		TYPE_VEDIO,
		TYPE_NONE;

		private ArticlePropertyType() {

		}
	}

}
