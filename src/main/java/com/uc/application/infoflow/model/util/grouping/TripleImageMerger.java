/*
 * Pairs up feed articles whose secondary style is one of the three abreast styles and replaces
 * each pair with a single multi-card article of the triple-image card type. arrange first scans
 * for any match and leaves lists of three or fewer entries untouched. It then rebuilds the list in
 * one pass. isTripleImageArticle is the shared test for both passes.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MultiCardArticle;
import com.uc.application.infoflow.model.util.CardTypes;

import com.uc.application.infoflow.model.util.InfoFlowConstDef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TripleImageMerger extends SlotStrategy {
    /**
     * Anything that is not an Article, null included, fails the test and is passed through
     * unchanged.
     */
    private static boolean isTripleImageArticle(BaseChannelArticle article) {
        boolean isTripleImage = (article instanceof Article) && (((Article) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_ABREAST_GIF || ((Article) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_ABREAST_VIDEO || ((Article) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_ABREAST_IMAGE);
        return isTripleImage;
    }

    /**
     * Matches pair up in order even with other articles between them, and the merged card lands
     * where the second match was; for example [A, T1, B, T2, T3] becomes [A, B, M, T3], with M
     * holding the infos of T1 and T2.
     */
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasTripleImage = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                if (isTripleImageArticle((BaseChannelArticle) it.next())) {
                    hasTripleImage = true;
                    break;
                }
            }
        }
        if (hasTripleImage) {
            List newArticleList = new ArrayList();
            List items = null;
            BaseChannelArticle pending = null;
            int pendingIndex = 0;
            Iterator it2 = articleList.iterator();
            // Every two matching articles are merged into one multi-card article.
            while (it2.hasNext()) {
                BaseChannelArticle la = (BaseChannelArticle) it2.next();
                if (isTripleImageArticle(la)) {
                    if (items == null) {
                        items = new ArrayList();
                        pending = la;
                        // pendingIndex records where the first match of an open pair would have
                        // stood, so it can be reinserted there if no partner follows.
                        pendingIndex = newArticleList.size();
                    }
                    // Only each article's info object goes into the merged card, not the article
                    // itself.
                    items.add(((Article) la).getInfo());
                    if (items.size() >= 2) {
                        MultiCardArticle multiCardArticle = new MultiCardArticle();
                        multiCardArticle.getCardInfo().items = items;
                        multiCardArticle.cardType = CardTypes.TRIPLE_IMAGE_CARD;
                        // The merged card takes the id and parent id of the second article of its
                        // pair.
                        multiCardArticle.setId(la.getId());
                        multiCardArticle.setParentId(la.getParentId());
                        newArticleList.add(multiCardArticle);
                        // After the loop, an unpaired final match is kept unmerged at its own
                        // position.
                        items = null;
                    }
                } else {
                    newArticleList.add(la);
                }
            }
            if (items != null) {
                newArticleList.add(pendingIndex, pending);
            }
            // Clearing and refilling the same list lets the caller keep its reference.
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
