/*
 * Turns article content, title and comments into HtmlPage lines, each returning the page it
 * filled.
 */
package com.uc.framework.html;

import com.uc.framework.html.data.ArticleTitle;

import java.util.List;

public interface IAnalysisHtml {

    public abstract HtmlPage analysisPageContent(String str, HtmlPage page);
    
    public abstract HtmlPage analysisPageTitle(ArticleTitle title, HtmlPage page);
    
    public abstract HtmlPage analysisPageComment(String articleId, List list, HtmlPage page);
}
