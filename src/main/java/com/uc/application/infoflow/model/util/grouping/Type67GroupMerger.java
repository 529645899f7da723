/*
 * Turns each ALBUM_SUBSCRIBE-style tagged-images header and the Article items after it into one
 * converted article, rebuilding the list in place. Nothing changes unless the list has more than
 * three entries and holds an ArticleBase of that style. In the rebuild pass sp and isInGroup carry
 * the open group between iterations. The header seeds sp through toArticle, Articles add their
 * infos, and an enter card or the last entry closes the group through ArticleConverter.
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

public final class Type67GroupMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasType67 = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean type67 = (ad instanceof ArticleBase) && ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_ALBUM_SUBSCRIBE;
                if (type67) {
                    hasType67 = true;
                    break;
                }
            }
        }
        if (hasType67) {
            BaseChannelArticle last;
            List newArticleList = new ArrayList();
            SpecialArticle sp = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-67 header opens a group; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                // Despite its name, last holds the current element of the iteration.
                last = (BaseChannelArticle) it2.next();
                // True only for a TaggedImagesCard of the album-subscribe style; the header itself
                // is not copied out.
                if (!(!(last instanceof TaggedImagesCard) || ((TaggedImagesCard) last).getSecondaryInfo().styleType != InfoFlowConstDef.STYLE_TYPE_ALBUM_SUBSCRIBE)) {
                    sp = new SpecialArticle();
                    sp.setItems(new ArrayList());
                    ((TaggedImagesCard) last).toArticle(sp);
                    isInGroup = true;
                } else if (isInGroup && (last instanceof Article)) {
                    if (sp != null) {
                        // Only each Article's info is stored, in the order met.
                        sp.getItems().add(((Article) last).getInfo());
                    }
                } else if (!isInGroup || !((last instanceof EnterCard) || articleList.indexOf(last) == articleList.size() - 1)) {
                    // Passes a card through unless a group is open and the card is an enter card
                    // or the list's last entry; such a closing card is consumed by the else
                    // branch.
                    newArticleList.add(last);
                } else {
                    BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                    // A null from resolve drops the header, its items and the closing card
                    // together.
                    if (article != null) {
                        newArticleList.add(article);
                    }
                    isInGroup = false;
                    sp = null;
                }
            }
            // A group ending in Articles, or one whose header is the last entry, is resolved after
            // the loop.
            if (isInGroup && sp != null) {
                BaseChannelArticle groupArticle = ArticleConverter.getInstance().resolve(sp, true);
                if (groupArticle != null) {
                    newArticleList.add(groupArticle);
                }
            }
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
