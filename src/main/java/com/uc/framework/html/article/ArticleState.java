/*
 * Mutable holder of an article id, index range, cursor, loading flag, and image, loaded and
 * pending lists.
 */
package com.uc.framework.html.article;

import java.util.List;

public final class ArticleState {
    public int endIndex;
    public List images;
    public int cursor;
    public boolean loading;
    public List loaded;
    public int startIndex;
    public String articleId;
    public List pending;
}
