/*
 * Carries one page of channel articles together with its page index and whether more pages follow.
 */
package com.uc.application.infoflow.model.localcard;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

public final class ChannelArticleResult {
   public BaseChannelArticle articles;
   public int pageIndex;
   public boolean hasMore;
}
