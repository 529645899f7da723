/*
 * Receives the server's answer to an AudioSubscribeModel list request. A missing or empty track
 * list is reported as NO_MORE. Otherwise the tracks are appended, the subscription list is saved,
 * and LOAD_SUCCESS carries the model's whole subscribeList, not just the new page. A stats report
 * sized by the page follows. Any error becomes LOAD_ERROR.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioRequestParams;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.response.ListResponse;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.ArrayList;
import java.util.List;

final class NetworkLoadObserver implements Observer {
    final AudioRequestParams request;
    final AudioSubscribeModel model;

    NetworkLoadObserver(AudioSubscribeModel audioSubscribeModel, AudioRequestParams audioRequestParams) {
        this.model = audioSubscribeModel;
        this.request = audioRequestParams;
    }

    /**
     * Only the parsed ListResponse is read; the second argument is ignored.
     */
    @Override
    public final void onSuccess(Object obj, List list) {
        ListResponse listResponse = (ListResponse) obj;
        SubscribeState subscribeState;
        if (listResponse == null || listResponse.tracks == null || listResponse.tracks.size() == 0) {
            this.model.dispatchNotify(new SubscribeState(NotifyItem.State.NO_MORE));
            return;
        }
        AudioSubscribeModel audioSubscribeModel = this.model;
        ArrayList list2 = listResponse.tracks;
        audioSubscribeModel.appendItems(list2);
        audioSubscribeModel.saveSubscribeList();
        subscribeState = new SubscribeState(NotifyItem.State.LOAD_SUCCESS);
        subscribeState.tracks = audioSubscribeModel.subscribeList;
        audioSubscribeModel.dispatchNotify(subscribeState);
        if (list2 != null && !list2.isEmpty()) {
            // The follow count reported is the new page's size, so a page of 12 tracks reports 12.
            StatsReporter.getInstance();
            StatsReporter.reportFollowNum(list2.size());
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        this.model.dispatchNotify(new SubscribeState(NotifyItem.State.LOAD_ERROR));
    }
}
