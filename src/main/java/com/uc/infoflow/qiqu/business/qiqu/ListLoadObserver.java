/*
 * Feeds the result of a post-list request into MyPostMsgWindow. On success the parsed ListResult's
 * items go to addPosts. On error addPosts receives null, which is how the window learns of the
 * failure.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.qiqu.network.ListResult;

import java.util.ArrayList;
import java.util.List;

final class ListLoadObserver implements Observer {
    final MyPostMsgWindow owner;

    ListLoadObserver(MyPostMsgWindow window) {
        owner = window;
    }

    @Override
    public final void onSuccess(Object result, List errors) {
        ListResult listResult = (ListResult) result;
        owner.addPosts((ArrayList) listResult.items);
    }

    @Override
    public final void onError(ErrorResponse result, List errors) {
        owner.addPosts(null);
    }
}
