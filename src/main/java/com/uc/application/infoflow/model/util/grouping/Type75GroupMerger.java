/*
 * Merges each VIDEO_SPECIAL-style tagged-images header and the Article items after it into one
 * converted article, rebuilding the list in place. Lists of one entry or fewer, or lists with no
 * ArticleBase of that style, are left as they are. The rebuild pass carries sp, isInGroup and
 * titleLink across iterations. There is no flush after the loop: a group is resolved either by an
 * enter card or other non-Article last entry, or when an Article is the final element.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.util.ArticleConverter;
import com.uc.application.infoflow.model.util.InfoFlowConstDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Type75GroupMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasValid = false;
        // The threshold here is more than one entry, so even a two-entry list is scanned.
        if (articleList != null && articleList.size() > 1) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean valid = (ad instanceof ArticleBase) && ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_VIDEO_SPECIAL;
                if (valid) {
                    hasValid = true;
                    break;
                }
            }
        }
        if (hasValid) {
            BaseChannelArticle last;
            List newArticleList = new ArrayList();
            LinkCard titleLink = null;
            SpecialArticle sp = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-75 header opens a group; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                last = (BaseChannelArticle) it2.next();
                if (!(!(last instanceof TaggedImagesCard) || ((TaggedImagesCard) last).getSecondaryInfo().styleType != InfoFlowConstDef.STYLE_TYPE_VIDEO_SPECIAL)) {
                    sp = new SpecialArticle();
                    sp.setItems(new ArrayList());
                    // The header's title link is kept so it can be put back on the converted
                    // article.
                    titleLink = ((TaggedImagesCard) last).titleImageLink;
                    ((TaggedImagesCard) last).toArticle(sp);
                    isInGroup = true;
                } else if (isInGroup && (last instanceof Article)) {
                    if (sp != null) {
                        sp.getItems().add(((Article) last).getInfo());
                    }
                    // An Article that ends the list resolves the group on the spot, since nothing
                    // runs after the loop; for example [H, v1, v2] becomes one article holding the
                    // infos of v1 and v2, with no enter description applied.
                    if (!it2.hasNext()) {
                        BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                        if (article != null) {
                            newArticleList.add(article);
                        }
                    }
                } else if (!isInGroup || !((last instanceof EnterCard) || articleList.indexOf(last) == articleList.size() - 1)) {
                    // Reached by any card outside a group, and inside one by any card that is
                    // neither an enter card nor the last list entry.
                    newArticleList.add(last);
                } else {
                    // A closing card is consumed here: [H, v1, E, B] becomes [S, B], with S
                    // holding v1's info, E's enterDesc and the header's title link.
                    BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                    // The enter description is copied, and the title link set again, only when the
                    // group was closed by an enter card. A group closed by the list end keeps the
                    // title link that toArticle gave it.
                    if ((article instanceof SpecialArticle) && (last instanceof EnterCard)) {
                        ((SpecialArticle) article).setEnterDesc(((EnterCard) last).enterDesc);
                        if (titleLink != null) {
                            ((SpecialArticle) article).getInfo().titleImageLink = titleLink;
                        }
                    }
                    if (article != null) {
                        // A null from resolve drops the header, its items and the closing card
                        // together.
                        newArticleList.add(article);
                    }
                    isInGroup = false;
                    // sp and isInGroup are cleared together, so later Articles pass through until
                    // another header opens a group.
                    sp = null;
                }
            }
            // The same list is cleared and refilled, so the caller's reference sees the merged
            // order.
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
