/*
 * Merges each AUDIOS_MYFM-style tagged-images header and the Article items after it into a single
 * converted article. Lists of three or fewer entries, or lists without an ArticleBase of that
 * style, are left as they are. While a group is open, sp holds the header data from toArticle plus
 * the infos of the collected Articles. An enter card or the list's last entry closes the group
 * through ArticleConverter, and the result replaces the header, the items and the closing card.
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

public final class Type66GroupMerger extends SlotStrategy {
    @Override
    public final void arrange(List articleList, HashMap hashMap) {
        boolean hasType66 = false;
        if (articleList != null && articleList.size() > 3) {
            Iterator it = articleList.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                boolean type66 = (ad instanceof ArticleBase) && ((ArticleBase) ad).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_AUDIOS_MYFM;
                if (type66) {
                    hasType66 = true;
                    break;
                }
            }
        }
        if (hasType66) {
            BaseChannelArticle la;
            List newArticleList = new ArrayList();
            SpecialArticle sp = null;
            boolean isInGroup = false;
            Iterator it2 = articleList.iterator();
            // A style-66 header opens a group; following articles are collected until an enter card or the list end.
            while (it2.hasNext()) {
                la = (BaseChannelArticle) it2.next();
                if (!(!(la instanceof TaggedImagesCard) || ((TaggedImagesCard) la).getSecondaryInfo().styleType != InfoFlowConstDef.STYLE_TYPE_AUDIOS_MYFM)) {
                    sp = new SpecialArticle();
                    sp.setItems(new ArrayList());
                    ((TaggedImagesCard) la).toArticle(sp);
                    isInGroup = true;
                } else if (isInGroup && (la instanceof Article)) {
                    if (sp != null) {
                        // Each Article contributes only its info object, in list order.
                        sp.getItems().add(((Article) la).getInfo());
                    }
                } else if (!isInGroup || !((la instanceof EnterCard) || articleList.indexOf(la) == articleList.size() - 1)) {
                    // Worked case: [H, a1, a2, E, B] becomes [S, B], where S is resolved from H
                    // with the infos of a1 and a2, and E's enterDesc is copied onto S.
                    newArticleList.add(la);
                } else {
                    BaseChannelArticle article = ArticleConverter.getInstance().resolve(sp, true);
                    // The enter description is copied only when an enter card closed the group and
                    // the converter returned a SpecialArticle; a group closed by a plain last
                    // entry gets none.
                    if ((article instanceof SpecialArticle) && (la instanceof EnterCard)) {
                        ((SpecialArticle) article).setEnterDesc(((EnterCard) la).enterDesc);
                    }
                    if (article != null) {
                        newArticleList.add(article);
                    }
                    isInGroup = false;
                    // sp is cleared together with isInGroup, so sp is non-null whenever a group is
                    // open; that is why the check after the loop tests isInGroup alone.
                    sp = null;
                }
            }
            // Catches a group whose final list entry is an Article or the header itself, since
            // neither path enters the close branch.
            if (isInGroup) {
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
