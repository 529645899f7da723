/*
 * Watches global layout passes of the chat view to tell when the soft keyboard appears or
 * disappears, by comparing the visible display height with the last one seen. A height close to
 * the full screen means the keyboard is gone. A large drop means the keyboard opened, and the
 * difference sizes the emotion panel so it can take the keyboard's place. The shared state lives
 * on the chat view (lastVisibleHeight, pendingFlag, emotionToggled, hintIndex), and focus is
 * reapplied by tasks posted 350 ms later.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.model.DeviceStore;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatInputView chatView;

    KeyboardLayoutListener(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final void onGlobalLayout() {
        // In this orientation and layout type only the height is recorded, with no change to focus
        // or the panel.
        if (Utilities.getScreenOrientation() == 2 && this.chatView.layoutType == 1) {
            this.chatView.lastVisibleHeight = ChatInputView.getVisibleDisplayHeight(this.chatView);
            new StringBuilder("onGlobalLayout mLastVisibleHeight:").append(this.chatView.lastVisibleHeight);
        } else {
            int visibleHeight = ChatInputView.getVisibleDisplayHeight(this.chatView);
            new StringBuilder("current Height:").append(visibleHeight).append(" lastHeight:").append(this.chatView.lastVisibleHeight);
            // Nothing happens when the height is unchanged, taller than the screen, or when the
            // chat view's window is not the current one.
            if (visibleHeight != this.chatView.lastVisibleHeight && visibleHeight <= HardwareUtil.screenHeight && this.chatView.callback.isCurrentWindow(this.chatView.windowId)) {
                // A visible height of at least 90% of the screen counts as the keyboard being
                // hidden; on a 2000 px screen, that is 1800 px or more.
                if (visibleHeight >= HardwareUtil.screenHeight * 0.9d) {
                    // If the emotion panel was toggled on, the keyboard left to make room for it,
                    // so only the icon changes.
                    if (!this.chatView.emotionToggled) {
                        this.chatView.updateEmotionIcon(true);
                        this.chatView.setInputFocused(false);
                        this.chatView.pendingFlag = false;
                        this.chatView.postDelayed(new LayoutRefreshTask(this), 350L);
                    } else {
                        this.chatView.updateEmotionIcon(false);
                    }
                } else if (Math.abs(visibleHeight - this.chatView.lastVisibleHeight) < HardwareUtil.screenHeight * 0.1d) {
                    return;
                } else {
                    // When the visible area shrank, or on the first reading, the caret is saved in
                    // hintIndex for InputFocusTask and focus is handed to setInputFocused.
                    if (visibleHeight < this.chatView.lastVisibleHeight || this.chatView.lastVisibleHeight == 0) {
                        this.chatView.hintIndex = this.chatView.inputEditText.getSelectionStart();
                        this.chatView.inputEditText.clearFocus();
                        this.chatView.setInputFocused(true);
                        this.chatView.scheduleRefresh();
                    }
                    if (!this.chatView.emotionToggled) {
                        this.chatView.pendingFlag = true;
                        this.chatView.postDelayed(new ReapplyLayoutRunnable(this), 350L);
                    }
                    ViewGroup.LayoutParams layoutParams = this.chatView.emotionPanel.getLayoutParams();
                    // The panel height equals the keyboard height: with a content height of 1900
                    // and a visible height of 1200, it becomes 700. This value is also saved under
                    // a fixed DeviceStore key.
                    layoutParams.height = Utilities.getWindowContentHeight(this.chatView.getContext()) - visibleHeight;
                    DeviceStore.setIntValue("B2F6E6F41C36E913308536C48D619618", layoutParams.height);
                    this.chatView.emotionPanel.setLayoutParams(layoutParams);
                    this.chatView.updateEmotionIcon(true);
                    this.chatView.removeCallbacks(this.chatView.focusRunnable);
                }
                ChatInputView.clearEmotionToggled(this.chatView);
                this.chatView.lastVisibleHeight = visibleHeight;
            }
        }
    }
}
