/*
 * On any click, removes the host's user guide only if it is still attached to a parent; otherwise
 * does nothing.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

final class ReaderClickListener implements View.OnClickListener {
    final NovelReaderHost panel;

    ReaderClickListener(NovelReaderHost novelReader) {
        panel = novelReader;
    }

    @Override
    public final void onClick(View view) {
        if (panel.userGuideView.getParent() != null) {
            panel.removeUserGuide();
        }
    }
}
