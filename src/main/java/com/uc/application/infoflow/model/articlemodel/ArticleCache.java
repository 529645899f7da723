/*
 * Keeps one shared, mutable article list, created when InstanceHolder is first loaded and reached
 * through getInstance(); clear() empties that same list in place.
 */
package com.uc.application.infoflow.model.articlemodel;

import java.util.ArrayList;
import java.util.List;

public final class ArticleCache {

    public static final class InstanceHolder {

        private static ArticleCache instance = new ArticleCache();

        public static ArticleCache getInstance() {
            return instance;
        }
    }

    public List articles;

    private ArticleCache() {
        articles = new ArrayList();
    }

    public final void clear() {
        articles.clear();
    }
}
