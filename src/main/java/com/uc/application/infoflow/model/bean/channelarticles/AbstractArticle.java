/*
 * Abstract ArticleBase subtype that adds no members of its own.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

public abstract class AbstractArticle extends ArticleBase {

}
