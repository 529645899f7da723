/*
 * Plain holder for a URL and a title string.
 */
package com.uc.framework.html.article;

public final class ArticleLink {
    public String url;
    public String title;
}
