/*
 * Holds a card of updated we-media authors. parseWeMediaUpdate reads the card's own fields, then
 * builds a WeMediaItemData for each object in wemedias through parseWeMediaAuthor. That method
 * parses the author's articles with WeMediaItemData2.parseWeMediaArticle, which copies the
 * author's fields into each article. Non-object entries in either array are skipped.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.WeMediaItemData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeMediaData extends SpecialItemData {
   public String urlDesc;
   public String recoDesc;
   public int totalUpdateCount;
   public List wemediaItems = new ArrayList();

   public static WeMediaData parseWeMediaUpdate(JSONObject json) {
      WeMediaData data = new WeMediaData();
      if (json != null) {
         SpecialItemData.parseCommonFields(json, data);
         data.totalUpdateCount = json.optInt("total_update_cnt");
         data.recoDesc = json.optString("reco_desc");
         data.urlDesc = json.optString("url_desc");
         JSONArray arr = json.optJSONArray("wemedias");
         if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
               JSONObject obj = arr.optJSONObject(i);
               if (obj != null) {
                  WeMediaItemData item = parseWeMediaAuthor(obj);
                  if (item != null) {
                     // The author item's linkUrl and coverUrl take this card's reco_desc and
                     // url_desc text.
                     item.linkUrl = data.recoDesc;
                     item.coverUrl = data.urlDesc;
                     data.wemediaItems.add(item);
                  }
               }
            }
         }
      }

      return data;
   }

   /**
    * Returns null only for a null object, a case the caller already filters out.
    */
   private static WeMediaItemData parseWeMediaAuthor(JSONObject json) {
      if (json == null) {
         return null;
      } else {
         WeMediaItemData data = new WeMediaItemData();
         JSONObject iconObj = json.optJSONObject("author_icon");
         if (iconObj != null) {
            ArticleLink link = new ArticleLink();
            link.parseFrom(iconObj);
            data.image = link;
         }

         data.name = json.optString("name");
         data.desc = json.optString("desc");
         // WeMediaItemData fields are reused for author data under their own names: order holds
         // update_cnt, hot holds is_followed, count holds follower_cnt and label holds home_url.
         // parseWeMediaArticle reads them back by these names.
         data.order = json.optInt("update_cnt");
         data.hot = json.optBoolean("is_followed");
         data.count = json.optInt("follower_cnt");
         data.label = json.optString("home_url");
         data.tag = json.optString("tag");
         // Articles are parsed after every author field above is set, because each article copies
         // those fields when it is built.
         JSONArray itemsArr = json.optJSONArray("items");
         List list = new ArrayList();
         // items is assigned only when the array has entries, so an author without articles leaves
         // items as WeMediaItemData starts it.
         if (itemsArr != null && itemsArr.length() > 0) {
            for (int i = 0; i < itemsArr.length(); i++) {
               JSONObject itemObj = itemsArr.optJSONObject(i);
               if (itemObj != null) {
                  WeMediaItemData2 item = WeMediaItemData2.parseWeMediaArticle(itemObj, data);
                  list.add(item);
               }
            }

            data.items = list;
         }

         return data;
      }
   }
}
