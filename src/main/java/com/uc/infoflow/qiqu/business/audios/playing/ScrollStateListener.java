/*
 * Reacts only to state 0 on the playlist's recycler. It animates the info switch, picks the item
 * under mCurrentPosition, and if its title differs from the shown one, posts PlayItemRunnable,
 * records the item, reports the change and makes it the service's one-track playlist.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.lite.support.v7.widget.RecyclerView;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

import java.util.ArrayList;
import java.util.List;

final class ScrollStateListener extends RecyclerView.e {
    final PlaylistView panel;

    ScrollStateListener(PlaylistView panel){
        super();
        this.panel = panel;
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        if (newState != 0 || panel.playlist == null) {
            return;
        }
        // The switch animation runs only with more than one item, and its flag is true when the
        // position moved away from lastPosition.
        if (panel.playlist.size() > 1) {
            if (panel.recyclerView.mCurrentPosition != panel.recyclerView.lastPosition) {
                panel.animateInfoSwitch(true);
            } else {
                panel.animateInfoSwitch(false);
            }
        }
        AudioItem2 item = null;
        // An out-of-range position leaves item null and the callback returns.
        if (panel.recyclerView != null && panel.playlist.size() > panel.recyclerView.mCurrentPosition && panel.recyclerView.mCurrentPosition >= 0) {
            item = (AudioItem2) panel.playlist.get(panel.recyclerView.mCurrentPosition);
        }
        if (item == null) {
            return;
        }
        String newTitle = item.getTitle();
        if (StringUtils.isNotEmpty(newTitle)) {
            // Titles are the sameness test, so an item with an empty title, or one titled like the
            // shown item, switches nothing.
            if (newTitle.equals(panel.titleView.getText())) {
                return;
            }
            // The post defers the UI update until after this scroll callback.
            panel.post(new PlayItemRunnable(this, item));
            panel.currentItem = item;
            StatsReporter.getInstance().reportPlayerFunction(0);
            List albumTack = new ArrayList();
            albumTack.add(panel.currentItem);
            AudioServiceClient.getInstance().setPlaylist(AudioListUtil.toAudioTracks(albumTack));
        }
    }
}
