/*
 * Holds a list of articles beside a map, and clear() empties both together so they stay in step.
 */
package com.uc.application.infoflow.model.articlemodel;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleBuffer {
    public ArrayList articles = new ArrayList();
    public HashMap articleMap = new HashMap();

    public final void clear() {
        this.articles.clear();
        this.articleMap.clear();
    }
}
