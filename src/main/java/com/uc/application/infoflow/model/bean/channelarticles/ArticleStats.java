package com.uc.application.infoflow.model.bean.channelarticles;

/**
 * The two vote counters of a user's post (the post server's first and second counter).
 */
public final class ArticleStats {
    public int firstCount;
    public int secondCount;
}
