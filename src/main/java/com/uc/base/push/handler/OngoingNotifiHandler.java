/*
 * Keeps one ongoing notification up to date with the local weather and a rotating hot-news
 * headline, and lets push-dispatcher messages start, stop and feed it. Message 1 makes this
 * handler the policy object of the hot-news and weather controllers. Message 21 switches the
 * feature through setOngoingEnabled, which starts or stops both controllers. Messages 19, 20, 25
 * and 29 push weather data, move to the next headline, re-show the notification or ask for fresh
 * weather. The two policy callbacks, onHotNewUpdate and onWeatherUpdate, write into the content
 * view of the shared WeatherNotifier, whose notifyEnabled flag decides whether they draw or
 * cancel.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.push.PushAlarmBizManager;
import com.uc.base.push.PushParamModel;
import com.uc.base.push.WeatherNotifier;
import com.uc.base.push.business.HotNewsDataProcessor;
import com.uc.base.push.business.HotNewsItem;
import com.uc.base.push.business.HotNewsPushController;
import com.uc.base.push.business.HotNewsTimerTask;
import com.uc.base.push.business.HotNewsUpdateListener;
import com.uc.base.push.business.IPolicy;
import com.uc.base.push.business.WeatherModelListener;
import com.uc.base.push.business.WeatherPushController;
import com.uc.base.push.business.WeatherPushData;
import com.uc.base.push.business.WeatherTimerTask;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherModel;
import com.uc.infoflow.qiqu.business.weather.model.WeatherRequestListener;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherIcons;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;

/**
 * The handler keeps no fields of its own; all state it reads or writes lives in the
 * WeatherNotifier, HotNewsPushController and WeatherPushController singletons, so every instance
 * acts on the same notification.
 */
public class OngoingNotifiHandler extends PushHandler implements IPolicy.IHotNewPolicy, IPolicy.IWeatherPolicy {

