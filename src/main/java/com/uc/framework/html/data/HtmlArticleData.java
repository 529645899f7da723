package com.uc.framework.html.data;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;

import java.util.List;

/**
 * An article's page as the native detail page shows it: the page data the renderer lays out
 * (content and images) with the article's id, its title block and the HTML body it came from.
 */
public final class HtmlArticleData extends HtmlPageData {
    public String articleId;
    public ArticleTitle header;
    public String body;
    /** The article's attached audios (its content_ext_audios). */
    public List attachments;
    /** The article's vote, shown under the body. */
    public VoteInfo extraInfo;

    /** The article's HTML body, or null when the feed item carries none (it is loaded first). */
    public static String extractBody(Article article) {
        String content = article != null && article.getInfo() != null ? article.getInfo().content : null;
        return TextUtils.isEmpty(content) ? null : content;
    }
}
