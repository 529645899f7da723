/*
 * Vote card backed by TopicData, holding a topic id, a thumbnail, and the descriptions and vote
 * counts of the two sides. The six fields go into the NewsItem body object under card style 3 and
 * are read back from the same keys. The getters cast content to TopicData, which holds because the
 * constructors only accept that type.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.TopicData;
import com.uc.application.infoflow.model.bean.json.NewsItem;

public final class TopicVoteCard extends ArticleBase {
   public TopicVoteCard() {
      this(new TopicData());
   }

   public TopicVoteCard(TopicData data) {
      super(data);
   }

   public final String getNegativeDesc() {
      return ((TopicData)this.content).negativeDesc;
   }

   public final int getNegativeVotes() {
      return ((TopicData)this.content).negativeVotes;
   }

   public final String getPositiveDesc() {
      return ((TopicData)this.content).positiveDesc;
   }

   public final int getPositiveVotes() {
      return ((TopicData)this.content).positiveVotes;
   }

   public final String getTopicThumbnail() {
      return ((TopicData)this.content).topicThumbnail;
   }

   /**
    * Returns the content itself, not a copy, so changes made through it change this card.
    */
   public final TopicData getTopicInfo() {
      return (TopicData)this.content;
   }

   @Override
   public final void serializeTo(NewsItem item) {
      super.serializeTo(item);
      // The base fields are written first; these six body keys must match the ones convertFrom
      // reads, or the values are lost on reload.
      item.cardStyle = 3;
      item.getBodyObject().put("topic_id", ((TopicData)this.content).topicId);
      item.getBodyObject().put("topic_thumbnail", ((TopicData)this.content).topicThumbnail);
      item.getBodyObject().put("negative_desc", ((TopicData)this.content).negativeDesc);
      item.getBodyObject().put("positive_desc", ((TopicData)this.content).positiveDesc);
      item.getBodyObject().put("negative_votes", ((TopicData)this.content).negativeVotes);
      item.getBodyObject().put("positive_votes", ((TopicData)this.content).positiveVotes);
   }

   @Override
   public final void convertFrom(NewsItem item) {
      // The base fields are bound before the topic fields; the vote counts are read as ints and
      // the other four as strings.
      super.convertFrom(item);
      ((TopicData)this.content).topicId = item.getBodyObject().getString("topic_id");
      ((TopicData)this.content).topicThumbnail = item.getBodyObject().getString("topic_thumbnail");
      ((TopicData)this.content).negativeDesc = item.getBodyObject().getString("negative_desc");
      ((TopicData)this.content).positiveDesc = item.getBodyObject().getString("positive_desc");
      ((TopicData)this.content).negativeVotes = item.getBodyObject().getInt("negative_votes");
      ((TopicData)this.content).positiveVotes = item.getBodyObject().getInt("positive_votes");
   }

   @Override
   public final void convertQuicklyFrom(NewsItem item) {
      // Quick conversion runs the full parse, so quickConverted ends false and source is not kept.
      this.convertFrom(item);
   }

   @Override
   public final SpecialItemData getData() {
      return (TopicData)this.content;
   }

   @Override
   public final SpecialItemData getInfo() {
      return (TopicData)this.content;
   }
}
