/*
 * Only onPanelHidden acts. It detaches this listener, because showMenu attaches a fresh one on
 * each show, and resumes playback only if the panel closed without a tagged click and showMenu
 * found the player in state 1. resumeOnHide is then cleared so playback is not resumed twice;
 * every other callback does nothing, and key events are not consumed.
 */
package com.uc.infoflow.qiqu.business.media;

import android.view.KeyEvent;

import com.uc.framework.AbstractPanel;

final class PanelListener implements AbstractPanel.IPanelListener {
    final ArticleMenuController menuController;

    PanelListener(ArticleMenuController articleMenuController) {
        menuController = articleMenuController;
    }

    @Override
    public void onPanelShow(AbstractPanel abstractPanel, boolean z) {
    }

    @Override
    public void onPanelHide(AbstractPanel abstractPanel, boolean z) {
    }

    @Override
    public void onPanelShown(AbstractPanel abstractPanel) {
    }

    @Override
    public void onPanelHidden(AbstractPanel panel) {
        panel.setPanelListener((AbstractPanel.IPanelListener) null);
        if (!menuController.menuItemClicked) {
            if (menuController.resumeOnHide) {
                MediaPlayerManager.getInstance().resumePlayback();
                menuController.resumeOnHide = false;
            }
        }
    }

    @Override
    public boolean onPanelKeyEvent(int i, KeyEvent keyEvent) {
        return false;
    }
}
