/*
 * A TabPager page slot holding one of three content views picked by ContentType:
 * ChatEmotionTabView for LOCAL, FavoritePanel for FAVORITE and NetEmotionPanel for NETWORK.
 * setContent replaces the child only when the type changes. For an unchanged NETWORK type it
 * passes the new list and URL prefix to the existing panel; for other unchanged types it does
 * nothing.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class PanelContentTab extends FrameLayout implements TabPager.ScrollableChildView {
    /**
     * Must be set before setContent builds the LOCAL view; it is copied then, and later changes
     * are not passed on.
     */
    ChatEmotionTabView.IEmotionInputListener emotionListener;
    private ContentType contentType;
    ContentTabWidget contentView;
    private IUiObserver uiObserver;
    /**
     * Page position reported to TabPager.
     */
    int tabIndex = 0;

    public PanelContentTab(Context context, IUiObserver iUiObserver) {
        super(context);
        this.uiObserver = iUiObserver;
    }

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final boolean determineTouchEventPriority(MotionEvent motionEvent) {
        // Never asks for touch priority.
        return false;
    }

    @Override // com.uc.framework.ui.widget.TabPager.ScrollableChildView
    public final int getTabIndex() {
        return this.tabIndex;
    }

    public final void setContent(ContentType contentType, List list, String str) {
        // A null type is ignored and the current content stays.
        if (contentType != null) {
            if (contentType != this.contentType) {
                // Clears the old view first. The list is used only for NETWORK, and str is the URL
                // prefix for FAVORITE and NETWORK.
                removeAllViews();
                this.contentType = contentType;
                if (this.contentType == ContentType.LOCAL) {
                    this.contentView = new ChatEmotionTabView(getContext(), this.uiObserver);
                    ((ChatEmotionTabView) this.contentView).emotionListener = this.emotionListener;
                } else if (this.contentType == ContentType.FAVORITE) {
                    this.contentView = new FavoritePanel(getContext(), this.uiObserver);
                    ((FavoritePanel) this.contentView).setUrlPrefix(str);
                    ((FavoritePanel) this.contentView).refreshFavorites();
                } else {
                    this.contentView = new NetEmotionPanel(getContext(), this.uiObserver);
                    ((NetEmotionPanel) this.contentView).setUrlPrefix(str);
                    ((NetEmotionPanel) this.contentView).setEmotions(list);
                }
                // -1 is MATCH_PARENT for both width and height.
                addView(this.contentView, -1, -1);
            } else if (this.contentType == ContentType.NETWORK) {
                ((NetEmotionPanel) this.contentView).setUrlPrefix(str);
                ((NetEmotionPanel) this.contentView).setEmotions(list);
            }
        }
    }

    public enum ContentType {
        LOCAL,
        FAVORITE,
        NETWORK
    }
}
