/*
 * Singleton that owns one ongoing weather notification with id 40000. buildNotification must run
 * first, because it creates the notification and the NotificationManager. showNotification does
 * nothing while the notification is null. scheduleRefresh throttles posts to about one per second
 * by deferring to refreshTask. showNotification then posts or cancels, depending on notifyEnabled.
 */
package com.uc.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.uc.base.push.config.PushConfig;
import com.uc.base.system.NotificationBuilder;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.main.InfoFlowActivity;
import com.uc.util.base.thread.ThreadManager;

public final class WeatherNotifier {
    public static final int NOTIFY_ID = 40000;
    private static WeatherNotifier instance = new WeatherNotifier();
    public String contentText;
    public String contentTitle;
    public boolean isLightTheme;
    private long lastNotifyTime;
    public Notification mNotification;
    private NotificationManager mNotificationManager;
    public boolean notifyEnabled;
    /**
     * The task is created once per instance, so removeRunnable in scheduleRefresh can find and
     * drop a pending post.
     */
    private Runnable refreshTask = new WeatherNotifyTask(this);

    public static WeatherNotifier getInstance() {
        return instance;
    }

    private WeatherNotifier() {
    }

    public final void buildNotification() {
        // Later calls return at once; the theme and text size are read only on the first build.
        if (this.mNotification == null) {
            Context applicationContext = AppContextHolder.getApplicationContext();
            NotificationBuilder notificationBuilder = new NotificationBuilder(applicationContext);
            RemoteViews remoteViews = new RemoteViews(applicationContext.getPackageName(), R.layout.ongoing_notifi_weather_hotnews_view);
            Context applicationContext2 = AppContextHolder.getApplicationContext();
            Intent intent = new Intent(AppContextHolder.getApplicationContext(), InfoFlowActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("startupType", "openWeather");
            intent.putExtra("startupFrom", 79);
            // Tapping the weather area opens InfoFlowActivity with startupType openWeather. It
            // uses request code 1, so its pending intent stays distinct from the content intent,
            // which uses 2.
            remoteViews.setOnClickPendingIntent(R.id.weather_container, PendingIntent.getActivity(applicationContext2, 1, intent, 268435456));
            this.isLightTheme = PushConfig.getInstance().useLightText(applicationContext);
            // -1 is white and -16777216 is opaque black as ARGB ints, so a light theme gets white
            // text.
            remoteViews.setTextColor(R.id.temperature, this.isLightTheme ? -1 : -16777216);
            remoteViews.setTextColor(R.id.city, this.isLightTheme ? -1 : -16777216);
            remoteViews.setTextColor(R.id.weather_desc, this.isLightTheme ? -1 : -16777216);
            int i = this.isLightTheme ? -1 : -16777216;
            remoteViews.setTextColor(R.id.hotnews, i);
            if (this.isLightTheme) {
                // Visibility 0 shows a view and 8 hides it, so only the line that matches the
                // theme is visible.
                remoteViews.setViewVisibility(R.id.light_line, 0);
                remoteViews.setViewVisibility(R.id.dark_line, 8);
            } else {
                remoteViews.setViewVisibility(R.id.dark_line, 0);
                remoteViews.setViewVisibility(R.id.light_line, 8);
            }
            // setTextViewTextSize needs API 16 or later; unit 0 means pixels.
            if (Build.VERSION.SDK_INT >= 16) {
                remoteViews.setTextViewTextSize(R.id.hotnews, 0, PushConfig.getInstance().hotNewsTextSize);
            }
            notificationBuilder.mContentView = remoteViews;
            // The default tap target has no url or hot news id, so neither extra is put on the
            // intent.
            notificationBuilder.mContentIntent = createContentIntent(applicationContext, "", "");
            notificationBuilder.mWhen = 0;
            notificationBuilder.mPriority = 2;
            notificationBuilder.setFlag(2, true);
            this.mNotification = notificationBuilder.build();
            this.mNotificationManager = (NotificationManager) applicationContext.getSystemService("notification");
            WaStatTracker.getInstance();
            WaStatTracker.reportNstat(0, 0);
        }
    }

    public static PendingIntent createContentIntent(Context context, String url, String hotNewsId) {
        Intent intent = new Intent(AppContextHolder.getApplicationContext(), InfoFlowActivity.class);
        intent.setFlags(268435456);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(hotNewsId)) {
            intent.putExtra("hot_new_id", hotNewsId);
        }
        intent.putExtra("startupType", "openUrl");
        intent.putExtra("startupFrom", 79);
        return PendingIntent.getActivity(context, 2, intent, 268435456);
    }

    public final void scheduleRefresh() {
        ThreadManager.removeRunnable(this.refreshTask);
        // Any pending post is removed first, so repeated calls keep at most one. Example: if the
        // last post was 400 ms ago, the refresh runs after 1000 ms; if it was more than 1000 ms
        // ago, it shows at once.
        if (System.currentTimeMillis() - this.lastNotifyTime > 1000) {
            showNotification();
        } else {
            ThreadManager.postDelayed(2, this.refreshTask, 1000);
        }
    }

    public final void showNotification() {
        if (this.mNotification != null) {
            if (this.notifyEnabled) {
                try {
                    this.mNotificationManager.notify(NOTIFY_ID, this.mNotification);
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
                // lastNotifyTime is updated even if notify threw, so the throttle still counts the
                // attempt.
                this.lastNotifyTime = System.currentTimeMillis();
                return;
            }
            // With notifications disabled, the existing notification is removed instead.
            cancelNotification();
        }
    }

    public final void cancelNotification() {
        try {
            this.mNotificationManager.cancel(NOTIFY_ID);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }
}
