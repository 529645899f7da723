/*
 * Adapts a channel window to the video immersion assistant: each hook hands off to the owning
 * window for the id, the current tab view and the enabled flag.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

final class ImmerseAssistant extends VideoImmerseWinAssistant {
    final ChannelWindowBase owner;

    ImmerseAssistant(ChannelWindowBase hostWindowBase, boolean z, IUiObserver iUiObserver) {
        super(z, iUiObserver);
        this.owner = hostWindowBase;
    }

    public final long getCurrentArticleId() {
        return this.owner.getChannelId();
    }

    public final View getCurrentTabView() {
        return this.owner.getContentTab();
    }

    public final boolean isImmerseEnabled() {
        return this.owner.isVideoAssistantEnabled();
    }

    public final void updateViews() {
        // Registers the window's alpha view, and the window itself as a theme adapter, with the
        // shared video manager.
        VideoManager.getInstance().addAlphaView(this.owner.getAlphaView());
        VideoManager.getInstance().addThemeAdapter(this.owner);
    }
}
