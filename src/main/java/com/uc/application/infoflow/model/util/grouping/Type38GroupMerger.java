/*
 * Collapses each carousel tagged-images header, of style CAROUSEL or CAROUSEL_BANNER, together
 * with the Article items after it into one converted article, rebuilding the list in place. The
 * first pass leaves a list untouched if it has three or fewer entries or no ArticleBase of those
 * styles. The second pass carries sp and isInGroup across iterations. The header creates sp, each
 * following Article adds its info, and an enter card or the last entry passes sp to
 * ArticleConverter.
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

public final class Type38GroupMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasType38 = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean type38 = (ad instanceof ArticleBase) && (((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_CAROUSEL || ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_CAROUSEL_BANNER);
                if (type38) {
                    hasType38 = true;
                    break;
                }
            }
        }
        if (hasType38) {
            BaseChannelArticle la;
            List newArticleList = new ArrayList();
            SpecialArticle sp = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-38 or style-3001 header opens a group; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                la = (BaseChannelArticle) it2.next();
                if (!(!(la instanceof TaggedImagesCard) || !(((TaggedImagesCard) la).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_CAROUSEL || ((TaggedImagesCard) la).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_CAROUSEL_BANNER))) {
                    sp = new SpecialArticle();
                    // sp gets a fresh items list before toArticle fills it from the header, and
                    // the header card is not itself copied to the output.
                    sp.setItems(new ArrayList());
                    ((TaggedImagesCard) la).toArticle(sp);
                    isInGroup = true;
                } else if (isInGroup && (la instanceof Article)) {
                    if (sp != null) {
                        // Only the info of each Article is kept, in list order.
                        sp.getItems().add(((Article) la).getInfo());
                    }
                } else if (!isInGroup || !((la instanceof EnterCard) || articleList.indexOf(la) == articleList.size() - 1)) {
                    // Reached by any card outside a group, and inside one by any card that is
                    // neither an enter card nor the last list entry; a closing card takes the else
                    // branch and is dropped.
                    newArticleList.add(la);
                } else {
                    BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                    // When resolve returns null, the header, its items and the closing card all
                    // vanish from the result.
                    if (article != null) {
                        newArticleList.add(article);
                    }
                    isInGroup = false;
                    // isInGroup and sp are set and cleared together, so sp is non-null whenever a
                    // group is open.
                    sp = null;
                }
            }
            // A group whose last list entry is an Article, or the header itself, never reaches the
            // close branch, so it is resolved here.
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
