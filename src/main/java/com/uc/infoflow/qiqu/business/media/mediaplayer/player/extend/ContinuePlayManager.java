/*
 * Holds one process-wide continue-play list of VideoSourceExtra items and the index being played,
 * tells registered listeners whether the list has several items and a next one, and runs the
 * auto-play countdown as a small state machine. A player passes timed AutoPlayInfo ticks to
 * handleAutoPlay together with an IAutoPlayOperator, and the manager decides when to show or hide
 * the list and when to play the next item. Only reset returns the state to INIT, so each new
 * auto-play cycle needs a reset first.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSourceExtra;

import java.util.ArrayList;
import java.util.List;

public final class ContinuePlayManager {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ContinuePlayManager instance;
    public List playList = new ArrayList();
    public List playListListeners = new ArrayList();
    /**
     * Set to -1 by reset, meaning nothing is playing; the next-item checks treat -1 as before the
     * first item, so a two-item list at index -1 still has a next item (0 < 2).
     */
    public int currentIndex;
    /** Whether the current item was picked by the user from the list. */
    public boolean userSelected;
    /**
     * Advanced only by handleAutoPlay and returned to INIT only by reset.
     */
    public AutoPlayState autoPlayState;
    public boolean autoPlayPending;

    public interface IAutoPlayOperator {
        void playNext();

        void showPlayList();

        boolean isPlayListShown();

        void hidePlayList();
    }

    public interface PlayListDataChangedListener {
        void notifyPlayListChanged(boolean z, boolean z2);
    }

    public enum AutoPlayInfo {
        AUTO_PLAY_INFO_6_SECOND,
        AUTO_PLAY_INFO_2_SECOND,
        AUTO_PLAY_INFO_1_SECOND
    }

    public enum AutoPlayState {
        INIT,
        SHOW_LIST,
        PREPARE_PLAY,
        END
    }

    private ContinuePlayManager() {
        reset();
    }

    public static ContinuePlayManager getInstance() {
        if (instance == null) {
            instance = new ContinuePlayManager();
        }
        return instance;
    }

    /**
     * Clears the list and the cursor but leaves listeners registered; listeners are not notified
     * here, so dispatchPlayListChanged is needed if they must see the empty list.
     */
    public final void reset() {
        this.currentIndex = -1;
        this.autoPlayState = AutoPlayState.INIT;
        this.autoPlayPending = false;
        this.playList.clear();
    }

    public final int getPlayListSize() {
        return this.playList.size();
    }

    /**
     * Returns null for any index outside the list, including the -1 left by reset.
     */
    public final VideoSourceExtra getPlayItem(int index) {
        return (index >= this.playList.size() || index < 0) ? null : (VideoSourceExtra) this.playList.get(index);
    }

    /**
     * Duplicates are detected with contains, so a listener added twice is still notified once per
     * dispatch.
     */
    public final void addPlayListListener(PlayListDataChangedListener playListDataChangedListener) {
        if (!this.playListListeners.contains(playListDataChangedListener)) {
            this.playListListeners.add(playListDataChangedListener);
        }
    }

    public final void dispatchPlayListChanged() {
        boolean hasMultiple = this.playList.size() > 1;
        // Example: size 3 with currentIndex 1 gives hasMultiple true and hasNext true (2 < 3);
        // currentIndex 2 gives hasNext false.
        boolean hasNext = hasMultiple && this.currentIndex + 1 < this.playList.size();
        for (int i = 0; i < this.playListListeners.size(); i++) {
            ((PlayListDataChangedListener) this.playListListeners.get(i)).notifyPlayListChanged(hasMultiple, hasNext);
        }
    }

    /**
     * Each tick moves the state at most one step. From INIT with a next item, a 6-second tick
     * shows the list (SHOW_LIST) or goes straight to PREPARE_PLAY if the list is already shown,
     * and toasts a tip; a 1-second tick plays at once and ends. In SHOW_LIST a 2-second tick hides
     * the list, and in PREPARE_PLAY a 1-second tick plays next. Ticks that do not match the state
     * are ignored.
     */
    public final void handleAutoPlay(AutoPlayInfo autoPlayInfo, IAutoPlayOperator iAutoPlayOperator) {
        boolean z;
        switch (this.autoPlayState) {
            case INIT:
                // Only INIT checks for a next item; SHOW_LIST and PREPARE_PLAY rely on the check
                // made here.
                z = this.playList.size() > 1 && this.currentIndex + 1 < this.playList.size();
                if (!z) {
                    return;
                }
                if (autoPlayInfo == AutoPlayInfo.AUTO_PLAY_INFO_6_SECOND) {
                    if (iAutoPlayOperator.isPlayListShown()) {
                        this.autoPlayState = AutoPlayState.PREPARE_PLAY;
                    } else {
                        iAutoPlayOperator.showPlayList();
                        this.autoPlayState = AutoPlayState.SHOW_LIST;
                    }
                    Theme theme2 = ThemeManager.getInstance().currentTheme;
                    ToastManager.getInstance().showText(Theme.getString(R.string.media_controller_auto_play_releted_tips), 0);
                    return;
                }
                if (autoPlayInfo == AutoPlayInfo.AUTO_PLAY_INFO_1_SECOND) {
                    iAutoPlayOperator.playNext();
                    this.autoPlayState = AutoPlayState.END;
                }
                return;
            case SHOW_LIST:
                if (autoPlayInfo == AutoPlayInfo.AUTO_PLAY_INFO_2_SECOND) {
                    iAutoPlayOperator.hidePlayList();
                    this.autoPlayState = AutoPlayState.PREPARE_PLAY;
                    return;
                }
                return;
            case PREPARE_PLAY:
                if (autoPlayInfo == AutoPlayInfo.AUTO_PLAY_INFO_1_SECOND) {
                    iAutoPlayOperator.playNext();
                    this.autoPlayState = AutoPlayState.END;
                    return;
                }
                return;
            // END ignores every tick until reset.
            default:
                return;
        }
    }
}
