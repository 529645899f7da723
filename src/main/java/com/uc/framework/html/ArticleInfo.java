/*
 * Pairs an Article with an integer type that defaults to zero.
 */
package com.uc.framework.html;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

public final class ArticleInfo {
    public Article article;
    public int type = 0;
}
