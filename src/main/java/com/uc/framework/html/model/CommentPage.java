package com.uc.framework.html.model;

import java.util.List;

/**
 * One page of an article's comments: the counts, the user's own comments and the others.
 */
public final class CommentPage {
    public String articleId;
    public int commentCount;
    public int supportCount;
    public int opposeCount;
    public boolean hasMore;
    public List myComments;
    public List otherComments;
}
