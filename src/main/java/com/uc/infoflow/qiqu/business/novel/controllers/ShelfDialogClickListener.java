package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.framework.ui.widget.dialog.PanelDialogBuilder;

/**
 * Runs the stored url through NovelDownloadController.handleDialogUrl only when the first button
 * is clicked; other buttons do nothing, and every click returns false.
 */
final class ShelfDialogClickListener implements IDialogOnClickListener {
    final NovelDownloadController controller;
    final String url;

    ShelfDialogClickListener(NovelDownloadController novelDownloadController, String str) {
        this.controller = novelDownloadController;
        this.url = str;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int i, Object obj) {
        if (PanelDialogBuilder.firstButtonId == i) {
            NovelDownloadController.handleDialogUrl(this.controller, this.url);
        }
        return false;
    }
}
