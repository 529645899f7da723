/*
 * A picture header built on the humorous channel view. It shows its picture through the GIF
 * manager with a loading border instead of the container's own image view, and it redraws its
 * theme on theme-changed notifications. Toward the swipe helper and tab pager it always reports
 * itself as vertically scrollable and always claims touch priority. It reports mIndex as both its
 * tab index and its left-edge test.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousChannelView;

public final class PicViewHeaderView extends HumorousChannelView implements WindowSwipeHelper.IScrollable,
        WindowSwipeHelper.IVerticalScrollable, INotify, TabPager.ScrollableChildView {
    /**
     * Tab position, visible within the package; at 0, isLeftEdge returns true, so the view counts
     * as the left edge for swipe handling.
     */
    int mIndex = 0;
    
    public PicViewHeaderView(Context context, IUiObserver callbacks) {
        super(context, callbacks);
        // The container's own image view is hidden; the picture is shown through the GIF manager,
        // which displays a loading border.
        if (imageManager.getImageView() != null) {
            imageManager.getImageView().setVisibility(View.GONE);
        }
        gifManager.setShowLoadingBorder(true);
        // This registration is what routes THEME_CHANGED events from the shared notification
        // center to notify below.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }
    
    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
    
    @Override
    public final boolean isLeftEdge() {
        return (mIndex == 0);
    }
    
    @Override
    public final boolean isVerticalScrollable() {
        return true;
    }
    
    @Override
    public final boolean determineTouchEventPriority(MotionEvent arg0) {
        return true;
    }
    
    @Override
    public final int getTabIndex() {
        return mIndex;
    }
}
