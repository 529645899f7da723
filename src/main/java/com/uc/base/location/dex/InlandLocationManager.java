/*
 * Runs location requests through the AMap client when one can be built, and through the platform
 * LocationManager otherwise. Each caller's listener is wrapped in a LocationListenerAdapter that
 * records the provider, the offset choice and the timing. Every start arms a 10-second alarm, and
 * each timeout moves the adapter down the chain gps, AMapNetwork, then platform network,
 * restarting it at every step. Adapters are kept in a shared Vector so that removeUpdates and
 * destroy can find them. Weather requests take a separate AMap-only path and fall back to
 * SIM-based province data.
 */
package com.uc.base.location.dex;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption;
import com.uc.base.WhiteListManager;
import com.uc.base.location.WeatherLocationListener;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.Alarm;
import com.uc.framework.NamedHandler;
import com.uc.util.base.thread.ThreadManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public final class InlandLocationManager extends BaseLocationManager implements
        LocationListenerAdapter.LocationListenerCallback {

    /**
     * Locked on its own monitor when iterated or added to. An adapter is appended again on every
     * restart, so it can appear more than once.
     */
    private List adapters = new Vector();
    /**
     * Main-looper handler; LocationStartTask posts its failure fallback here.
     */
    Handler foregroundHandler = new NamedHandler("Foreground_" + getClass().getName(),
            Looper.getMainLooper());
    private Handler backgroundHandler = new NamedHandler("Background_" + getClass().getName(),
            ThreadManager.getBackgroundLooper());

    private Context mContext;

    public static enum LocationManagerType {
        AMAP, ANDROID;
    }

    /**
     * Set only in the constructor, so a manager that could not build an AMap client serves every
     * request through the platform manager.
     */
    private LocationManagerType locationManagerType;

    /**
     * Package-visible so LocationStartTask can configure it. destroy sets it to null and
     * requestWeatherLocation may build it again.
     */
    com.amap.api.location.AMapLocationClient amapClient;

    private LocationManager systemLocationManager;

    /**
     * If building the AMap client throws any exception, this instance uses the platform path for
     * its whole life.
     */
    InlandLocationManager() {
        mContext = AppContextHolder.getContext();

        try {
            amapClient = new com.amap.api.location.AMapLocationClient(mContext.getApplicationContext());
            locationManagerType = LocationManagerType.AMAP;
        } catch (Exception e) {
            locationManagerType = LocationManagerType.ANDROID;
        }
    }

    /**
     * Builds a new option object on each call, so the option.f value set in startListening does
     * not carry over into LocationStartTask's option.
     */
    static AMapLocationClientOption createDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 低功耗模式
        option.eMu = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
        option.c = true;
        return option;
    }

    /**
     * The AMap client is released and system updates are removed, and locationManagerType stays
     * AMAP. Later AMAP requests
     * then skip starting a client and depend on the timeout chain, unless requestWeatherLocation
     * rebuilds the client.
     */
    @Override
    public final void destroy() {
        if (amapClient != null) {
            amapClient.onDestroy();
            amapClient = null;
        }
        if (systemLocationManager != null) {
            synchronized (adapters) {
                for (Iterator iter = adapters.iterator(); iter.hasNext(); ) {
                    LocationListenerAdapter adapter = (LocationListenerAdapter) iter.next();
                    if (adapter.locationManagerType == LocationManagerType.ANDROID) {
                        systemLocationManager.removeUpdates(adapter);
                    }
                }
            }
            systemLocationManager = null;
        }
    }

    /**
     * Passes an empty url rather than null, so the offset decision still goes through the
     * whitelist check.
     */
    @Override
    public final synchronized void requestLocationUpdates(String provider, long minTime,
                                                          float minDistance, LocationListener listener) {
        requestLocationUpdatesWithUrl(provider, minTime, minDistance, listener, "");
    }

    /**
     * Synchronized on the manager, so concurrent requests build and start their adapters one at a
     * time. Under AMAP, any provider other than gps is renamed: for example "network" becomes
     * AMapNetwork, while "gps" stays "gps". Under ANDROID the provider is passed through
     * unchanged.
     */
    @Override
    public final synchronized void requestLocationUpdatesWithUrl(String provider, long minTime,
                                                                 float minDistance, LocationListener listener, String url) {
        LocationListenerAdapter adapter = new LocationListenerAdapter(listener, this);
        boolean useOffset = shouldUseOffset(url);
        if (!"gps".equals(provider) && locationManagerType == LocationManagerType.AMAP) {
            provider = "AMapNetwork";
        }

        adapter.locationManagerType = locationManagerType;
        adapter.provider = provider;
        adapter.useOffset = useOffset;
        adapter.minDistance = minDistance;
        adapter.minTime = minTime;

        startListening(adapter);
    }

    /**
     * A null url keeps the offset on. Otherwise the host is taken from the url, or the whole
     * string is used when it does not parse as a URL. The offset then stays on only if the
     * ResAmapOffsetWhiteList list is empty or matchInList returns nonzero for that host.
     */
    private static boolean shouldUseOffset(String url) {
        boolean offset = true;
        if (url != null) {
            String host = url;
            try {
                host = new URL(url).getHost();
            } catch (MalformedURLException e) {
            }
            boolean inList = false;
            // 根据白名单配置决定是否偏移
            if (WhiteListManager.isListEmpty("ResAmapOffsetWhiteList")
                    || WhiteListManager.matchInList("ResAmapOffsetWhiteList", host) != 0) {
                inList = true;
            }

            if (!inList) {
                offset = false;
            }

        }
        return offset;
    }

    /**
     * Reads the whole request back from the adapter, so onTimeOut can change the type or provider
     * and call this method again to restart it.
     */
    private void startListening(LocationListenerAdapter adapter) {
        LocationManagerType type = adapter.locationManagerType;
        String provider = adapter.provider;
        long minTime = adapter.minTime;
        float minDistance = adapter.minDistance;
        boolean useOffset = adapter.useOffset;

        switch (type) {
            case AMAP:
                // If configuring or starting the client throws, the next fallback step runs at
                // once, and this adapter is neither stored nor given an alarm.
                try {
                    AMapLocationClientOption option = createDefaultOption();
                    option.f = useOffset;
                    // When the client has been destroyed nothing starts here, but the alarm below
                    // still fires and moves the adapter down the chain.
                    if (amapClient != null) {
                        amapClient.setLocationOption(option);
                        amapClient.setLocationListener(adapter);
                        amapClient.startLocation();
                    }
                } catch (Exception e) {
                    onTimeOut(adapter);
                    return;
                }
                break;
            case ANDROID:
                if (systemLocationManager == null) {
                    // Fetched on first use; destroy removes its updates and drops the reference.
                    systemLocationManager = (LocationManager) mContext.getSystemService("location");
                }

                // Failures from the platform manager are ignored; the alarm below then ends the
                // request after 10 seconds.
                try {
                    systemLocationManager.requestLocationUpdates(provider, minTime, minDistance,
                            adapter);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        synchronized (adapters) {
            adapters.add(adapter);
        }

        // The alarm is created once per adapter and re-armed on each restart, so every step gets a
        // fresh 10-second window.
        if (adapter.timeoutAlarm == null) {
            adapter.timeoutAlarm = new Alarm(adapter);
        }
        adapter.timeoutAlarm.setAlarm(10 * 1000);
        adapter.startTime = System.currentTimeMillis();
    }

    /**
     * Weather adapters are never stored in adapters, so removing one only stops the shared AMap
     * client and detaches it. Other listeners are matched by identity. Every stored adapter for
     * that listener is unregistered from its manager, has its alarm cancelled, and is dropped,
     * including repeated entries.
     */
    @Override
    public final void removeUpdates(LocationListener listener) {
        if (listener instanceof WeatherLocationAdapter) {
            WeatherLocationAdapter adapter = (WeatherLocationAdapter) listener;

            if (amapClient != null) {
                amapClient.stopLocation();
                amapClient.unRegisterLocationListener(adapter);
            }
        } else {
            synchronized (adapters) {
                Set toRemove = new HashSet();
                for (Iterator iter = adapters.iterator(); iter.hasNext(); ) {
                    LocationListenerAdapter adapter = (LocationListenerAdapter) iter.next();
                    if (adapter.listener == listener) {
                        if (adapter != null) {
                            switch (adapter.locationManagerType) {
                                case AMAP:
                                    if (amapClient != null) {
                                        amapClient.unRegisterLocationListener(adapter);
                                    }
                                    break;
                                case ANDROID:
                                    if (systemLocationManager != null) {
                                        systemLocationManager.removeUpdates(adapter);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            adapter.cancelTimeout();
                        }
                        toRemove.add(adapter);
                    }
                }
                adapters.removeAll(toRemove);
            }
        }
    }

    /**
     * Reached from the adapter's alarm and from a failed AMap start. An AMAP adapter is first
     * detached from the client and then restarted: gps falls back to AMapNetwork, and AMapNetwork
     * falls back to the platform network provider. Any other provider returns without action. An
     * ANDROID adapter only has its platform updates removed. A gps request can therefore use up
     * three 10-second windows before it ends.
     */
    @Override
    public final void onTimeOut(LocationListenerAdapter adapter) {
        LocationManagerType type = adapter.locationManagerType;
        String provider = adapter.provider;

        switch (type) {
            case AMAP:
                if ("gps".equals(provider)) {
                    adapter.provider = "AMapNetwork";
                } else if ("AMapNetwork".equals(provider)) {
                    adapter.locationManagerType = LocationManagerType.ANDROID;
                    adapter.provider = "network";
                } else {
                    return;
                }
                if (amapClient != null) {
                    amapClient.stopLocation();
                    amapClient.unRegisterLocationListener(adapter);
                }

                startListening(adapter);
                break;
            case ANDROID:
                if (systemLocationManager != null) {
                    systemLocationManager.removeUpdates(adapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null listener is ignored, and on the platform path the listener gets locateBySimInfo at
     * once. Otherwise the AMap client is rebuilt if destroy released it, and the start is posted
     * to the background handler. A 10-second alarm on the weather adapter then falls back to SIM
     * data if no fix arrives. If building the client throws, the fallback happens immediately and
     * no alarm is set.
     */
    @Override
    public final void requestWeatherLocation(final WeatherLocationListener weatherListener) {
        if (weatherListener != null) {
            if (locationManagerType == LocationManagerType.AMAP) {
                final WeatherLocationAdapter listener = new WeatherLocationAdapter(
                        weatherListener, this);
                try {
                    if (amapClient == null) {
                        amapClient = new com.amap.api.location.AMapLocationClient(mContext
                                .getApplicationContext());
                    }
                    if (amapClient != null) {
                        backgroundHandler.post(new LocationStartTask(this, listener, weatherListener));
                    } else {
                        weatherListener.locateBySimInfo();
                        return;
                    }
                } catch (Exception e) {
                    weatherListener.locateBySimInfo();
                    return;
                }

                Alarm alarm = new Alarm(listener);

                alarm.setAlarm(10 * 1000);
            } else {
                weatherListener.locateBySimInfo();
            }
        }
    }

    /**
     * Both network checks serve LocationListenerAdapter through LocationListenerCallback.
     */
    @Override
    public final boolean isInWifi() {
        return NetworkUtil.isWifi();
    }

    @Override
    public final boolean isIn3G() {
        return NetworkUtil.is3G();
    }

}
