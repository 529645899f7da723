/*
 * Wraps one feed card's ItemBase content together with list-level state such as card type, fetch
 * time, tag, sort order and channel, and maps it to and from a NewsItem record. serializeTo writes
 * the id, parent id, online flag, category and two flagged values into the item, and convertFrom
 * or convertQuicklyFrom read the same keys back. Subclasses call the super method first and then
 * add their own fields. equals and hashCode identify a card by its content id alone.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.INewsDataSerializable;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.json.NewsItem;
import com.uc.application.infoflow.model.bean.json.JsonBag;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

public abstract class BaseChannelArticle implements INewsDataSerializable, InfoFlowJsonConstDef {
   /**
    * Stays -1 unless a subclass constructor assigns a type; UrlCard and RecoDescCard override
    * getCardType instead and leave this field at -1.
    */
   public int cardType = -1;
   protected ItemBase content;
   /**
    * Stays -1 until setFetchTime is called. Like the tag, sort order and channel id, serializeTo
    * does not write it, so it is lost in a round trip through NewsItem.
    */
   private long fetchTime = -1L;
   private String mTag;
   /**
    * True only after convertQuicklyFrom; convertFrom sets it back to false.
    */
   public boolean quickConverted;
   public int sortOrder;
   public NewsItem source;
   /** The channel the card was loaded in (0 until the list sets it). */
   public long channelId;

   public BaseChannelArticle() {
      // The default content is a plain ArticleData; subclasses that need a richer content type
      // pass it to the other constructor.
      this(new ArticleData());
   }

   public BaseChannelArticle(ItemBase content) {
      this.content = content;
   }

   /**
    * Reads the fields shared by every card kind from the item's top-level fields and its body
    * object; guangzhou_article comes from the body, which is where serializeTo puts it.
    */
   private void bindFields(NewsItem item) {
      this.content.id = item.newsId;
      this.content.parentId = item.aggId;
      // readCount holds the online state: 1 = online, 2 = offline
      this.content.online = item.readCount == 1;
      this.content.category = item.category;
      this.content.guangzhouArticle = item.getBodyObject().getBoolean("guangzhou_article");
   }

   /**
    * grab_time is read from the stat object, not the body, because that is where serializeTo
    * writes it.
    */
   private void bindGrabTime(JsonBag longFields) {
      this.content.grabTime = longFields.getLong("grab_time");
   }

   @Override
   public boolean equals(Object other) {
      // Compares ids only; hashCode is derived from the id to match.
      return other instanceof BaseChannelArticle?TextUtils.equals(this.content.id, ((BaseChannelArticle)other).content.id):false;
   }

   /**
    * A null id hashes to 0, and TextUtils.equals treats two null ids as equal, so all id-less
    * cards compare equal and share one hash.
    */
   @Override
   public int hashCode() {
      return this.content.id == null ? 0 : this.content.id.hashCode();
   }

   public int getCardType() {
      return this.cardType;
   }

   public final String getCategory() {
      return this.content.category;
   }

   public ItemBase getData() {
      return this.content;
   }

   public long getFetchTime() {
      return this.fetchTime;
   }

   public final long getGrabTime() {
      return this.content.grabTime;
   }

   public final String getId() {
      return this.content.id;
   }

   public final String getRecoId() {
      return this.content.recoId;
   }

   /** The server's item type of the card (0 for content that carries none). */
   public final int getItemType() {
      return this.content instanceof SpecialItemData ? ((SpecialItemData) this.content).itemType : 0;
   }

   public final String getParentId() {
      return this.content.parentId;
   }

   public String getTag() {
      return this.mTag;
   }

   public boolean isListStyle() {
      return false;
   }

   public final boolean isOnline() {
      return this.content.online;
   }

   public boolean isDisplayable() {
      return true;
   }

   public final void setCategory(String category) {
      this.content.category = category;
   }

   public final void setGrabTime(long grabTime) {
      this.content.grabTime = grabTime;
   }

   public final void setId(String id) {
      this.content.id = id;
   }

   public void setOnline(boolean online) {
      this.content.online = online;
   }

   public final void setPosition(int position) {
      getData().position = position;
   }

   public final void setWeight(int weight) {
      getData().weight = weight;
   }

   public final void setParentId(String parentId) {
      this.content.parentId = parentId;
   }

   public void setTag(String tag) {
      this.mTag = tag;
   }

   /**
    * Writes only the base fields. The online flag becomes readCount 1 or 2, grab_time goes to the
    * stat object and guangzhou_article goes to the body object, the same split the binding methods
    * read back.
    */
   @Override
   public void serializeTo(NewsItem item) {
      item.newsId = this.content.id;
      item.aggId = this.content.parentId;
      item.readCount = this.content.online?1:2;
      item.category = this.content.category;
      item.getBodyObject().put("guangzhou_article", this.content.guangzhouArticle);
      item.getStatObject().put("grab_time", this.content.grabTime);
   }

   @Override
   public void convertFrom(NewsItem item) {
      this.bindFields(item);
      this.bindGrabTime(item.getStatObject());
      this.quickConverted = false;
   }

   // Quick conversion keeps the source item for a later full conversion.
   @Override
   public void convertQuicklyFrom(NewsItem item) {
      this.bindFields(item);
      this.bindGrabTime(item.getStatObject());
      this.quickConverted = true;
      this.source = item;
   }

   public final void setChannelId(long channelId) {
      this.channelId = channelId;
   }

   public void setFetchTime(long time) {
      this.fetchTime = time;
   }
}
