/*
 * Shows push messages as a heads-up view added through the WindowManager, offset below the status
 * bar. show records each info in pendingInfos under its code and posts a PushDisplayTask.
 * showHeadsUp replaces any current view, slides the new one in and, for non-persistent messages,
 * arms a 4000 ms Alarm. Dismissal, by listener callback or alarm, may first pass a still-pending
 * info to a delayed PushProcessTask, then slides the view out. The headsUpView and alarm fields
 * hold the one current display.
 */
package com.uc.base.push;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.uc.base.push.business.headup.DefaultHeadsUpContent;
import com.uc.base.push.business.headup.StyledHeadsUpContent;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.Alarm;
import com.uc.util.base.thread.ThreadManager;

//推送展示控制类
public final class PushContext implements HeadsUpView.OnHeadsupDismissListener, Alarm.OnAlarmListener {
    /**
     * Time of the last report from onHeadsupDismiss; it is static, so the 1500 ms throttle applies
     * across all PushContext instances.
     */
    private static long lastReportTime;
    Interpolator interpolator = new AccelerateDecelerateInterpolator();
    Context mContext = AppContextHolder.getApplicationContext();
    //消息总的params
    Bundle extras;
    //顶部浮层的real view
    HeadsUpView headsUpView;
    //自动消失定时器
    Alarm alarm;
    //浮层窗口管理
    WindowManager windowManager;
    //浮层配置参数
    WindowManager.LayoutParams layoutParams;
    //消息缓存
    private SparseArray pendingInfos;

    //展示顶部浮层，非持久的消息4秒后自动消失
    static void showHeadsUp(PushContext pushContext, NotificationInfo info) {
        // Only one heads-up view is kept: an existing one is removed, and its alarm cancelled,
        // before the new one is built.
        if (pushContext.headsUpView != null) {
            pushContext.dismiss();
        }
        // containerType 1 picks the styled content; any other value, including the default 0,
        // picks the default content.
        if (info.containerType == 1) {
            pushContext.headsUpView = new HeadsUpView(pushContext.mContext, pushContext, info,
                    new StyledHeadsUpContent(pushContext.mContext, info));
        } else {
            pushContext.headsUpView = new HeadsUpView(pushContext.mContext, pushContext, info,
                    new DefaultHeadsUpContent(pushContext.mContext, info));
        }
        PushStatistics.reportHeadsUp(0, pushContext.headsUpView.notificationInfo.pushMessage);
        // The view is added to the window before the slide-in animation starts on its content
        // frame.
        pushContext.windowManager.addView(pushContext.headsUpView, pushContext.layoutParams);
        // Moves the content frame along y from -1.0 to 0.0 over 300 ms with the shared
        // interpolator; animateOut runs the same move in reverse.
        Animation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        animation.setDuration(300L);
        animation.setInterpolator(pushContext.interpolator);
        pushContext.headsUpView.contentFrame.startAnimation(animation);
        HeadsUpView view = pushContext.headsUpView;
        // A custom view takes priority: when one is set, the container's view is neither added nor
        // told onShow.
        if (view.notificationInfo.customView == null) {
            view.contentFrame.addView(view.container.getView());
            view.container.onShow();
        } else {
            View customView = view.notificationInfo.customView;
            view.contentFrame.addView(customView);
        }
        // Persistent messages get no alarm and stay up until the listener callbacks remove them.
        if (!info.persistent) {
            pushContext.alarm = new Alarm(pushContext);
            pushContext.alarm.setAlarm(4000L);
        }
    }

    public PushContext() {
        windowManager = (WindowManager) mContext.getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams params = layoutParams;

        // The layout is fixed once here and reused by every showHeadsUp call; only the window type
        // depends on the API level.
        params.flags = 0x528;

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            params.type = 2005;
        } else {
            params.type = 2002;
        }
        params.width = -1;
        params.height = -2;

        params.format = 1;
        params.gravity = 49;
        params.x = 0;
        // The y offset equals the status bar height, measured once at construction.
        params.y = SystemUtil.getStatusBarHeight(mContext);
        params.alpha = 1.0f;

        pendingInfos = new SparseArray();
    }

    /**
     * A later info with the same code replaces the earlier one in pendingInfos, and the bundle
     * replaces extras for every code.
     */
    public final void show(int code, NotificationInfo info, Bundle bundle) {
        pendingInfos.put(code, info);
        extras = bundle;

        ThreadManager.post(2, new PushDisplayTask(this, info));
    }

    /**
     * headsUpView is cleared only while it is still attached; any alarm is cancelled and dropped
     * in either case.
     */
    final void dismiss() {
        if (headsUpView.getParent() != null) {
            windowManager.removeView(headsUpView);
            headsUpView = null;
        }
        if (alarm != null) {
            alarm.cancelAlarm();
            alarm = null;
        }
    }

    //向上滑出的退出动画
    private void animateOut() {
        // Runs only while the view is attached; MaskFrameLayout receives the animation callbacks,
        // and headsUpView is not cleared here.
        if (headsUpView != null && headsUpView.getParent() != null) {
            TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
            animation.setDuration(300L);
            animation.setInterpolator(interpolator);
            animation.setAnimationListener(new MaskFrameLayout(this));
            headsUpView.contentFrame.startAnimation(animation);
        }
    }

    @Override
    public final void onHeadsupDismiss(boolean user, boolean removePending) {
        // With removePending set, the shown info is handed on before the slide-out starts.
        if (removePending) {
            processPendingInfo();
        }
        animateOut();

        // Only dismissals not made by the user are reported, at most one per 1500 ms: one 1000 ms
        // after the last report is skipped, one 1600 ms after is sent.
        if (!user && System.currentTimeMillis() - lastReportTime > 1500L) {
            if (headsUpView != null) {
                PushStatistics.reportHeadsUp(2, headsUpView.notificationInfo.pushMessage);
            }
            lastReportTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onAlarm(Alarm alarm) {
        // Fires 4000 ms after a non-persistent view appears; unlike onHeadsupDismiss it always
        // processes pending info and reports whenever a view exists.
        processPendingInfo();
        animateOut();

        if (headsUpView != null) {
            PushStatistics.reportHeadsUp(3, headsUpView.notificationInfo.pushMessage);
        }
    }

    /**
     * If the shown info's mCode is still in pendingInfos, the entry is removed and a
     * PushProcessTask is posted for it after 1000 ms; because the entry is removed first, a second
     * dismissal of the same view posts nothing more.
     */
    private void processPendingInfo() {
        if (headsUpView != null) {
            NotificationInfo info = headsUpView.notificationInfo;
            boolean removed = false;
            if (info != null) {
                Object obj = pendingInfos.get(info.mCode);
                if (obj != null) {
                    removed = true;
                }
            }
            if (removed) {
                pendingInfos.remove(headsUpView.notificationInfo.mCode);
                ThreadManager.postDelayed(2, new PushProcessTask(this, info), 1000L);
            }
        }
    }
}
