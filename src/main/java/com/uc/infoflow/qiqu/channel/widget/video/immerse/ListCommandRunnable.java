/*
 * Runnable that asks an ImmerseWindow's current list to auto-play the card at position 0 by
 * sending command 22, which AutoPlayVideoWidget acts on when its position matches.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

public final class ListCommandRunnable implements Runnable {
    final ImmerseWindow window;

    // Sends command 22 for list position 0 to the current list.
    @Override
    public final void run() {
        // Does nothing when the content tab has no list view; the params are recycled after the
        // synchronous command.
        if (this.window.getContentTab().getListView() != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.LIST_POSITION, 0);
            ((InfoFlowListView) this.window.getContentTab().getListView()).processCommand(22, params, null);
            params.recycle();
        }
    }

    public ListCommandRunnable(ImmerseWindow window) {
        this.window = window;
    }
}
