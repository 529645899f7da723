package com.uc.framework.html;

import com.uc.framework.html.data.ArticleTitle;

import java.util.List;

/**
 * Turns article parts into lines of nodes; each method takes the page to fill and returns it.
 */
public interface IAnalysisHtml {

    public abstract ModuleWiring analysisPageContent(String str, ModuleWiring page);
    
    public abstract ModuleWiring analysisPageTitle(ArticleTitle title, ModuleWiring page);
    
    public abstract ModuleWiring analysisPageComment(String articleId, List list, ModuleWiring page);
}
