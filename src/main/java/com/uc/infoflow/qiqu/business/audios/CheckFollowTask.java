/*
 * Runs for one album to load its tracks and then settle its follow state. The data model and the
 * subscribe model each start loading tracks by the album's id. If the subscription model's cached
 * list already holds the album, a success notice is dispatched at once. Otherwise a GET request
 * goes to the check-follow endpoint, and its reply goes to a FollowStateObserver bound to that
 * model and album.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.AudioSubscribeModel;
import com.uc.infoflow.qiqu.business.audios.model.FollowStateObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.FollowState;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class CheckFollowTask implements Runnable {
    final AudioController controller;
    final AudioBase author;
    final int tabIndex;

    CheckFollowTask(AudioController audioController, AudioBase audio, int index) {
        controller = audioController;
        author = audio;
        tabIndex = index;
    }

    @Override
    public final void run() {
        // The track loads come first, and both use the album's id as the key.
        AudioModelManager.Holder.getInstance().dataModel.loadAlbumTracks(this.author.getId());
        // The album's tracks load with the tab index and whether the album's category is blocked.
        AudioModelManager.Holder.getInstance().subscribeModel.loadTracks(this.author.getId(), tabIndex, AudioListUtil.isBlockedCategory(this.author.getAlbumCategory()));
        AudioSubscribeModel subscribeModel = AudioModelManager.Holder.getInstance().subscriptionModel;
        AudioBase author = this.author;

        // contains compares by AudioBase equality, and a hit skips the network request entirely.
        if (subscribeModel.cachedList.contains(author)) {
            // The model's listeners get a success state straight from the cached list.
            subscribeModel.dispatchNotify(new FollowState(NotifyItem.State.LOAD_SUCCESS));
        } else {
            AudioAlbumApi albumApi = subscribeModel.feedApi;
            String authorId = String.valueOf(author.getId());
            FollowStateObserver observer = new FollowStateObserver(subscribeModel, author);
            AlbumMasterRequest request = new AlbumMasterRequest();
            // Path is the check-follow endpoint plus the id, e.g. /1/sub/check_follow/42? for id
            // 42. The answer is read as a FollowResponse.
            RequestBuilder builder = request.appendToUrl("/1/sub/check_follow/").appendToUrl(authorId).appendToUrl("?");
            builder.mMethod = "GET";
            builder.mBytesConverter = albumApi.audioListParser;
            // The observer is built with this model and album, which ties the reply to this album.
            request.build().execute(observer);
        }
    }
}
