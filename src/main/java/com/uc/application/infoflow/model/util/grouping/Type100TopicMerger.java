/*
 * Folds each independent-special tagged-images header and the Article items after it into one
 * TopicGroupArticle, rebuilding the list in place. The first pass skips all work unless the list
 * has more than three entries and holds an ArticleBase of that style. The second pass carries tga
 * and isInGroup across iterations: a header opens a topic, Articles fill it, and an enter card or
 * the list's last entry closes it.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicGroupArticle;

import com.uc.application.infoflow.model.util.InfoFlowConstDef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Type100TopicMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasType100 = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean type100 = (ad instanceof ArticleBase) && ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_INDEPENDENT_SPECIAL;
                if (type100) {
                    hasType100 = true;
                    break;
                }
            }
        }
        if (hasType100) {
            BaseChannelArticle la;
            List newArticleList = new ArrayList();
            TopicGroupArticle tga = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-100 header opens a topic; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                la = (BaseChannelArticle) it2.next();
                // True only for a TaggedImagesCard with the independent-special style; the header
                // itself is never copied to the output.
                if (!(!(la instanceof TaggedImagesCard) || ((TaggedImagesCard) la).getSecondaryInfo().styleType != InfoFlowConstDef.STYLE_TYPE_INDEPENDENT_SPECIAL)) {
                    tga = new TopicGroupArticle();
                    // The topic's id comes from the header's parent id, while its parent id is set
                    // later from the closing card.
                    tga.setId(la.getParentId());
                    tga.title = ((TaggedImagesCard) la).getSecondaryInfo().title;
                    tga.sourceName = ((TaggedImagesCard) la).getSecondaryInfo().sourceName;
                    tga.setGrabTime(la.getGrabTime());
                    isInGroup = true;
                } else if (isInGroup && (la instanceof Article)) {
                    if (tga != null) {
                        tga.articles.add((Article) la);
                        // The subtitle is taken from the first collected article only.
                        if (tga.subtitle == null) {
                            tga.subtitle = ((Article) la).getSecondaryInfo().title;
                        }
                    }
                } else if (!isInGroup || !((la instanceof EnterCard) || articleList.indexOf(la) == articleList.size() - 1)) {
                    // Cards that are neither Articles nor a closing card go straight out even
                    // inside a group, so they land ahead of the topic; [H, a1, X, a2, E] gives [X,
                    // T], with T holding a1 and a2 and E not copied.
                    newArticleList.add(la);
                } else {
                    if (tga != null) {
                        tga.setParentId(la.getParentId());
                        newArticleList.add(tga);
                    }
                    isInGroup = false;
                }
            }
            // A group whose final entries are all Articles never meets a closing card, so its
            // topic is appended here.
            if (isInGroup && tga != null) {
                newArticleList.add(tga);
            }
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
