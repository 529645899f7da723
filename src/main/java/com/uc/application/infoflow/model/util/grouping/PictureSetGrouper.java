/*
 * Rewrites a feed list in place so that each run of cards from a start card to an end card becomes
 * one topic article, if that run holds at least one author item card. arrange walks the list once
 * and buffers the open run in group. At each end card, hasPictureItems decides whether the buffer
 * is merged or copied back as it was. Cards outside any run pass through unchanged, and so does a
 * run still open when the list ends.
 */
package com.uc.application.infoflow.model.util.grouping;

import com.uc.application.infoflow.model.bean.channelarticles.AuthorArticle;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicArticle;
import com.uc.application.infoflow.model.util.CardTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PictureSetGrouper extends SlotStrategy {
    /**
     * Returns true at the first element that is an ITEM_CARD and also an AuthorArticle; a null
     * list, an empty list or one of only nulls gives false.
     */
    private static boolean hasPictureItems(List group) {
        if (group != null) {
            Iterator it = group.iterator();
            while (it.hasNext()) {
                BaseChannelArticle ad = (BaseChannelArticle) it.next();
                if (ad != null && ad.getCardType() == CardTypes.ITEM_CARD && (ad instanceof AuthorArticle)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Example: [A, S, I1, X, I2, E, B], with S and E the start and end cards and I1, I2 author
     * item cards, becomes [A, T, B], where T holds I1 and I2; S, X and E are not copied.
     */
    @Override
    public final void arrange(List articleList, HashMap dataContext) {
        if (articleList != null && articleList.size() >= 0) {
            List newArticleList = new ArrayList();
            int firstCardPosition = -1;
            List group = null;
            // Cards between a start card and an end card are merged into one topic when they contain picture items.
            for (int i = 0; i < articleList.size(); i++) {
                BaseChannelArticle ad = (BaseChannelArticle) articleList.get(i);
                if (ad != null) {
                    if (ad.getCardType() == CardTypes.START_CARD) {
                        group = new ArrayList();
                        group.add(ad);
                        firstCardPosition = i;
                    } else if (ad.getCardType() == CardTypes.END_CARD) {
                        if (group != null) {
                            group.add(ad);
                            if (hasPictureItems(group)) {
                                TopicArticle topicArticle = new TopicArticle();
                                // firstCardPosition points at the start card, the same object as
                                // group.get(0), so only a TaggedImagesCard start card gives the
                                // topic a title.
                                if (articleList.get(firstCardPosition) instanceof TaggedImagesCard) {
                                    topicArticle.mTitle = ((TaggedImagesCard) group.get(0)).getSecondaryInfo().title;
                                }
                                List pictures = new ArrayList();
                                for (int index = 0; index < group.size(); index++) {
                                    BaseChannelArticle cad = (BaseChannelArticle) group.get(index);
                                    if (cad != null && cad.getCardType() == CardTypes.ITEM_CARD && (cad instanceof AuthorArticle)) {
                                        pictures.add((AuthorArticle) cad);
                                    }
                                }
                                // hasPictureItems has already found one author item, so pictures
                                // is not empty and get(0) is in range.
                                if (pictures.get(0) != null) {
                                    topicArticle.setId(((AuthorArticle) pictures.get(0)).getParentId());
                                    topicArticle.setParentId(((AuthorArticle) pictures.get(0)).getParentId());
                                    topicArticle.items = pictures;
                                    newArticleList.add(topicArticle);
                                }
                            } else if (group != null) {
                                // A run with no author item is copied through whole, start and end
                                // cards included.
                                newArticleList.addAll(group);
                            }
                            firstCardPosition = -1;
                            group = null;
                        }
                    } else if (firstCardPosition < 0 || group == null) {
                        // Outside a run, ordinary cards go straight to the output; inside one they
                        // are buffered by the else branch.
                        newArticleList.add(ad);
                    } else {
                        group.add(ad);
                    }
                }
            }
            // A run that has a start card but no end card is flushed unchanged after the loop.
            if (group != null) {
                newArticleList.addAll(group);
            }
            // The contents are replaced rather than a new list returned, so the caller's list
            // reference sees the result.
            articleList.clear();
            articleList.addAll(newArticleList);
        }
    }
}
