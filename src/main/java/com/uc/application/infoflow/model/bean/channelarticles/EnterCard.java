/*
 * Entry card derived from a SpecialArticle, carrying its title, url and a description. It is never
 * displayable and round-trips through NewsItem with card style 6 and the description in the ext
 * object.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.CardTypes;

public final class EnterCard extends AbstractArticle {
   public String enterDesc;

   public EnterCard() {
      this.cardType = CardTypes.ENTER;
   }

   public static EnterCard fromArticle(SpecialArticle article) {
      // Ids derive from the source: an article with id "123" yields card id "f123" with parent id
      // "123", so under equals the card never matches its article.
      EnterCard card = new EnterCard();
      card.setId("f" + article.getId());
      card.setParentId(article.getId());
      card.setGrabTime(article.getGrabTime());
      card.setCategory(article.getCategory());
      card.setUrl(article.getUrl());
      card.setHasUrl(article.getInfo().hasUrl);
      card.setTitle(article.getInfo().title);
      card.enterDesc = article.getEnterDesc();
      card.getInfo().guangzhouArticle = article.getChannelData().guangzhouArticle;
      return card;
   }

   private void bindEnterFields(NewsItem item) {
      this.setTitle(item.title);
      // The description lives in the ext fields, not the ordinary fields, matching serializeTo.
      this.enterDesc = item.getExtObject().getString("enter_desc");
      this.setUrl(item.url);
   }

   @Override
   public final boolean isDisplayable() {
      return false;
   }

   @Override
   public final void serializeTo(NewsItem item) {
      super.serializeTo(item);
      // The super call writes the base fields first; the style and entry fields are then added to
      // the item.
      item.cardStyle = 6;
      item.title = this.getInfo().title;
      item.getExtObject().put("enter_desc", this.enterDesc);
      item.url = this.getUrl();
   }

   @Override
   public final void convertFrom(NewsItem item) {
      super.convertFrom(item);
      this.bindEnterFields(item);
   }

   @Override
   public final void convertQuicklyFrom(NewsItem item) {
      super.convertQuicklyFrom(item);
      this.bindEnterFields(item);
   }
}
