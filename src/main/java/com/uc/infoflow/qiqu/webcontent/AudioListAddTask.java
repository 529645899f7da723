/*
 * Attaches an audio player bar to a web window's bottom toolbar and starts the first track of a
 * given list. It wires the toolbar's AudioPlaybackObserver to the window and to its own view,
 * builds the toolbar's top row if it is missing, and adds the observer's view to that row. It then
 * copies the first AudioItem's ids, title and cover into the observer before reporting and loading
 * that track.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.playback.AudioPlaybackObserver;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.webcontent.webwindow.BottomToolbar;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.util.List;

final class AudioListAddTask implements Runnable {
    final InfoFlowWebViewController owner;
    final List items;
    final InfoFlowWebWindow webWindow;

    AudioListAddTask(InfoFlowWebViewController infoFlowWebViewController, InfoFlowWebWindow infoFlowWebWindow, List list) {
        this.owner = infoFlowWebViewController;
        this.webWindow = infoFlowWebWindow;
        this.items = list;
    }

    public final void run() {
        InfoFlowWebWindow webWindow = this.webWindow;
        List albumWebItems = this.items;
        // Does nothing unless the window has a bar container and toolbar and the list holds at
        // least one item; only the item at index 0 is read, and it must be an AudioItem.
        if (webWindow.barContainer != null && webWindow.barContainer.toolbar != null && albumWebItems != null && !albumWebItems.isEmpty()) {
            AudioPlaybackObserver playbackObserver = webWindow.barContainer.toolbar.getStats();
            playbackObserver.parentObserver = webWindow;
            playbackObserver.getView().uiObserver = playbackObserver;
            BottomToolbar bottomToolbar = webWindow.barContainer.toolbar;
            // The top row is built only once: the toolbar is made visible, its children are
            // cleared, and it turns vertical so the row sits above anything added later; -1 and -2
            // are match-parent width and wrap-content height.
            if (bottomToolbar.topRow == null) {
                if (bottomToolbar.getVisibility() != 0) {
                    bottomToolbar.setVisibility(View.VISIBLE);
                }
                bottomToolbar.removeAllViewsInLayout();
                bottomToolbar.setOrientation(LinearLayout.VERTICAL);
                bottomToolbar.topRow = new LinearLayout(bottomToolbar.getContext());
                bottomToolbar.addView(bottomToolbar.topRow, new LinearLayout.LayoutParams(-1, -2));
            }
            bottomToolbar.topRow.addView(bottomToolbar.getStats().getView(), new LinearLayout.LayoutParams(-1, -2));
            AudioPlaybackObserver currentObserver = bottomToolbar.getStats();
            if (albumWebItems != null && albumWebItems.size() > 0) {
                AudioItem model = (AudioItem) albumWebItems.get(0);
                currentObserver.currentAudioId = model.audioId;
                currentObserver.currentAlbumId = model.albumId;
                currentObserver.pendingTitle = model.title;
                currentObserver.pendingCoverUrl = model.coverUrl;
                StatsReporter.getInstance().report(2, currentObserver.pendingCoverUrl, currentObserver.pendingTitle);
                // Loads the current audio's track into the shared audio model (count 2) after
                // reporting stat 2.
                AudioModelManager.Holder.getInstance().subscribeModel.loadTrack(currentObserver.currentAudioId, 2);
            }
        }
    }
}
