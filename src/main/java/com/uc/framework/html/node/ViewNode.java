/*
 * Wraps the ArticleInfo given to the constructor, kept as-is in data.
 */
package com.uc.framework.html.node;

import com.uc.framework.html.ArticleInfo;

public final class ViewNode extends BaseNode {

    public ArticleInfo data;

    public ViewNode(ArticleInfo articleData) {
        this.data = articleData;
    }
}
