package com.uc.framework.html.data;

import java.util.List;

/**
 * An article page as the HTML renderer shows it: the article's HTML content and its images, which
 * the image markers in the content index.
 */
public class HtmlPageData {
    public String content;
    public List images;
}