    public OngoingNotifiHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message message) {
        // A null message is ignored; the bundle may still be null, and each case checks it before
        // reading keys.
        if (message != null) {
            Bundle data = message.getData();
            switch (message.what) {
                case 1: {
                    // Message 1 installs this handler as the policy object of both controllers
                    // before the deferred task below is posted.
                    HotNewsPushController.getInstance().policyListener = this;
                    WeatherPushController.getInstance().listener = this;
                    // OngoingNotifiTask receives this handler and is posted to ThreadManager queue
                    // 2 with a 5000 ms delay instead of running inline.
                    ThreadManager.postDelayed(2, new OngoingNotifiTask(this), 5000L);
                    break;
                }

                case 19: {
                    WeatherPushController controller = WeatherPushController.getInstance();
                    // Weather sync is dropped unless the weather controller has been started by
                    // setOngoingEnabled(true) and the message carries a bundle.
                    if (controller.running && data != null) {
                        WeatherData weatherData = (WeatherData) data.getParcelable("weather");
                        // The city falls back to "" when the key is missing, so a sync without a
                        // city still reaches publishWeather; onWeatherUpdate skips drawing when
                        // the city name is empty.
                        String city = data.getString("city", "");
                        if (weatherData != null && city != null) {
                            Log.i("OngoingNoti", "WeatherPolicy : syncWeather city : " + city + " temperature : " + weatherData.temperature);
                            WeatherPushData pushData = new WeatherPushData();
                            pushData.weatherData = weatherData;
                            pushData.cityName = city;
                            controller.publishWeather(pushData);
                            // After publishing, the current wall-clock time in milliseconds is
                            // stored in shared preferences as the moment of the last weather sync.
                            SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "3990D05314A4AA32", System.currentTimeMillis());
                        }
                    }
                    break;
                }

                case 20:
                    // The headline is marked read only when the bundle carries a non-empty id; the
                    // next headline is polled and the stat is reported in every case, even without
                    // a bundle.
                    if (data != null && !TextUtils.isEmpty(data.getString("id"))) {
                        new StringBuilder("OngoingNotifiHandler : handleIntentDispatch id : ").append(data.getString("id"));
                        HotNewsPushController.getInstance().markReaded(data.getString("id"));
                    }
                    HotNewsPushController.getInstance().pollNextHotNew(true, true);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportNstat(1, 1);
                    break;

                case 21:
                    if (data != null) {
                        // A missing "on" key counts as enabled, so message 21 with an empty bundle
                        // turns the notification on.
                        Boolean status = Boolean.valueOf(data.getBoolean("on", true));
                        // The new state is applied first and then written to PushParamModel, so an
                        // exception while applying it leaves the stored setting unchanged.
                        setOngoingEnabled(status.booleanValue());
                        PushParamModel.putBoolean("8465F3D44C9714D91F849A871461B2CA", status.booleanValue());
                    }
                    break;

                case 25:
                    WeatherNotifier.getInstance().showNotification();
                    break;

                case 29:
                    // Message 29 asks the weather controller for a refresh, while message 25 above
                    // only shows the notification WeatherNotifier already holds.
                    WeatherPushController.getInstance().updateWeather(true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Turns both parts of the ongoing notification on or off. The WeatherNotifier flag is set
     * first because both callbacks read it to choose between drawing and cancelling; on enable, a
     * notification that is already built is shown again at once. Each controller is started only
     * while its running flag is false, so repeated enables do not register listeners or schedule
     * tasks twice. Disabling stops both controllers without checking whether they run.
     */
    static void setOngoingEnabled(boolean enabled) {
        WeatherNotifier instance = WeatherNotifier.getInstance();
        instance.notifyEnabled = enabled;
        if (instance.notifyEnabled) {
            if (instance.mNotification != null) {
                instance.showNotification();
            }
        } else {
            instance.cancelNotification();
        }

        if (enabled) {
            HotNewsPushController controller = HotNewsPushController.getInstance();
            if (!controller.running) {
                controller.running = true;
                // Resume the rotation where it stopped: the saved index defaults to 0 and the
                // saved headline id to "" on first use.
                controller.currentIndex = SharedPreferencesUtil.getIntValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "F8E1D9896FF0AFCB", 0);
                controller.currentNewsId = SharedPreferencesUtil.getStringValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "E67F8DA8BE03D9FE", "");
                controller.updateRunnable = new HotNewsUpdateListener(controller);
                HotNewsDataProcessor.getInstance().listener = controller;
                // An update is scheduled 5000 ms out, and the controller is seeded right away with
                // whatever headlines the processor already holds.
                controller.scheduleUpdate(5000L);
                controller.setHotNews(HotNewsDataProcessor.getInstance().hotNews);
                PushAlarmBizManager alarmManager = PushAlarmBizManager.getInstance();
                int[] alarmHours = HotNewsPushController.ALARM_HOURS;
                // Each hour in ALARM_HOURS within 0..23 gets the controller as an alarm listener,
                // and out-of-range hours are skipped, so {7, 25} registers hour 7 only. The
                // contains check keeps one controller per hour, and the put is needed because a
                // newly created list is not yet in the map.
                if (!(alarmHours == null || alarmHours.length <= 0 || controller == null)) {
                    for (int hour : alarmHours) {
                        if (hour >= 0 && hour <= 23) {
                            alarmManager.alarmIds.add(Integer.valueOf(hour));
                            ArrayList hourListeners = (ArrayList) alarmManager.alarmListeners.get(hour);
                            if (hourListeners == null) {
                                hourListeners = new ArrayList();
                            }
                            if (!hourListeners.contains(controller)) {
                                hourListeners.add(controller);
                            }
                            alarmManager.alarmListeners.put(hour, hourListeners);
                        }
                    }
                }
                // The controller listens for push state and push setting events through
                // NotificationCenter.
                NotificationCenter.getInstance().register(controller, NotificationIds.PUSH_STATE_EVENT);
                NotificationCenter.getInstance().register(controller, NotificationIds.PUSH_SETTING_EVENT);
                // The poll task is installed before the first pollNextHotNew call on the next
                // line.
                controller.pollRunnable = new HotNewsTimerTask(controller);
                controller.pollNextHotNew();
            }

            WeatherPushController weatherController = WeatherPushController.getInstance();
            // Same start-once guard for weather: the request callback and refresh task are wired,
            // a refresh is scheduled 5000 ms out, the controller subscribes to the same two
            // events, and weather data is requested from WeatherModel through a listener wrapping
            // the controller.
            if (!weatherController.running) {
                weatherController.running = true;
                WeatherRequestListener.getInstance().callback = weatherController;
                weatherController.refreshTask = new WeatherTimerTask(weatherController);
                weatherController.rescheduleRefresh(5000L);
                NotificationCenter.getInstance().register(weatherController, NotificationIds.PUSH_STATE_EVENT);
                NotificationCenter.getInstance().register(weatherController, NotificationIds.PUSH_SETTING_EVENT);
                WeatherModel.getInstance().loadWeatherData(new WeatherModelListener(weatherController));
            }
        } else {
            HotNewsPushController.getInstance().stop();
            WeatherPushController.getInstance().stop();
        }
    }

    /**
     * Shows the current headline in the notification; a null or empty headline list leaves the
     * notification untouched. The saved index is clamped into the list, so with 5 items an index
     * of 7 becomes 4 and -2 becomes 0. When the clamped item's id differs from currentNewsId (null
     * read as ""), the new id and the current time are saved under the keys setOngoingEnabled
     * reads back on the next start. Any exception while filling the view cancels the notification.
     */
    @Override
    public void onHotNewUpdate() {
        HotNewsItem hotNewsItem;
        Log.i("OngoingNoti", "OngoingNotifiHandler : onHotNewUpdate");
        HotNewsPushController controller = HotNewsPushController.getInstance();
        if (controller.hotNews == null || controller.hotNews.size() <= 0) {
            hotNewsItem = null;
        } else {
            controller.currentIndex = Math.min(Math.max(0, controller.currentIndex), controller.hotNews.size() - 1);
            HotNewsItem currentItem = (HotNewsItem) controller.hotNews.get(controller.currentIndex);
            String notNullString = StringUtils.getNotNullString(controller.currentNewsId);
            if (!notNullString.equals(currentItem.id)) {
                controller.currentNewsId = currentItem.id;
                SharedPreferencesUtil.putStringValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "E67F8DA8BE03D9FE", controller.currentNewsId);
                SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "FEBA28CD12CD8952", System.currentTimeMillis());
            }
            hotNewsItem = (HotNewsItem) controller.hotNews.get(controller.currentIndex);
        }
        if (hotNewsItem != null) {
            WeatherNotifier instance = WeatherNotifier.getInstance();
            try {
                // While the notification is disabled the headline is not drawn, and the
                // notification is cancelled instead.
                if (instance.notifyEnabled) {
                    if (hotNewsItem != null) {
                        instance.buildNotification();
                        // An empty title shows a default string, loaded once into contentText and
                        // reused afterwards, and its click intent gets an empty url and id;
                        // otherwise the title gets a " >>" suffix and the click carries the item's
                        // url and id.
                        if (TextUtils.isEmpty(hotNewsItem.title)) {
                            if (instance.contentText == null) {
                                instance.contentText = AppContextHolder.getApplicationContext().getResources().getString(R.string.ongoing_notification_default_news);
                            }
                            instance.mNotification.contentView.setTextViewText(R.id.hotnews, instance.contentText);
                            instance.mNotification.contentView.setOnClickPendingIntent(R.id.hotnews, WeatherNotifier.createContentIntent(AppContextHolder.getApplicationContext(), "", ""));
                        } else {
                            instance.mNotification.contentView.setTextViewText(R.id.hotnews, hotNewsItem.title + " >>");
                            instance.mNotification.contentView.setOnClickPendingIntent(R.id.hotnews, WeatherNotifier.createContentIntent(AppContextHolder.getApplicationContext(), hotNewsItem.url, hotNewsItem.id));
                        }
                        StringBuilder sb = new StringBuilder("OngoingNotifiHelper : updateHotNews title : ");
                        sb.append(StringUtils.getNotNullString(hotNewsItem.title));
                        Log.i("OngoingNoti", sb.toString());
                        // A refresh is scheduled only after the view has been filled.
                        instance.scheduleRefresh();
                    } else {
                        return;
                    }
                } else {
                    instance.cancelNotification();
                }
            } catch (Exception e) {
                instance.cancelNotification();
            }
        }
    }

    /**
     * Draws weather into the shared notification. Null data does nothing and a disabled
     * notification is cancelled. Data without a city name or weather data is skipped and leaves
     * the view as it was. Any exception while filling the view cancels the whole notification.
     */
    @Override
    public void onWeatherUpdate(WeatherPushData pushData) {
        Bitmap bitmap;
        Log.i("OngoingNoti", "OngoingNotifiHandler : onWeatherUpdate");
        if (pushData != null) {
            WeatherNotifier instance = WeatherNotifier.getInstance();
            try {
                if (!instance.notifyEnabled) {
                    instance.cancelNotification();
                    return;
                }
                if (pushData != null && !TextUtils.isEmpty(pushData.getCityName()) && pushData.weatherData != null && pushData.weatherData != null) {
                    instance.buildNotification();
                    instance.mNotification.contentView.setTextViewText(R.id.city, StringUtils.getNotNullString(pushData.getCityName()));
                    instance.mNotification.contentView.setTextViewText(R.id.weather_desc, StringUtils.getNotNullString(pushData.weatherData.weatherDesc));
                    // The temperature view shows the temperature and falls back to a default string
                    // when that is empty.
                    if (TextUtils.isEmpty(pushData.weatherData.temperature)) {
                        // The default temperature text is loaded once into contentTitle and reused
                        // on later updates.
                        if (instance.contentTitle == null) {
                            instance.contentTitle = AppContextHolder.getApplicationContext().getResources().getString(R.string.ongoing_notification_default_temperature);
                        }
                        instance.mNotification.contentView.setTextViewText(R.id.temperature, instance.contentTitle);
                    } else {
                        instance.mNotification.contentView.setTextViewText(R.id.temperature, pushData.weatherData.temperature);
                    }
                    try {
                        Drawable iconDrawable = WeatherIcons.getIconDrawable(pushData.weatherData.weather);
                        // Only a BitmapDrawable icon can be drawn; its bitmap is brightened for a
                        // light theme and darkened otherwise, and any other drawable or an
                        // exception leaves no bitmap.
                        if (iconDrawable instanceof BitmapDrawable) {
                            Bitmap iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                            if (instance.isLightTheme) {
                                bitmap = InfoFlowUtils.brightenBitmap(iconBitmap);
                            } else {
                                bitmap = InfoFlowUtils.darkenBitmap(iconBitmap);
                            }
                        } else {
                            bitmap = null;
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so without a bitmap the
                        // icon view is taken out of the layout instead of showing an earlier
                        // image.
                        instance.mNotification.contentView.setViewVisibility(R.id.weather_icon, 0);
                        instance.mNotification.contentView.setImageViewBitmap(R.id.weather_icon, bitmap);
                    } else {
                        instance.mNotification.contentView.setViewVisibility(R.id.weather_icon, 8);
                    }
                    // The status bar icon follows the weather only on API levels below 23; newer
                    // levels keep the icon already on the notification.
                    if (Build.VERSION.SDK_INT < 23) {
                        instance.mNotification.icon = WeatherIcons.getStatusBarIconResId(pushData.weatherData.weather);
                    }
                    StringBuilder sb = new StringBuilder("OngoingNotifiHelper : updateWeather city : ");
                    sb.append(StringUtils.getNotNullString(pushData.getCityName()));
                    sb.append(" temperature : ");
                    sb.append(StringUtils.getNotNullString(pushData.weatherData.temperature));
                    sb.append(" weatherDesc : ");
                    sb.append(StringUtils.getNotNullString(pushData.weatherData.weatherDesc));
                    Log.i("OngoingNoti", sb.toString());
                    // A refresh is scheduled only after a complete weather update.
                    instance.scheduleRefresh();
                }
            } catch (Exception e) {
                instance.cancelNotification();
            }
        }
    }
}
