package com.uc.infoflow.qiqu.business.qiqu.bean;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

/**
 * A post the user sent to the qiqu channel, shown as an article card with its review status
 * ("approved", "pending", "banned" ...) and the reviewer's note.
 */
public class QiquArticle extends Article {
    public String status;
    public String category;
}
