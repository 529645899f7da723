/*
 * Runnable that sends a follow or unfollow request for one album, chosen by the refresh flag, and
 * hands the reply to an observer that the AudioSubscribeModel creates from that flag and the
 * position. True builds the follow request inline with RequestBuilder, and false delegates to
 * feedApi.unfollowAlbum.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;

final class FollowTask implements Runnable {
    final AudioSubscribeModel presenter;
    final boolean refresh;
    final AudioBase audio;
    final int position;

    FollowTask(AudioSubscribeModel presenter, boolean refresh, AudioBase audioBase, int position) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.audio = audioBase;
        this.position = position;
    }

    @Override
    public final void run() {
        // The same flag picks the request and is passed to createNetObserver, so both branches get
        // an observer built with matching values.
        if (this.refresh) {
            AudioAlbumApi audioAlbumApi = this.presenter.feedApi;
            String albumId = this.audio.getId();
            Observer createNetObserver = this.presenter.createNetObserver(this.refresh, this.position);
            // POST an empty JSON object to the follow endpoint of the album
            String body = new String("{}");
            AlbumMasterRequest request = new AlbumMasterRequest();
            // The path is built as prefix, then album id, then a trailing question mark, and the
            // body and method are set on the builders that appendToUrl returns.
            RequestBuilder pathBuilder = request.appendToUrl("/1/sub/follow/").appendToUrl(albumId);
            pathBuilder.mBody = body.getBytes();
            RequestBuilder queryBuilder = pathBuilder.appendToUrl("?");
            queryBuilder.mMethod = "POST";
            queryBuilder.mBytesConverter = audioAlbumApi.unfollowParser;
            // The return stops the unfollow call below from also running.
            request.build().subscribe(createNetObserver);
            return;
        }
        this.presenter.feedApi.unfollowAlbum(this.audio.getId(), this.presenter.createNetObserver(this.refresh, this.position));
    }
}
