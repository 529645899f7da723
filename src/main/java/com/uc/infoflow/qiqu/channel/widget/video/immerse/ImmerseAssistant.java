/*
 * Adapts the shared immersive-video assistant to one ImmerseWindow. The tab view it tracks is the
 * window's lazily built content tab. Album id and title come from the window's album, falling back
 * to the base class values when the window has none. The album type is fixed at 8 and the current
 * article id at -1, and updateViews does nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;

final class ImmerseAssistant extends VideoImmerseWinAssistant {
    final ImmerseWindow owner;

    ImmerseAssistant(ImmerseWindow immerseWindow, IUiObserver iUiObserver) {
        super(false, false, iUiObserver);
        this.owner = immerseWindow;
    }

    @Override
    public final View getCurrentTabView() {
        return this.owner.getContentTab();
    }

    @Override
    public final void updateViews() {
    }

    @Override
    public final int getAlbumType() {
        return 8;
    }

    @Override
    public final long getCurrentArticleId() {
        return -1;
    }

    @Override
    public final String getAlbumId() {
        if (this.owner.album == null) {
            return super.getAlbumId();
        }
        return this.owner.album.getId();
    }

    @Override
    public final String getAlbumTitle() {
        if (this.owner.album == null) {
            return super.getAlbumTitle();
        }
        return this.owner.album.label;
    }
}
