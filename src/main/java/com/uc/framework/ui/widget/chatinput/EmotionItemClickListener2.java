/*
 * Handles taps in the network emotion grid: it sends the tapped view's tag to the panel observer
 * as action 499, then hides any delete control shown on that icon.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class EmotionItemClickListener2 implements AdapterView.OnItemClickListener {
    final NetEmotionPanel panel;

    EmotionItemClickListener2(NetEmotionPanel netEmotionPanel) {
        this.panel = netEmotionPanel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.EMOTION_ITEM, view.getTag());
        this.panel.observer.handleAction(499, params, null);
        // Recycled only after handleAction returns, so the observer sees the filled params during
        // the call.
        params.recycle();
        // This applies only to initialized panels, which FavoritePanel sets in its constructor; a
        // plain tap undoes the delete control that a long press showed.
        if ((this.panel.initialized) && (view instanceof EmotionIconView)) {
            ((EmotionIconView) view).setDeleteVisible(false);
        }
    }
}
