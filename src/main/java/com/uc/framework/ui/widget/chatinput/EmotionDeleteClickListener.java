/*
 * Handles clicks on an emotion icon's delete control by passing the icon's EmojiItem tag to its
 * delete listener.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;

import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;

final class EmotionDeleteClickListener implements View.OnClickListener {
    final EmotionIconView view;

    EmotionDeleteClickListener(EmotionIconView emotionIconView) {
        this.view = emotionIconView;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no listener is set or the tag is not an EmojiItem.
        if ((this.view.deleteListener != null) && ((this.view.getTag() instanceof EmojiItem))) {
            this.view.deleteListener.onImageDeleteClicked((EmojiItem) this.view.getTag());
        }
    }
}
