/*
 * Callback for related-article data: a list on success, otherwise an error notice.
 */
package com.uc.application.infoflow.model.articlemodel;

import java.util.List;

public interface IInfoFlowArticleRelatedDataCallback {
    void onArticleRelatedDataCallback(List list);

    void onArticleRelatedErrorCallback();
}
