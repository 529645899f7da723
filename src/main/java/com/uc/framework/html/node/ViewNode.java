package com.uc.framework.html.node;

import com.uc.framework.html.ArticleData;

/**
 * Wraps article data so a native card view can be laid out inside the page.
 */
public final class ViewNode extends BaseNode {

    public ArticleData data;

    public ViewNode(ArticleData articleData) {
        this.data = articleData;
    }
}
