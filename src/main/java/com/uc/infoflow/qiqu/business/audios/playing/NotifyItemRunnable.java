package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * Refreshes the play window's playlist before the dialog shows the load state of the item.
 */
public final class NotifyItemRunnable implements Runnable {
    final PlayWindow container;
    final NotifyItem item;

    public NotifyItemRunnable(PlayWindow container, NotifyItem item){
        this.container = container;
        this.item = item;
    }

    @Override
    public final void run() {
        container.showPlaylist(false);
        container.playlistDialog.updateLoadState(item);
    }
}
