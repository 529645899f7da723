/*
 * Reuses XmlyListAdapter with the given observer but gives reloadItems an empty body, so reload
 * requests change nothing.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.xmlylistview.XmlyListAdapter;

public final class PlayingListView extends XmlyListAdapter {

    public PlayingListView(IUiObserver observer) {
        super(observer);
    }

    @Override
    public final void reloadItems() {

    }
}
