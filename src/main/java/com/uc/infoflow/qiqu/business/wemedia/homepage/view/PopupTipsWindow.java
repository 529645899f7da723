/*
 * Full-screen overlay added straight to the system WindowManager. The root view is built lazily,
 * and each IConfig adds its own view into a content layout that is reused across shows. show and
 * hide are guarded by a showing flag, so repeated calls do nothing. A HIDE_POPUP notification
 * hides the overlay. Clicks on the root go to a PopupDismissClickListener.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.base.system.SystemUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class PopupTipsWindow implements INotify {
    private final WindowManager windowManager;
    private final Context mContext;
    private FrameLayout contentLayout;
    /**
     * With no configs, the overlay still shows but has an empty content layout.
     */
    private final IConfig[] configs;
    private FrameLayout rootView;
    private boolean showing;

    public PopupTipsWindow(Context context, IConfig... configs) {
        mContext = context;
        this.configs = configs;
        windowManager = (WindowManager) mContext.getSystemService("window");
        NotificationCenter.getInstance().register(this, NotificationIds.HIDE_POPUP);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!isShowing()) {
            showing = true;
            WindowManager manager = windowManager;
            FrameLayout root = buildRootView();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Both sizes are -1, which is MATCH_PARENT, so the overlay covers the whole window.
            params.height = -1;
            params.width = -1;
            params.flags |= 0x4000000;
            if (SystemUtil.isFullScreen()) {
                // This extra flag is added only while SystemUtil reports full screen.
                params.flags |= 1024;
            }

            params.format = -3;
            manager.addView(root, params);
        }
    }

    public void hide() {

        if (isShowing()) {
            // While showing, buildRootView returns the root that was added in show, so the same
            // view is removed.
            windowManager.removeView(buildRootView());
            // The content layout is detached here so it can be attached to a new root on the next
            // show. An Android view can have only one parent.
            rootView.removeView(getContentLayout());
            showing = false;
            // Clearing the root makes the next show rebuild it and call each config's createView
            // again.
            rootView = null;
        }
    }

    public final FrameLayout getContentLayout() {
        if (contentLayout == null) {
            contentLayout = new FrameLayout(mContext);
        }
        return contentLayout;
    }

    private FrameLayout buildRootView() {
        if (rootView == null) {
            rootView = new PopupKeyFrameLayout(this, mContext);
            // The content layout is kept across rebuilds, so the config views of the last show are
            // removed before fresh ones are added.
            rootView.addView(this.getContentLayout(), new FrameLayout.LayoutParams(-1, -1));
            rootView.setOnClickListener(new PopupDismissClickListener(this));
            IConfig[] configArray = configs;
            int count = configArray.length;
            getContentLayout().removeAllViews();

            for (int index = 0; index < count; ++index) {
                IConfig config = configArray[index];
                getContentLayout().addView(config.createView(mContext), config.createViewLP());
            }
        }

        return rootView;
    }

    @Override
    public void notify(NotificationEvent event) {
        int id = event.id;
        if (NotificationIds.HIDE_POPUP == id) {
            hide();
        }

    }

    public interface IConfig {
        View createView(Context context);

        FrameLayout.LayoutParams createViewLP();
    }
}
