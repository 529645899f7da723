/*
 * Restyles highlighted articles, meaning those with a marker of type 2 or 4 and secondary status
 * 0: each gets item type 62 and card type idConst27. A first pass only checks whether any such
 * article exists and stops at the first. The second pass rewrites every match. A null list, or a
 * list with no match, is left unchanged, and elements that are not Articles are skipped.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.util.CardTypes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HighlightStrategy extends SlotStrategy {
    @Override
    public final void arrange(List list, HashMap stats) {
        boolean isHighlight = false;
        if (list != null) {
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object obj = iterator.next();
                if (obj instanceof Article) {
                    Article article = (Article) obj;
                    // Same test as in the rewrite pass below; the two conditions have to match.
                    if (article.getInfo().marker != null
                            && article.getSecondaryInfo().status == 0
                            && (article.getInfo().marker.type == 2 || article.getInfo().marker.type == 4)) {
                        isHighlight = true;
                        break;
                    }
                }
            }
        }

        if (isHighlight) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof Article) {
                    Article article = (Article) obj;
                    if (article.getInfo().marker != null && article.getSecondaryInfo().status == 0
                            && (article.getInfo().marker.type == 2 || article.getInfo().marker.type == 4)) {
                        article.setItemType(62);
                        article.cardType = CardTypes.idConst27;
                    }
                }
            }
        }
    }
}
