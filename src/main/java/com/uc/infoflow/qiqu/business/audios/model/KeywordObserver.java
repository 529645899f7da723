/*
 * Handles the answer to the keyword request from AudioSearchModel.loadKeywords: it stores the
 * keyword list in the model's albums field and sends a KeywordsState.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.event.KeywordsState;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.SearchKeywordsResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class KeywordObserver implements Observer {
    final AudioSearchModel searchModel;

    KeywordObserver(AudioSearchModel audioSearchModel) {
        this.searchModel = audioSearchModel;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        SearchKeywordsResponse keywordsResponse = (SearchKeywordsResponse) result;
        // A null response or a null keyword list is an error; an empty list is still stored and
        // reported as a success.
        if (keywordsResponse == null || keywordsResponse.keywords == null) {
            this.searchModel.dispatchNotify(new KeywordsState(NotifyItem.State.LOAD_ERROR));
            return;
        }
        this.searchModel.albums = keywordsResponse.keywords;
        this.searchModel.dispatchNotify(new KeywordsState(NotifyItem.State.LOAD_SUCCESS));
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        // A failed request leaves the previously stored albums list as it was.
        this.searchModel.dispatchNotify(new KeywordsState(NotifyItem.State.LOAD_ERROR));
    }
}
