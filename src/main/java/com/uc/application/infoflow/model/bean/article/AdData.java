/*
 * Models an author card: parseAuthorCard builds one from a JSON object by first filling the shared
 * card fields through SpecialItemData.parseCommonFields and then reading the author's name, icon,
 * description, follow state, follower count, home url, wm id and summary.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import org.json.JSONObject;

public class AdData extends SpecialItemData implements InfoFlowJsonConstDef {
   public ArticleLink authorIcon;
   public String summary;
   public String desc;
   public boolean followed;
   public String homeUrl;
   public String name;
   public String wmId;
   public int followerCount;

   public static AdData parseAuthorCard(JSONObject json) {
      // The result is set only after every field has been read. A null input, or an exception
      // anywhere in the try block, gives null rather than a half-filled card.
      AdData data = null;
      if (json != null) {
         try {
            AdData parsed = new AdData();
            SpecialItemData.parseCommonFields(json, parsed);
            parsed.name = json.optString("name");
            parsed.authorIcon = ArticleLink.parseOne(json.optJSONObject("author_icon"));
            parsed.desc = json.optString("desc");
            parsed.followed = json.optBoolean("is_followed");
            parsed.followerCount = json.optInt("follower_cnt");
            parsed.homeUrl = json.optString("home_url");
            parsed.wmId = json.optString("wm_id");
            parsed.summary = json.optString("summary");
            data = parsed;
         } catch (Exception ignored) {
         }
      }

      return data;
   }
}
