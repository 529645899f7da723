/*
 * Card backed by SportLiveData, whose content is a list of sports matches. It is stored in a
 * NewsItem with card style 2 and the list as a JSON array under sportlives in the body object.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.SportsMatch;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.SportLiveData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.List;

public final class SportLivesCard extends ArticleBase {
   public SportLivesCard() {
      this(new SportLiveData());
   }

   public SportLivesCard(SportLiveData data) {
      super(data);
   }

   public final List getSportLives() {
      return ((SportLiveData)this.content).games;
   }

   @Override
   public final void serializeTo(NewsItem item) {
      super.serializeTo(item);
      item.cardStyle = 2;
      item.getBodyObject().put("sportlives", JsonUtil.serializeList(((SportLiveData)this.content).games));
   }

   @Override
   public final void convertFrom(NewsItem item) {
      super.convertFrom(item);
      // After the base fields are read, each array entry is parsed as a SportsMatch into the games
      // list held by the content.
      JsonUtil.parseList(item.getBodyObject().getJsonArray("sportlives"), ((SportLiveData)this.content).games, SportsMatch.class);
   }

   @Override
   public final void convertQuicklyFrom(NewsItem item) {
      // There is no quick path: the full parse runs, leaving quickConverted false and source
      // unset.
      this.convertFrom(item);
   }

   @Override
   public final SpecialItemData getData() {
      return (SportLiveData)this.content;
   }

   @Override
   public final SpecialItemData getInfo() {
      return (SportLiveData)this.content;
   }
}
