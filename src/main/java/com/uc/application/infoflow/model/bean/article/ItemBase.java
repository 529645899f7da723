package com.uc.application.infoflow.model.bean.article;

/**
 * parseCommonFields sets id, grabTime and recoId; the other fields keep their defaults until the
 * card or its stored row sets them.
 */
public class ItemBase {
   public boolean hidden;
   public String id;
   public String previewUrl = null;
   public long grabTime;
   public String recoId;
   public boolean pinned;
   /** Id of the card this item belongs to, when it is part of a group. */
   public String parentId;
   public boolean online;
   public String category;
   public boolean guangzhouArticle;
   /** Set for cards the behaviour log must not report (ads, operations cards). */
   public boolean disableStat;
   /** The server's opaque stat payload of the card, echoed in its behaviour-log records. */
   public String statInfo;
   /** Position the server gave the card in the list (ArticleListManager sets it from the response). */
   public int position;
   /** Weight of a grouped card; grouped we-media items get 5000. */
   public int weight;
   /** Id of the card's current video play, made anew each time the immersion list moves to it. */
   public String playId;
}
