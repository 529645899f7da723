/*
 * Toggles the album window's sortFlag on a title bar tap, passes the new value to setFollowed,
 * then reports action item 101 to the title bar listener when one is set.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.view.View;

final class TitleBarSortClickListener implements View.OnClickListener {
    final AlbumWindow.AlbumHeaderOverlay headerOverlay;

    TitleBarSortClickListener(AlbumWindow.AlbumHeaderOverlay headerOverlay) {
        this.headerOverlay = headerOverlay;
    }

    public final void onClick(View view) {
        headerOverlay.window.sortFlag = !headerOverlay.window.sortFlag;
        headerOverlay.setFollowed(headerOverlay.window.sortFlag);
        if (headerOverlay.titleBarListener != null) {
            headerOverlay.titleBarListener.onTitleBarActionItemClick(101);
        }
    }
}
