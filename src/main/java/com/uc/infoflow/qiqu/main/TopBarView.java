/*
 * A FrameLayout bar that subscribes to theme-change notifications when it is built and hides
 * itself on one UI action. The notification callback is empty, so a theme change leaves the view
 * unchanged.
 */
package com.uc.infoflow.qiqu.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class TopBarView extends FrameLayout implements INotify, IUiObserver {
    public TopBarView(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    public final boolean handleAction(int actionCode, ActionParams params, ActionParams extra) {
        // Only action 333 is consumed; every other code returns false, reporting the action as not
        // handled.
        boolean handled = true;
        switch (actionCode) {
            case 333:
                setVisibility(View.GONE);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public final void notify(NotificationEvent event) {
    }
}
