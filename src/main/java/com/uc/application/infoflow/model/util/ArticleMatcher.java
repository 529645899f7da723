package com.uc.application.infoflow.model.util;

import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;

/**
 * Tells ArticleConverter whether an article can be shown as a card type. Type 0 is what the
 * converter reads for a sub-category with no entry, so it never fits; any set type fits an article.
 */
final class ArticleMatcher {

    private ArticleMatcher() {
    }

    static boolean matches(int cardType, ArticleBase article) {
        return article != null && cardType > 0;
    }
}
