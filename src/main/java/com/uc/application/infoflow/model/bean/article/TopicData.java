/*
 * Holds a topic vote card. parseVote returns null for a null object. Otherwise it returns the
 * common card fields plus the topic id, the thumbnail, and the description and vote count of the
 * positive and the negative side.
 */
package com.uc.application.infoflow.model.bean.article;

import org.json.JSONObject;

public class TopicData extends SpecialItemData {
   public String topicThumbnail;
   public int negativeVotes;
   public String topicId;
   public String positiveDesc;
   public String negativeDesc;
   public int positiveVotes;

   public static TopicData parseVote(JSONObject json) {
      TopicData data = null;
      if (json != null) {
         data = new TopicData();
         SpecialItemData.parseCommonFields(json, data);
         data.topicId = json.optString("topic_id");
         data.topicThumbnail = json.optString("topic_thumbnail");
         data.negativeDesc = json.optString("negative_desc");
         data.positiveDesc = json.optString("positive_desc");
         data.negativeVotes = json.optInt("negative_votes");
         data.positiveVotes = json.optInt("positive_votes");
      }

      return data;
   }
}
