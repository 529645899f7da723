/*
 * Tagged image card split off from a SpecialArticle, carrying its title, url, tags, title image
 * link and image list. fromArticle builds it from the article and toArticle copies the fields
 * back. serializeTo and convertFrom store the fields in a NewsItem with card style 5, with the
 * lists as JSON in the body object. The list and link fields are passed by reference in both
 * directions, so the card and the article share them.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class TaggedImagesCard extends AbstractArticle {
   private List imageList;
   public List tags;
   public LinkCard titleImageLink;

   public TaggedImagesCard() {
      this.cardType = CardTypes.TAGGED_IMAGES;
   }

   private void bindTaggedFields(NewsItem item) {
      this.setTitle(item.title);
      this.setUrl(item.url);
   }

   public static TaggedImagesCard fromArticle(SpecialArticle article) {
      TaggedImagesCard card = new TaggedImagesCard();
      // The card id is the article id prefixed with "h", and the parent id keeps the plain article
      // id; toArticle relies on that parent id to restore the article id.
      card.setId("h" + article.getId());
      card.setParentId(article.getId());
      card.setGrabTime(article.getGrabTime());
      card.setCategory(article.getCategory());
      card.setTitle(article.getInfo().title);
      // The article url is used only if it is non-empty and hasUrl is set. With url "" or hasUrl
      // false, it tries the first item instead, and if there is no usable item the url stays
      // unset.
      if (!TextUtils.isEmpty(article.getUrl()) && article.getInfo().hasUrl) {
         card.setUrl(article.getUrl());
      } else {
         // Fall back to the url of the first item
         List items = article.getItems();
         if (items != null && items.size() > 0) {
            SpecialItemData firstItem = (SpecialItemData)items.get(0);
            if (firstItem != null) {
               card.setUrl(firstItem.url);
            }
         }
      }

      card.setLayoutType(article.getInfo().layoutType);
      // The grouping strategies (Type38/66/67/68/75/100GroupMerger) know a group by its header's style.
      card.getSecondaryInfo().styleType = article.getSecondaryInfo().styleType;
      card.setDisplayFlag(article.getInfo().displayFlag);
      card.setExtraFlag(article.getInfo().extraFlag);
      card.setShowMark(article.getInfo().showMark);
      card.tags = article.getChannelData().tags;
      card.setHotFlag(article.getInfo().hotFlag);
      card.titleImageLink = article.getTitleImageLink();
      card.setHasUrl(article.getInfo().hasUrl);
      card.imageList = article.getImages();
      card.getInfo().guangzhouArticle = article.getChannelData().guangzhouArticle;
      return card;
   }

   @Override
   public final boolean isListStyle() {
      return true;
   }

   @Override
   public final void serializeTo(NewsItem item) {
      super.serializeTo(item);
      item.cardStyle = 5;
      item.title = this.getInfo().title;
      item.url = this.getUrl();
      item.getBodyObject().put("tags", JsonUtil.toJsonArray(this.tags));
      item.getBodyObject().put("title_img_hyperlink", JsonUtil.serializeObject(this.titleImageLink));
      item.getBodyObject().put("images", JsonUtil.serializeList(this.imageList));
   }

   @Override
   public final void convertFrom(NewsItem item) {
      super.convertFrom(item);
      this.bindTaggedFields(item);
      // Every full conversion makes fresh lists and a fresh link, so values from an earlier
      // conversion are replaced rather than merged.
      this.tags = new ArrayList();
      JsonUtil.parseStringList(item.getBodyObject().getJsonArray("tags"), this.tags);
      this.titleImageLink = new LinkCard();
      this.titleImageLink.parseFrom(item.getBodyObject().getJsonObject("title_img_hyperlink"));
      this.imageList = new ArrayList();
      JsonUtil.parseList(item.getBodyObject().getJsonArray("images"), this.imageList, ArticleImageItem.class);
   }

   @Override
   public final void convertQuicklyFrom(NewsItem item) {
      // Only title and url are bound here. Tags, the title image link and images keep their
      // previous values, which are null on a new card.
      super.convertQuicklyFrom(item);
      this.bindTaggedFields(item);
   }

   public final void toArticle(SpecialArticle article) {
      article.setGrabTime(this.getGrabTime());
      article.setCategory(this.getCategory());
      article.setTitle(this.getInfo().title);
      article.setUrl(this.getUrl());
      article.setLayoutType(this.getInfo().layoutType);
      article.getSecondaryInfo().styleType = this.getSecondaryInfo().styleType;
      article.setDisplayFlag(this.getInfo().displayFlag);
      article.setExtraFlag(this.getInfo().extraFlag);
      article.setShowMark(this.getInfo().showMark);
      article.getChannelData().tags = this.tags;
      article.setOnline(this.isOnline());
      // Both the id and the parent id come from this card's parent id, which undoes the "h"
      // prefix: card "h7" with parent "7" gives an article with id "7".
      article.setId(this.getParentId());
      article.setFetchTime(this.getFetchTime());
      article.setHotFlag(this.getInfo().hotFlag);
      article.setParentId(this.getParentId());
      article.setHasUrl(this.getInfo().hasUrl);
      article.getChannelData().imageList = this.imageList;
      article.getChannelData().titleImageLink = this.titleImageLink;
      article.getChannelData().guangzhouArticle = this.getInfo().guangzhouArticle;
   }
}
