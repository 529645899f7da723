/*
 * Holds one article card of the feed. parseArticle creates a new object and passes it to
 * fillArticle, which subclasses such as WeMediaItemData2 also call on their own instances.
 * fillArticle first sets the shared card fields through SpecialItemData.parseCommonFields and then
 * reads the article keys. It hands each list-valued part (links, images, videos, tags, hot
 * comments, audios, dislike reasons) to the parser of its item class. Fields this parsing never
 * writes, such as stats, flagged, extraIndex or subItems, keep their Java defaults afterwards.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.AudioItem;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleStats;
import com.uc.application.infoflow.model.bean.card.Comment;
import com.uc.application.infoflow.model.bean.card.TitleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelAdContent;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelVideoTag;
import com.uc.application.infoflow.model.bean.channelarticles.FeedbackInfo;
import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ArticleData extends SpecialItemData implements InfoFlowJsonConstDef {
   public String originalUrl;
   public String summary;
   public long publishTime;
   public String content;
   public List mediaList;
   public String commentUrl;
   public String wmId;
   public int contentType;
   public int contentLength;
   public String wmName;
   public boolean isFollowed;
   public String wmHeadUrl;
   public boolean isWemedia;
   public List videos;
   public boolean videoImmersiveMode;
   public ChannelAdContent adContent;
   public List dislikeInfos;
   public long countdownDate;
   /**
    * The -1 lasts only while nothing is parsed. fillArticle overwrites both fields with optInt,
    * which gives 0 when participant_cnt or avg_score is absent, so a parsed article with no score
    * shows 0, not -1.
    */
   public int participantCount = -1;
   public int avgScore = -1;
   public String readId;
   public String shareUrl;
   /** The two vote counters of a user's post, as the post server counts them. */
   public ArticleStats stats;
   public int daoliuType;
   public int converType;
   public String specialId;
   public String zzdUrl;
   public boolean flagged;
   public VoteInfo voteInfo;
   public String extraText;
   public int commentCount;
   public boolean cmtEnabled;
   public List searchTags;
   /** Set on articles that came from a search or tag request. */
   public boolean searchResult;


   public List audios;
   public List contentExtAudios;
   public List category;
   public List tags;
   public List hotCmts;
   public int extraIndex;
   public TitleLink titleImgHyperlink;
   public List images;
   /** The card's sub-items (SubItem), for cards that group several entries. */
   public List subItems;
   /** The article's marker, or null (see ArticleMarker). */
   public ArticleMarker marker;
   /** Image display style; 1 shows the image-set label off Wi-Fi. */
   public int imageStyle;
   /** Marks a style-30 article that the article filter (InfoFlowUtils.shouldFilterArticle) hides. */
   public boolean enabled;
   /** Order handed to a favourite saved from this article. */
   public int order;
   /** The server's extra payload of the item, handed on with the more-actions panel. */
   public String itemExtra;
   /** Card type of the item inside its card (e.g. CardTypes.AUDIO_PLAY). */
   public int subCardType;

   /**
    * parse an article card
    *
    * @param root JSONObject
    *
    * @return article data
    */
   public static ArticleData parseArticle(JSONObject root) {
      // Unlike AdData.parseAuthorCard, a null root still yields an empty ArticleData, never null.
      ArticleData data = new ArticleData();
      if (root != null) {
         fillArticle(root, data);
      }

      return data;
   }

   /**
    * Fills data in place, and a null root leaves it untouched. data must be non-null whenever root
    * is, since its fields are written directly after parseCommonFields.
    */
   public static void fillArticle(JSONObject root, ArticleData data) {
      if (root != null) {
         // Runs first so that itemType is already set when the itemType == 8 check below decides
         // on ad content.
         SpecialItemData.parseCommonFields(root, data);
         data.sourceName = root.optString("source_name");
         data.publishTime = root.optLong("publish_time");
         data.summary = root.optString("summary");
         data.contentType = root.optInt("content_type");
         data.daoliuType = root.optInt("daoliu_type");
         data.content = root.optString("content");
         data.originalUrl = root.optString("original_url");
         data.contentLength = root.optInt("content_length");
         data.commentCount = root.optInt("cmt_cnt");
         data.cmtEnabled = root.optBoolean("cmt_enabled");
         data.commentUrl = root.optString("cmt_url");
         data.zzdUrl = root.optString("zzd_url");
         // Each list parser receives the whole root object rather than a sub-array, so the keys
         // each one reads are decided inside that parser.
         data.mediaList = ArticleLink.parseList(root);
         data.images = ArticleImageItem.parseList(root);
         data.videos = VideoItem.parseList(root);
         data.searchTags = ChannelVideoTag.parseVideoTags(root);
         data.category = JsonUtil.parseStringList(root, "category");
         data.audios = AlbumTrack.parseList(root);
         data.tags = JsonUtil.parseStringList(root, "tags");
         data.hotCmts = Comment.parseHotComments(root);
         data.dislikeInfos = FeedbackInfo.parseDislikeInfos(root);
         data.isWemedia = root.optBoolean("is_wemedia");
         data.videoImmersiveMode = root.optBoolean("video_immersive_mode");
         data.readId = root.optString("read_id");
         data.shareUrl = root.optString("share_url");
         data.voteInfo = VoteInfo.parseVoteInfo(root);
         data.contentExtAudios = AudioItem.parseList(root);

         data.marker = ArticleMarker.parse(root.optJSONObject("marker"));

         JSONObject obj;
         // The author fields are read only when is_wemedia is true and wm_author is an object.
         // Otherwise wmId, wmName, isFollowed and wmHeadUrl keep their defaults. The head url
         // comes from the url of the nested author_icon object, which may also be missing.
         if (root.optBoolean("is_wemedia")) {
            obj = root.optJSONObject("wm_author");
            if (obj != null) {
               data.wmId = obj.optString("wm_id");
               data.wmName = obj.optString("name");
               data.isFollowed = obj.optBoolean("is_followed");
               // obj is reused here, so from this point it points at the icon object, not the
               // author object.
               obj = obj.optJSONObject("author_icon");
               if (obj != null) {
                  data.wmHeadUrl = obj.optString("url");
               }
            }
         }

         // Only item type 8 gets ad content parsed; for every other type adContent stays null.
         if (data.itemType == 8) {
            data.adContent = ChannelAdContent.parseAdContent(root);
         }

         data.countdownDate = root.optLong("countdown_date");
         data.titleImgHyperlink = TitleLink.fromJson(root);
         data.participantCount = root.optInt("participant_cnt");
         data.avgScore = root.optInt("avg_score");
         data.imageStyle = root.optInt("image_style");
         data.enabled = root.optBoolean("enabled");
         data.order = root.optInt("order");
         data.itemExtra = root.optString("item_extra");
         data.subCardType = root.optInt("sub_card_type");
      }

   }
}
