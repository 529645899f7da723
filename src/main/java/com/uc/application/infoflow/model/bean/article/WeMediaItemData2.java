/*
 * An article that carries a copy of its we-media author's data. parseWeMediaArticle fills the
 * article part through ArticleData.fillArticle and then copies fields from the given
 * WeMediaItemData.
 */
package com.uc.application.infoflow.model.bean.article;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.WeMediaItemData;

import org.json.JSONObject;

public class WeMediaItemData2 extends ArticleData {
   public ArticleLink authorIcon;
   public String recoDesc;
   public String urlDesc;
   public String desc;
   public boolean authorFollowed;
   public int followerCount;
   public String name;
   public int updateCount;
   public boolean showDislike;
   public String homeUrl;
   public String tag;

   public static WeMediaItemData2 parseWeMediaArticle(JSONObject json, WeMediaItemData authorData) {
      WeMediaItemData2 data = new WeMediaItemData2();
      if (json != null) {
         ArticleData.fillArticle(json, data);
         // authorData must be non-null whenever json is. Its fields map back as follows: order to
         // updateCount, hot to authorFollowed, count to followerCount, label to homeUrl, and
         // linkUrl and coverUrl to recoDesc and urlDesc. A null json gives an empty article with
         // nothing copied.
         data.updateCount = authorData.order;
         data.name = authorData.name;
         data.authorIcon = authorData.image;
         data.desc = authorData.desc;
         data.recoDesc = authorData.linkUrl;
         data.urlDesc = authorData.coverUrl;
         data.authorFollowed = authorData.hot;
         data.followerCount = authorData.count;
         data.homeUrl = authorData.label;
         data.tag = authorData.tag;
      }

      return data;
   }
}
