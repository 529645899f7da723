/*
 * Routes taps in the emotion grid to the tab view's emotionListener. Cells with id -1 delete, and
 * other cells select the emotion named by their String tag.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;
import android.widget.AdapterView;

final class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final ChatEmotionTabView emotionTabView;

    EmotionItemClickListener(ChatEmotionTabView chatEmotionTabView) {
        emotionTabView = chatEmotionTabView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (emotionTabView.emotionListener != null) {
            // -1 is the id EmotionTabAdapter gives its trailing delete cell. Other cells need a
            // String tag, which that adapter sets to the emotion key.
            if (id == -1) {
                emotionTabView.emotionListener.onEmotionDelete();
            } else if (view.getTag() instanceof String) {
                emotionTabView.emotionListener.onEmotionSelect((String) view.getTag());
            }
        }
    }
}
