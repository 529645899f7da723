/*
 * Owns a single floating back view and the link behind it. show replaces the current view and adds
 * the new one at x = 0 and three quarters of the screen height, dismiss removes it and clears view
 * and link, and returnToSourceApp dismisses, records a click event and launches the source app.
 * windowManager must be set, as BackViewLifecycle does on activity start, before show can attach
 * anything; without it show only stores the view.
 */
package com.uc.channelsdk.activation.core.backview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.StatsParams;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.VersionUtils;

import java.util.HashMap;
import java.util.List;

public final class BackViewManager {
    Context context;
    WindowManager windowManager;
    /**
     * Scheduled task from LinkListenerDispatcher that swaps the labelled tab for the arrow tab;
     * cancelled and replaced for each new labelled link.
     */
    Runnable pendingTask;
    /**
     * Link behind the current view; read when the arrow tab is clicked and cleared by dismiss.
     */
    UCLink link;
    View view;

    public BackViewManager(Context context) {
        this.context = context;
    }

    /**
     * Removes the view through the context's window service rather than the stored windowManager;
     * view and link are cleared even when removal throws, which is logged as fatal.
     */
    public final void dismiss() {
        if (this.view != null) {
            try {
                ((WindowManager) this.context.getSystemService("window")).removeViewImmediate(this.view);
            } catch (Exception e) {
                LogUtils.debug("BackViewManager", "Remove view failed");
                ExceptionHandler.processFatalException(e);
            }
            this.view = null;
            this.link = null;
        }
    }

    /**
     * The current view is first removed through windowManager with failures treated as silent,
     * then the new view is stored and added only when windowManager is set; otherwise it is kept
     * for BackViewLifecycle to show later.
     */
    final void show(View view) {
        if (this.windowManager != null && this.view != null) {
            try {
                this.windowManager.removeViewImmediate(this.view);
            } catch (Exception e) {
                LogUtils.debug("BackViewManager", "Can't remove current view, it's not a real problem");
                ExceptionHandler.processSilentException(e);
            }
        }
        this.view = view;
        if (this.windowManager != null) {
            try {
                WindowManager windowManager = this.windowManager;
                View backView = this.view;
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.flags = 1320;
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = 51;
                // dpToPx of 0 is always 0, so x stays at the origin.
                layoutParams.x = (int) dpToPx(0.0f, this.context);
                // Integer division happens before multiplying: a 1920-pixel-high screen gives 1920
                // / 4 * 3 = 1440.
                layoutParams.y = (VersionUtils.getScreenSize(this.context).y / 4) * 3;
                layoutParams.alpha = 1.0f;
                windowManager.addView(backView, layoutParams);
            } catch (Exception e) {
                LogUtils.debug("BackViewManager", "Can't add view");
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    /**
     * Scales by densityDpi / 160, so 25 dp at 480 dpi is 75 px.
     */
    static float dpToPx(float dp, Context context) {
        return (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f) * dp;
    }

    /**
     * Removes the back view and opens the link's return activity, falling back
     * to the launcher activity of the source package.
     */
    void returnToSourceApp(UCLink uCLink) {
        dismiss();
        String packageName = uCLink.sourcePackage;
        PackageManager packageManager = this.context.getPackageManager();
        // The return activity is only used when the link carries action info.
        String activityName = null;
        if (uCLink.actionInfo != null) {
            activityName = uCLink.returnActivity;
        }
        HashMap buildStatsParams = StatsParams.buildStatsParams(uCLink);
        // rt_ac is recorded even when null, before any launch is attempted.
        buildStatsParams.put("rt_ac", activityName);
        ActivationState.Holder.getInstance().statistics.record("a_cl_bk", buildStatsParams);
        if (activityName != null) {
            Intent intent = new Intent();
            intent.setClassName(packageName, activityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking for a resolvable activity first lets a missing one fall through to the
            // launcher intent instead of failing in startActivity.
            List queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
                try {
                    this.context.startActivity(intent);
                    // Returning here skips the launcher fallback; a start that throws falls
                    // through to it.
                    return;
                } catch (Exception e) {
                    LogUtils.warn("BackViewManager", "Can't start activity " + activityName);
                    ExceptionHandler.processFatalException(e);
                }
            }
        }
        // Also reached when no return activity was named or none resolved; a failure here is only
        // logged.
        try {
            this.context.startActivity(packageManager.getLaunchIntentForPackage(packageName));
        } catch (Exception e2) {
            LogUtils.warn("BackViewManager", "Can't start launcher activity of package " + packageName);
            ExceptionHandler.processFatalException(e2);
        }
    }
}
