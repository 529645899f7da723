package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic made by Type100TopicMerger from a style-100 header card and the articles after it: the
 * header's title and source, the first article's title as subtitle, and the articles themselves.
 */
public final class TopicGroupArticle extends AbstractArticle {
   public String title;
   public String sourceName;
   public String subtitle;
   public final List<Article> articles = new ArrayList<Article>();

   public TopicGroupArticle() {
      this.cardType = CardTypes.TOPIC;
   }
}
