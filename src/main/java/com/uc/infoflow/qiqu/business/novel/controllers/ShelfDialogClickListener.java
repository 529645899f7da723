package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.framework.ui.widget.dialog.PanelDialogBuilder;

/**
 * Starts the download of the stored novel id only when the first button (continue download)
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
            this.controller.startNovelDownload(this.url, false);
        }
        return false;
    }
}
