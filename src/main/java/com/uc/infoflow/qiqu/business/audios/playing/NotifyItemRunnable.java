package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * Refreshes the play window before the item is added to the playlist dialog.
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
        container.refreshPlayWindow();
        container.playlistDialog.addItem(item);
    }
}
