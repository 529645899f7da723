/*
 * Hosts a Weex feed page inside a FrameLayout and keeps it in step with the novel reader. When the
 * page's view arrives in onReceiveValue, it fills the container. For source id 10197 it also
 * schedules a delayed refresh and sends command 402. refreshNovelState sends command 400 with a
 * BookReadObserver, which emits novel.bookOnRead to the page. Opening the reader and shelf updates
 * trigger the same refresh.
 */
package com.uc.infoflow.qiqu.channel.controller.novel;

import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.novel.dex.INovelListener;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexContext;
import com.uc.infoflow.qiqu.business.weex.WeexPageHolder;
import com.uc.util.base.thread.ThreadManager;
import com.uc.weex.WeexPage;

import java.util.Map;

public final class NovelFeedController extends WeexPageHolder implements INovelListener, WeexContext.IActionObserver {

    private FrameLayout feedContainer;
    /**
     * Running sum of the vertical scroll deltas from onScrolled. Nothing here resets it.
     */
    public int scrollOffset;
    private long sourceId;

    public final void onReceiveValue(Object value) {
        View view = (View) value;
        this.feedContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
        this.weexPage.setWindow(this.feedContainer);
        // Other source ids only attach the view. They skip both the delayed refresh and command
        // 402.
        if (this.sourceId == 10197) {
            ThreadManager.postDelayed(2, new FeedRefreshDelayedRunnable(this), 200);
            MessageDispatcher.getInstance().sendMessage(MessageIds.commandId402, 0, 0, this);
        }
    }

    public final void onBackExit(WeexPage weexPage) {
    }

    public final void handleException(String action, String tag, String message, Map params) {
    }

    public final void openURL(String url) {
    }

    /**
     * Uses the first FEED page name and app id. The controller registers itself as the Weex
     * context's action observer.
     */
    public NovelFeedController(FrameLayout frameLayout, String url, long feedSourceId) {
        super(frameLayout.getContext(), frameLayout, WeexAppDef.WeexApp.FEED.pageNames[0], WeexAppDef.WeexApp.FEED.appIds[0], url, null);
        this.feedContainer = frameLayout;
        this.sourceId = feedSourceId;
        this.weexContext.observer = this;
    }
    
    public final void onScrolled(View view, int dx, int dy) {
        this.scrollOffset += dy;
    }

    /**
     * Only source 10197 sends anything. The BookReadObserver passed along emits the result to the
     * page.
     */
    public void refreshNovelState() {
        if (this.sourceId == 10197) {
            MessageDispatcher.getInstance().sendMessage(MessageIds.commandId400, 0, 0, new BookReadObserver(this));
        }
    }

    public final void onOpenReader() {
        refreshNovelState();
    }

    public final void onNovelShelfUpdate() {
        refreshNovelState();
    }

}
