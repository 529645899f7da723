/*
 * Listener for a follow request. Success and failure both report the request's own id and follow
 * value to WeMediaHandler.notifyUiObserver, with a flag telling which happened.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.follow.FollowItem;
import com.uc.application.infoflow.model.network.result.NetworkError;

final class WeMediaResponseListener implements ResponseListener {
    final WeMediaHandler mediaHandler;
    final FollowItem request;

    WeMediaResponseListener(WeMediaHandler mediaHandler, FollowItem request) {
        this.mediaHandler = mediaHandler;
        this.request = request;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // The follow state is updated from the request's own id and follow, not from
        // the response body.
        WeMediaHandler.notifyUiObserver(mediaHandler, true, request.id, request.follow);
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        // On error the same id and follow value are reported with false, so the observer can tell
        // failure apart.
        WeMediaHandler.notifyUiObserver(mediaHandler, false, request.id, request.follow);
    }
}
