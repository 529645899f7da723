package com.uc.framework.html.data;

/**
 * The title block of an article page: the title and the line shown under it.
 */
public final class ArticleTitle {
    public String title;
    public String subtitle;
}
