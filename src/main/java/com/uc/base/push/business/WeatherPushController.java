/*
 * Singleton that fetches weather while running is true, allowing at most one network request per
 * hour by checking the timestamp saved after each successful response. Refreshes come from
 * updateWeather, called directly, by the rescheduled refreshTask, or on network-connected and
 * screen-on notifications. A successful response arrives in onServiceCallback, is wrapped as
 * WeatherPushData and goes through publishWeather, which persists a changed city and calls the
 * listener. stop clears running, cancels the pending refresh and unregisters both notifications.
 */
package com.uc.base.push.business;

import android.text.TextUtils;

import com.uc.base.NetworkState;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.BusinessIds;
import com.uc.business.IBusinessRequest;
import com.uc.business.SimpleBusinessHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherRequestListener;
import com.uc.infoflow.qiqu.business.weather.model.WeatherServiceCallback;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

/**
 * 天气数据拉取
 */
public final class WeatherPushController implements INotify, WeatherServiceCallback {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static WeatherPushController instance = new WeatherPushController();

    /**
     * 状态机就绪
     */
    public boolean running = false;

    /**
     * 上次拉取得天气数据
     */
    private WeatherPushData latestResult;

    /**
     * 定时轮询
     */
    public Runnable refreshTask;

    /**
     * 数据回调
     */
    public IPolicy.IWeatherPolicy listener;

    /**
     * 上次拉取的数据对应的城市
     */
    String city;

    public static WeatherPushController getInstance() {
        return instance;
    }

    private WeatherPushController() {
    }

    /**
     * 停止天气拉取
     */
    public final void stop() {
        if (running) {
            running = false;

            // Clears the callback on the shared WeatherRequestListener instance when stopping.
            WeatherRequestListener.getInstance().callback = null;

            if (refreshTask != null) {
                ThreadManager.removeRunnable(refreshTask);
                refreshTask = null;
            }

            NotificationCenter.getInstance().unregister(this, NotificationIds.NETWORK_CHANGED);
            NotificationCenter.getInstance().unregister(this, NotificationIds.SCREEN_STATE_CHANGED);
        }
    }

    /**
     * 天气数据回调
     */
    public final void publishWeather(WeatherPushData weather) {
        // Stored even when null, in which case the listener receives null.
        latestResult = weather;

        //城市信息改变
        if (null != weather) {
            // The city is written to the same preference key WeatherModelListener reads, and only
            // when the name changes, so a repeated city costs no write.
            if (null != weather.cityName && !weather.cityName.equals(city)) {
                city = weather.cityName;
                SharedPreferencesUtil.putStringValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "BC9C30A9DC5553AA", city);
            }
        }

        if (null != listener) {
            listener.onWeatherUpdate(latestResult);
        }
    }

    /**
     * 天气定时拉取
     */
    public final void rescheduleRefresh(long delay) {
        // Removing before posting keeps a single pending copy; when refreshTask is null nothing is
        // scheduled at all.
        if (refreshTask != null) {
            ThreadManager.removeRunnable(refreshTask);
            ThreadManager.postDelayed(2, refreshTask, delay);
        }
    }

    /**
     * 实时天气
     */
    public final void updateWeather(boolean isForce) {
        if (!running) {
            return;
        }

        Log.i("OngoingNoti", "WeatherPolicy : updateWeather start force: " + isForce);
        // Default wait of 3,600,000 ms, one hour, before the next refresh.
        long delay = 3600000L;
        boolean cached = false;
        if (!isForce) {
            long timestamp = SharedPreferencesUtil.getLongValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "3990D05314A4AA32", 0L);
            long diff = System.currentTimeMillis() - timestamp;
            // Example: last success 1,200,000 ms ago gives cached and delay 2,400,000, so the next
            // refresh lands an hour after that success. A zero or negative diff counts as stale
            // and fetches.
            if (diff < 3600000L && diff > 0) {
                cached = true;
                delay = 3600000L - diff;
            }
        }

        // Cached or offline skips the request but still falls through to rescheduling.
        if (!cached && NetworkUtil.isNetworkAvailable()) {
            WeatherRequestListener listener = WeatherRequestListener.getInstance();
            IBusinessRequest task = new WeatherRequest();
            if (task.getRequestType() == BusinessIds.BUSINESS_TYPE_7) {
                SimpleBusinessHandler handler = new SimpleBusinessHandler();
                handler.addListener(listener);
                handler.submitRequest(task);
            }

            Log.i("OngoingNoti", "WeatherPolicy : updateWeather sendRequest force : " + isForce);
        } else {
            Log.i("OngoingNoti", "WeatherPolicy : updateWeather ignore force : " + isForce);
        }

        // Reached on every path past the running check, so polling continues even when no request
        // was sent.
        rescheduleRefresh(delay);
    }

    /**
     * 收到网络状态等通知时按需更新天气
     */
    @Override
    public void notify(NotificationEvent event) {
        // extObj is cast to NetworkState without a check; only a connected state triggers a
        // non-forced refresh that still honours the hourly limit.
        if (event.id == NotificationIds.NETWORK_CHANGED) {
            if (((NetworkState) event.extObj).isConnected) {
                updateWeather(false);
            }
        } else if (event.id == NotificationIds.SCREEN_STATE_CHANGED) {
            // Only a Boolean true value triggers a refresh; anything else is ignored.
            if (event.extObj instanceof Boolean && ((Boolean) event.extObj).booleanValue()) {
                updateWeather(false);
            }
        }
    }

    /**
     * 天气请求结果回调
     * 在该方法中，对返回的结果进行判断，并根据需要进行后续的处理
     *
     * @param errorCode 返回状态码
     * @param param     成功时为WeatherData类型的实例
     * @param task      代表本次用户请求的数据体（即发送给服务器的数据）
     */
    @Override
    public void onServiceCallback(int errorCode, Object param, IBusinessRequest task) {
        // Any non-zero code is ignored: nothing is published and the timestamp stays old, so the
        // next trigger requests again.
        switch (errorCode) {
            case 0: {
                if (param instanceof WeatherData && task instanceof WeatherRequest) {
                    // Saved before publishing; updateWeather compares against this value to skip
                    // requests within the hour.
                    SharedPreferencesUtil.putLongValue(AppContextHolder.getApplicationContext(), "9BD80703F5BB04B00389D85B5455715B", "3990D05314A4AA32", System.currentTimeMillis());

                    WeatherData weather = (WeatherData) param;
                    WeatherPushData notify = new WeatherPushData();
                    WeatherRequest request = (WeatherRequest) task;
                    // Falls back to the same fixed default city name WeatherRequest uses when the
                    // request had no city.
                    notify.cityName = TextUtils.isEmpty(request.city) ? "广州" : request.city;
                    notify.weatherData = weather;
                    publishWeather(notify);
                    Log.i("OngoingNoti", "WeatherPolicy : onResponsed weather data city : " + notify.cityName + " temperature : " + notify.weatherData.temperature);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportNstatRefresh(0);

                }
            }
            break;
            default:
                break;
        }

    }
}
