/*
 * Merges each INFOFLOW_AUDIO_CARD-style tagged-images header and the Article items that follow it
 * into one converted article. Lists of three or fewer entries, or lists with no ArticleBase of
 * that style, are left untouched. In the rebuild pass, sp collects the header data from toArticle
 * and the infos of later Articles while isInGroup is set. An enter card or the list's last entry
 * closes the group through ArticleConverter, and that card's enterDesc is carried over when it is
 * an enter card.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.InfoFlowConstDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Type68GroupMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasType68 = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean type68 = (ad instanceof ArticleBase) && ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_INFOFLOW_AUDIO_CARD;
                if (type68) {
                    hasType68 = true;
                    break;
                }
            }
        }
        if (hasType68) {
            BaseChannelArticle la;
            List newArticleList = new ArrayList();
            SpecialArticle sp = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-68 header opens a group; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                la = (BaseChannelArticle) it2.next();
                // True only for a TaggedImagesCard of the audio-card style; the header is not
                // copied to the output.
                if (!(!(la instanceof TaggedImagesCard) || ((TaggedImagesCard) la).getSecondaryInfo().styleType != InfoFlowConstDef.STYLE_TYPE_INFOFLOW_AUDIO_CARD)) {
                    sp = new SpecialArticle();
                    sp.setItems(new ArrayList());
                    ((TaggedImagesCard) la).toArticle(sp);
                    isInGroup = true;
                } else if (isInGroup && (la instanceof Article)) {
                    if (sp != null) {
                        // Each Article adds its info object, keeping list order.
                        sp.getItems().add(((Article) la).getInfo());
                    }
                } else if (!isInGroup || !((la instanceof EnterCard) || articleList.indexOf(la) == articleList.size() - 1)) {
                    // Worked case: [A, H, a1, E] becomes [A, S], with S resolved from H plus a1's
                    // info and given E's enterDesc; A passes through here because no group is open
                    // yet.
                    newArticleList.add(la);
                } else {
                    BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                    // A group closed by a plain last entry, rather than an enter card, gets no
                    // enter description.
                    if ((article instanceof SpecialArticle) && (la instanceof EnterCard)) {
                        ((SpecialArticle) article).setEnterDesc(((EnterCard) la).enterDesc);
                    }
                    if (article != null) {
                        newArticleList.add(article);
                    }
                    isInGroup = false;
                    // sp and isInGroup are cleared together, so a later Article is not collected
                    // until a new header appears.
                    sp = null;
                }
            }
            // Resolves a group left open because its last list entry was an Article or the header
            // itself.
            if (isInGroup && sp != null) {
                BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                if (article != null) {
                    newArticleList.add(article);
                }
            }
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
