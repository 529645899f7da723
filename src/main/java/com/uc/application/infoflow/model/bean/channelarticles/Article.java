/*
 * Wraps an ArticleData as the article's content, and its setters and getters read and write that
 * object through getInfo. Data comes in from a NewsItem in one of two ways: convertFrom is the
 * full load, and convertQuicklyFrom loads only thumbnails, videos and the source name. serializeTo
 * writes every field back out under the same keys, tagged with card style 1. fromJson builds an
 * article straight from a server JSON object and can hand its body text to postContent. The media
 * helpers look only at the first entry of mediaList or videos, and treat a null or empty list as
 * having no media.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.AudioItem;
import com.uc.application.infoflow.model.bean.card.Comment;
import com.uc.application.infoflow.model.bean.card.TitleLink;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.card.SourceInfo;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.JsonBag;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.ThreadHelper;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Article extends ArticleBase implements Cloneable {

	/**
	 * Local id, -1 until setLocalId assigns one; getLocalId returns this field, which is separate
	 * from the base id that fromJson passes to postContent.
	 */
	public long id = -1L;
	public boolean visible = true;

	/**
	 * Delegates to cloneArticle, so clone() returns null instead of throwing when cloning is
	 * refused.
	 */
	@Override
	public Object clone() {
		return cloneArticle();
	}

	/**
	 * The content must be an ArticleData, because getInfo casts it on every access.
	 */
	public Article(ArticleData content) {
		super(content);
	}

	public Article() {
		this(new ArticleData());
	}

	/**
	 * Uses super.clone(), which is allowed because this class implements Cloneable; if a
	 * CloneNotSupportedException still arrives, the result is null, so callers must check for
	 * null.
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

	/** The server item type the card is shown as (the slot arranger restyles runs of image cards). */
	public final void setItemType(int itemType) {
		getInfo().itemType = itemType;
	}

	public final void setSummary(String summary) {
		getInfo().summary = summary;
	}

	/**
	 * Sets content type 1, which this class uses as the default; convertFrom later overwrites it
	 * with the value from content_type.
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
	 * Empty or null content posts nothing; otherwise a FileWriterTask writing the content under the
	 * article id runs on the background thread (0).
	 */
	public static void postContent(String content, String articleId) {
		if (!TextUtils.isEmpty(content)) {
			ThreadHelper.post(0, new FileWriterTask(articleId, content));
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
		getInfo().commentCount = cmtCount;
	}

	public final void setCmtUrl(String cmtUrl) {
		getInfo().commentUrl = cmtUrl;
	}

	public final void setVideos(List videos) {
		getInfo().videos = videos;
	}

	public final void setShareUrl(String shareUrl) {
		getInfo().shareUrl = shareUrl;
	}

	/**
	 * Returns 0 when videos is null or empty, and otherwise its size.
	 */
	public final int getVideoCount() {
		int videoCount = 0;
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0)) {
			videoCount = getInfo().videos.size();
		}
		return videoCount;
	}

	/**
	 * Only the first media entry decides, and that entry must be an ArticleLink or the cast
	 * throws. Its type is lower-cased before comparing, so "GIF" and "Gif" both give true, while a
	 * null type or an empty list gives false.
	 */
	public final boolean isGif() {
		boolean isGif = false;
		if ((getInfo().mediaList != null) && (getInfo().mediaList.size() > 0)) {
        	ArticleLink imageItem = (ArticleLink) getInfo().mediaList.get(0);
			String type = imageItem.type;
			if (type != null) {
				isGif = "gif".equals(type.toLowerCase());
			}
		}
		return isGif;
	}

	/**
	 * Checks through getImageCount first, so a null or empty mediaList returns null instead of
	 * throwing; info itself must not be null.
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

	public final long getLocalId() {
		return id;
	}

	public final void setLocalId(long id) {
		this.id = id;
	}

	/**
	 * Returns null when videos is null, is empty, or starts with a null entry; otherwise the first
	 * entry must be a VideoItem.
	 */
	public final String getVideoUrl() {
		String videoUrl = null;
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0) && (getInfo().videos.get(0) != null)) {
			videoUrl = ((VideoItem) getInfo().videos.get(0)).url;
		}
		return videoUrl;
	}

	/**
	 * Returns 0 in the same cases in which getVideoUrl returns null; the first entry must be a
	 * VideoItem.
	 */
	public static int getVideoLength(ArticleData info) {
		int videoLength = 0;
		if ((info.videos != null) && (info.videos.size() > 0) && (info.videos.get(0) != null)) {
			videoLength = ((VideoItem) info.videos.get(0)).length;
		}
		return videoLength;
	}

	/**
	 * The first video's id, or "" when there is no usable first video.
	 */
	public final String getVideoId() {
		// The "" only covers a missing first video; a first video that is present but has a null
		// videoId still returns null.
		String videoId = "";
		if ((getInfo().videos != null) && (getInfo().videos.size() > 0) && (getInfo().videos.get(0) != null)) {
			videoId = ((VideoItem) getInfo().videos.get(0)).videoId;
		}
		return videoId;
	}

	/**
	 * Returns the first video's id, which its callers pass on as the video's id (player, stats,
	 * card tags).
	 */
	public final String getVideoDuration() {
		return getVideoId();
	}

	public final void setConverType(int converType) {
		getInfo().converType = converType;
	}

	/**
	 * Runs the base conversion first, then the same list and source-name loading as
	 * convertQuicklyFrom, then reads each body key; absent keys get whatever JsonBag's getters
	 * return for them.
	 */
	@Override
	public void convertFrom(NewsItem news) {
		super.convertFrom(news);
		loadLists(news);
		loadSourceName(news.getExtObject());
		JsonBag bundle = news.getBodyObject();
		getInfo().commentCount = bundle.getInt("cmt_cnt");
		getInfo().cmtEnabled = bundle.getBoolean("cmt_enabled");
		getInfo().commentUrl = bundle.getString("cmt_url");
		getInfo().contentLength = bundle.getInt("content_length");
		getInfo().contentType = bundle.getInt("content_type");
		getInfo().content = bundle.getString("content");
		getInfo().daoliuType = bundle.getInt("daoliu_type");
		getInfo().publishTime = bundle.getLong("publish_time");
		getInfo().originalUrl = bundle.getString("original_url");
		getInfo().summary = bundle.getString("summary");
		getInfo().isWemedia = bundle.getBoolean("is_wemedia");
		getInfo().adContent = (ChannelAdContent) bundle.getSerializable("ad_content", ChannelAdContent.class);
		getInfo().titleImgHyperlink = (TitleLink) bundle.getSerializable("title_img_hyperlink", TitleLink.class);
		getInfo().countdownDate = bundle.getLong("countdown_date");
		getInfo().participantCount = bundle.getInt("participant_cnt");
		getInfo().avgScore = bundle.getInt("avg_score");
		getInfo().wmId = bundle.getString("wm_id");
		getInfo().wmName = bundle.getString("name");
		getInfo().isFollowed = bundle.getBoolean("is_followed");
		getInfo().wmHeadUrl = bundle.getString("wm_head_url");
		getInfo().videoImmersiveMode = bundle.getBoolean("video_immersive_mode");
		getInfo().readId = bundle.getString("read_id");
		getInfo().shareUrl = bundle.getString("share_url");
		getInfo().voteInfo = (VoteInfo) bundle.getSerializable("qiqu_info", VoteInfo.class);
		getInfo().zzdUrl = bundle.getString("zzd_url");
		// Each list gets a fresh ArrayList before it is parsed, so values from an earlier
		// conversion are replaced rather than appended to.
		getInfo().tags = new ArrayList();
		JsonUtil.parseStringList(bundle.getJsonArray("tags"), getInfo().tags);
		getInfo().category = new ArrayList();
		JsonUtil.parseStringList(bundle.getJsonArray("category"), getInfo().category);
		getInfo().hotCmts = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("hot_cmts"), getInfo().hotCmts, Comment.class);
		getInfo().images = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("images"), getInfo().images, ArticleImageItem.class);
		getInfo().audios = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("audios"), getInfo().audios, AlbumTrack.class);
		getInfo().dislikeInfos = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("dislike_infos"), getInfo().dislikeInfos, FeedbackInfo.class);
		// Replaces the empty searchTags list that loadLists set, this time filled from the
		// "searchtag" array.
		getInfo().searchTags = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("searchtag"), getInfo().searchTags, ChannelVideoTag.class);
		getInfo().converType = bundle.getInt("conver_type");
		getInfo().specialId = bundle.getString("special_id");
		getInfo().contentExtAudios = new ArrayList();
		JsonUtil.parseList(bundle.getJsonArray("content_ext_audios"), getInfo().contentExtAudios, AudioItem.class);
	}

	/**
	 * Light load that touches only base fields, thumbnails, videos and the source name; comment
	 * data, body text and the other body fields keep their current values.
	 */
	@Override
	public void convertQuicklyFrom(NewsItem news) {
		super.convertQuicklyFrom(news);
		loadLists(news);
		loadSourceName(news.getExtObject());
	}

	/**
	 * thumbs and videos are held as JSON strings on the NewsItem, unlike the body arrays.
	 * searchTags is reset to empty here, so a quick load never keeps tags from earlier.
	 */
	private void loadLists(NewsItem news) {
		getInfo().mediaList = new ArrayList();
		JsonUtil.parseListFromString(news.thumbs, getInfo().mediaList, ArticleLink.class);
		getInfo().videos = new ArrayList();
		JsonUtil.parseListFromString(news.videos, getInfo().videos, VideoItem.class);
		getInfo().searchTags = new ArrayList();
	}

	private void loadSourceName(JsonBag extras) {
		getInfo().sourceName = extras.getString("source_name");
	}

	/**
	 * Mirrors convertFrom: it writes every body key that convertFrom reads, and turns mediaList
	 * and videos back into JSON strings for thumbs and videos.
	 */
	@Override
	public void serializeTo(NewsItem news) {
		super.serializeTo(news);
		// This class writes card style 1; AuthorArticle and ConstellationArticle write 11 and 10.
		news.cardStyle = 1;
		news.thumbs = JsonUtil.serializeList(getInfo().mediaList).toString();
		news.videos = JsonUtil.serializeList(getInfo().videos).toString();
		news.getExtObject().put("source_name", getInfo().sourceName);
		JsonBag bundle = news.getBodyObject();
		bundle.put("cmt_cnt", getInfo().commentCount);
		bundle.put("cmt_enabled", getInfo().cmtEnabled);
		bundle.put("cmt_url", getInfo().commentUrl);
		bundle.put("content_length", getInfo().contentLength);
		bundle.put("content_type", getInfo().contentType);
		bundle.put("content", getInfo().content);
		bundle.put("daoliu_type", getInfo().daoliuType);
		bundle.put("publish_time", getInfo().publishTime);
		bundle.put("original_url", getInfo().originalUrl);
		bundle.put("summary", getInfo().summary);
		bundle.put("is_wemedia", getInfo().isWemedia);
		bundle.put("zzd_url", getInfo().zzdUrl);
		bundle.putSerializable("ad_content", getInfo().adContent);
		bundle.putSerializable("title_img_hyperlink", getInfo().titleImgHyperlink);
		bundle.put("countdown_date", getInfo().countdownDate);
		bundle.put("participant_cnt", getInfo().participantCount);
		bundle.put("avg_score", getInfo().avgScore);
		bundle.put("tags", JsonUtil.toJsonArray(getInfo().tags));
		bundle.put("category", JsonUtil.toJsonArray(getInfo().category));
		bundle.put("hot_cmts", JsonUtil.serializeList(getInfo().hotCmts));
		bundle.put("images", JsonUtil.serializeList(getInfo().images));
		bundle.put("audios", JsonUtil.serializeList(getInfo().audios));
		bundle.put("dislike_infos", JsonUtil.serializeList(getInfo().dislikeInfos));
		bundle.put("content_ext_audios",JsonUtil.serializeList(getInfo().contentExtAudios));
		bundle.put("wm_id", getInfo().wmId);
		bundle.put("name", getInfo().wmName);
		bundle.put("is_followed", getInfo().isFollowed);
		bundle.put("wm_head_url", getInfo().wmHeadUrl);
		bundle.put("searchtag", JsonUtil.serializeList(getInfo().searchTags));
		bundle.put("video_immersive_mode", getInfo().videoImmersiveMode);
		bundle.put("read_id", getInfo().readId);
		bundle.put("share_url", getInfo().shareUrl);
		bundle.putSerializable("qiqu_info", getInfo().voteInfo);
		bundle.put("conver_type", getInfo().converType);
		bundle.put("special_id", getInfo().specialId);
	}

	/**
	 * The JSON is parsed into ArticleData, and content is posted only when fulfillContent is true.
	 * optString returns "" when there is no "content" key, and postContent ignores "", so a
	 * missing body queues no write.
	 */
	public static Article fromJson(JSONObject json, boolean fulfillContent) {
		ArticleData info = ArticleData.parseArticle(json);
		Article article = new Article(info);
		if (fulfillContent) {
			String content = json.optString("content");
			// The file is keyed by the base getId, not by the local id field.
			postContent(content, article.getId());
		}
		return article;
	}

	/**
	 * The primary and secondary views return the same ArticleData object, so a change made through
	 * one is seen through the other.
	 */
	@Override
    public ItemBase getPrimaryInfo() {
	    return getInfo();
	}

	@Override
	public SpecialItemData getSecondaryInfo() {
		return getInfo();
	}

	/** The site (source) the article comes from: its site logo entry. */
	public final SourceInfo getSourceInfo() {
		return getInfo().siteLogo;
	}

	public static enum ArticlePropertyType {

		TYPE_IMAGES,
		TYPE_AUDIO,
		TYPE_VEDIO,
		TYPE_NONE;

		private ArticlePropertyType() {

		}
	}

}
