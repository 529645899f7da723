/*
 * Holds an article id and an untyped child list, beside the base bounds.
 */
package com.uc.framework.html.node;

import java.util.List;

public final class ArticleNode extends BaseNode {

    public String articleId;
    public List children;
}
