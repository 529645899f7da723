package com.uc.application.infoflow.model.bean.article;

import org.json.JSONObject;

/**
 * The marker of an article ("marker": {"type":..,"text":..}): types 2 and 4 ask for the
 * highlighted card style (HighlightStrategy).
 */
public final class ArticleMarker {
   public int type;
   public String text;

   /** Null when the JSON has no marker object. */
   public static ArticleMarker parse(JSONObject json) {
      if (json == null) {
         return null;
      }
      ArticleMarker marker = new ArticleMarker();
      marker.type = json.optInt("type");
      marker.text = json.optString("text");
      return marker;
   }
}
