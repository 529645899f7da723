/*
 * Container card backed by WeMediaData that can be split into two derived cards: a RecoDescCard
 * holding the recommendation description and a UrlCard holding the url and its description. Both
 * derived cards take the container id as their parent and a prefixed id of their own. Each
 * serializes to NewsItem under its own card style, with its fields in the body object.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.WeMediaData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.CardTypes;

import java.util.List;

public final class RecoContainerCard extends ArticleBase {
   public RecoContainerCard() {
      this(new WeMediaData());
   }

   /**
    * The constructors only accept WeMediaData, and the casts in the accessors below depend on
    * content staying that type.
    */
   public RecoContainerCard(WeMediaData data) {
      super(data);
   }

   private String getRecoDesc() {
      return ((WeMediaData)this.content).recoDesc;
   }

   public final List getItems() {
      return ((WeMediaData)this.content).wemediaItems;
   }

   @Override
   public final SpecialItemData getData() {
      return (WeMediaData)this.content;
   }

   @Override
   public final SpecialItemData getInfo() {
      return (WeMediaData)this.content;
   }

   public final RecoContainerCard.RecoDescCard toRecoCard() {
      // Returns null when the description is null or empty, so callers must handle a missing card;
      // otherwise a container id "42" gives card id "h42" with parent "42".
      RecoContainerCard.RecoDescCard card;
      if(TextUtils.isEmpty(this.getRecoDesc())) {
         card = null;
      } else {
         card = new RecoContainerCard.RecoDescCard();
         card.recoDesc = this.getRecoDesc();
         card.setParentId(this.getId());
         card.setId("h" + this.getId());
         card.strategy = this.getInfo().strategy;
      }

      return card;
   }

   public final RecoContainerCard.UrlCard toUrlCard() {
      // Unlike toRecoCard, this always builds a card, even when the url is empty; its id gets the
      // "f" prefix, so container "42" yields "f42".
      RecoContainerCard.UrlCard card = new RecoContainerCard.UrlCard();
      card.setParentId(this.getId());
      card.setId("f" + this.getId());
      card.url = this.getUrl();
      card.urlDesc = ((WeMediaData)this.content).urlDesc;
      card.strategy = this.getInfo().strategy;
      return card;
   }

   public static final class UrlCard extends BaseChannelArticle {
      public int strategy;
      public String url;
      public String urlDesc;

      /**
       * The type comes from this override, not from the cardType field, which stays -1 for this
       * class.
       */
      @Override
      public final int getCardType() {
         return CardTypes.URL;
      }

      @Override
      public final boolean isDisplayable() {
         return false;
      }

      @Override
      public final void serializeTo(NewsItem item) {
         super.serializeTo(item);
         // Style 8 marks a url card; RecoDescCard uses 7.
         item.cardStyle = 8;
         item.getBodyObject().put("url", this.url);
         item.getBodyObject().put("url_desc", this.urlDesc);
         item.getBodyObject().put("strategy", this.strategy);
      }

      @Override
      public final void convertFrom(NewsItem item) {
         super.convertFrom(item);
         this.url = item.getBodyObject().getString("url");
         this.urlDesc = item.getBodyObject().getString("url_desc");
         this.strategy = item.getBodyObject().getInt("strategy");
      }

      /**
       * Runs the full conversion, so quickConverted ends false and source is not kept for this
       * card.
       */
      @Override
      public final void convertQuicklyFrom(NewsItem item) {
         this.convertFrom(item);
      }
   }

   public static final class RecoDescCard extends BaseChannelArticle {
      public String recoDesc;
      public int strategy;

      @Override
      public final int getCardType() {
         return CardTypes.RECO_DESC;
      }

      @Override
      public final boolean isListStyle() {
         return true;
      }

      @Override
      public final void serializeTo(NewsItem item) {
         super.serializeTo(item);
         item.cardStyle = 7;
         item.getBodyObject().put("reco_desc", this.recoDesc);
         item.getBodyObject().put("strategy", this.strategy);
      }

      @Override
      public final void convertFrom(NewsItem item) {
         super.convertFrom(item);
         this.recoDesc = item.getBodyObject().getString("reco_desc");
         this.strategy = item.getBodyObject().getInt("strategy");
      }

      @Override
      public final void convertQuicklyFrom(NewsItem item) {
         this.convertFrom(item);
      }
   }
}
