package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.AudioItem;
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
   public List images;
   public String cmtUrl;
   public String wmId;
   public int contentType;
   public int contentLength;
   public String wmName;
   public boolean followed;
   public String wmIconUrl;
   public boolean isWemedia;
   public List relatedItems;
   public boolean videoImmersive;
   public ChannelAdContent liveInfo;
   public List topics;
   public long countdownDate;
   /**
    * These -1 defaults last only if fillArticle never runs, because it writes 0 for a missing
    * participant_cnt or avg_score.
    */
   public int participantCount = -1;
   public int avgScore = -1;
   public String readId;
   public String shareUrl;
   public int daoliuType;
   public String zzdUrl;
   public boolean flagged;
   public VoteInfo extraInfo;
   public String extraText;
   public String sourceName;
   public int commentCount;
   public boolean cmtEnabled;
   public List cards;


   public List gameBoxes;
   public List votes;
   public List categories;
   public List tags;
   public List categoryInfos;
   public int extraIndex;
   public TitleLink wemediaUpdate;
   public List authorCards;

   /**
    * parse an article card
    *
    * @param root JSONObject
    *
    * @return article data
    */
   public static ArticleData parseArticle(JSONObject root) {
      // A null root gives an object with field defaults, never null.
      ArticleData data = new ArticleData();
      if (root != null) {
         fillArticle(root, data);
      }

      return data;
   }

   /**
    * data must not be null, and a null root leaves data unchanged. Common fields go first because
    * the itemType check below depends on them.
    */
   public static void fillArticle(JSONObject root, ArticleData data) {
      if (root != null) {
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
         data.cmtUrl = root.optString("cmt_url");
         data.zzdUrl = root.optString("zzd_url");
         data.images = ArticleLink.parseList(root);
         data.authorCards = ArticleImageItem.parseList(root);
         data.relatedItems = VideoItem.parseList(root);
         data.cards = ChannelVideoTag.parseVideoTags(root);
         data.categories = JsonUtil.parseStringList(root, "category");
         data.gameBoxes = AlbumTrack.parseList(root);
         data.tags = JsonUtil.parseStringList(root, "tags");
         data.categoryInfos = Comment.parseHotComments(root);
         data.topics = FeedbackInfo.parseDislikeInfos(root);
         data.isWemedia = root.optBoolean("is_wemedia");
         data.videoImmersive = root.optBoolean("video_immersive_mode");
         data.readId = root.optString("read_id");
         data.shareUrl = root.optString("share_url");
         data.extraInfo = VoteInfo.parseVoteInfo(root);
         data.votes = AudioItem.parseList(root);

         JSONObject obj;
         // Author details are read only when is_wemedia is true. Otherwise wmId, wmName, followed
         // and wmIconUrl keep their prior values.
         if (root.optBoolean("is_wemedia")) {
            obj = root.optJSONObject("wm_author");
            if (obj != null) {
               data.wmId = obj.optString("wm_id");
               data.wmName = obj.optString("name");
               data.followed = obj.optBoolean("is_followed");
               // obj is reused for the nested icon, so wm_author itself is no longer referenced
               // after this line.
               obj = obj.optJSONObject("author_icon");
               if (obj != null) {
                  data.wmIconUrl = obj.optString("url");
               }
            }
         }

         // itemType comes from parseCommonFields above, and live info is parsed only for type 8.
         if (data.itemType == 8) {
            data.liveInfo = ChannelAdContent.parseAdContent(root);
         }

         data.countdownDate = root.optLong("countdown_date");
         data.wemediaUpdate = TitleLink.fromJson(root);
         data.participantCount = root.optInt("participant_cnt");
         data.avgScore = root.optInt("avg_score");
      }

   }
}
