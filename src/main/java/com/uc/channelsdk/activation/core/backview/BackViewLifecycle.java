/*
 * Activity lifecycle callbacks that keep the back view on screen across activities: whenever an
 * activity starts, the manager's WindowManager is switched to that activity's and any current view
 * is shown again through it. Every other callback does nothing.
 */
package com.uc.channelsdk.activation.core.backview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

public final class BackViewLifecycle implements Application.ActivityLifecycleCallbacks {
    private BackViewManager manager;

    public BackViewLifecycle(BackViewManager backViewManager) {
        this.manager = backViewManager;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (this.manager != null) {
            BackViewManager backViewManager = this.manager;
            // Assigned before show, so show's removal of the current view goes through the new
            // activity's manager; a failure there is only logged as silent before the view is
            // added again.
            backViewManager.windowManager = (WindowManager) activity.getSystemService("window");
            if (backViewManager.view != null) {
                backViewManager.show(backViewManager.view);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
