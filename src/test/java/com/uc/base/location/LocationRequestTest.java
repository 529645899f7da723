/*
 * Drives the location controller that RunningApp.start creates by dispatching messages to
 * LocationService.controller's dispatcher. AMapLocationClient.setLocation chooses the fix the AMap
 * client reports. Two tests send MSG_REQUEST_LOCATION_UPDATES with a listener that collects
 * locations in mLocations. One expects the AMap fix as the single answer; the other expects
 * nothing until ten seconds of main-looper time pass, and then the system network provider's fix.
 * The third test sends MSG_REQUEST_LOCATION with a WeatherLocationListener and waits for its
 * answer. Each test tears down the location manager and stops the app in a finally block, so the
 * cleanup runs even when an assertion fails.
 */
package com.uc.base.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.weather.model.WeatherSettings;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 4 of the core part: the running app's location controller (made at start, reached through
 * LocationService as the weather controller reaches it) answers a location request from the AMap
 * client and, when AMap gives no fix, from the system LocationManager; the weather's location
 * request (MSG_REQUEST_LOCATION) is answered from the AMap fix without waiting for its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test.
     */
    private final List<Location> mLocations = new ArrayList<>();

    /**
     * Only onLocationChanged records anything; the provider and status callbacks are required by
     * the interface and left empty.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocations.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Sends a location request as the app's callers do: a Map of params in msg.obj. */
    private static void request(String provider, LocationListener listener) {
        // Called first, so LocationService.controller can be read when the message is dispatched.
        LocationService.ensureInstance();
        Message message = Message.obtain();
        message.what = MessageIds.MSG_REQUEST_LOCATION_UPDATES;
        Map<String, Object> params = new HashMap<>();
        params.put("provider", provider);
        params.put("minTime", 0L);
        params.put("minDistance", 0f);
        params.put("listener", listener);
        message.obj = params;
        LocationService.controller.mDispatcher.dispatchMessage(message, 0L);
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(20f);
        // A current time and a nonzero elapsed-realtime stamp, together with the accuracy, give
        // the fix the fields Android expects in a complete Location.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(1L);
        return location;
    }

    @Test
    public void requestIsAnsweredByAMapFix() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            assertNotNull("location controller is made at start", LocationService.controller);
            AMapLocation amap = new AMapLocation(fix("AMapNetwork", 30.27, 120.15));
            // The AMap fix is set before the request, so it can answer the request on the first
            // idle.
            AMapLocationClient.setLocation(amap);
            request("gps", mListener);
            app.idle();
            // Exactly one location: the AMap fix, delivered even though the listener asked for the
            // gps provider.
            assertEquals(1, mLocations.size());
            assertEquals(30.27, mLocations.get(0).getLatitude(), 1e-9);
            assertEquals(120.15, mLocations.get(0).getLongitude(), 1e-9);
        } finally {
            // setLocation is static, so the fix is cleared here or it would stay set into later
            // tests.
            AMapLocationClient.setLocation(null);
            app.dispatcher().dispatchEmptySync(MessageIds.MSG_DESTROY_LOCATION_MANAGER);
            app.stop();
        }
    }

    @Test
    public void withoutAMapFixTheSystemNetworkProviderAnswersAfterTimeout() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // Granted so the fallback to the system LocationManager is not refused for lack of
            // permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager system = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            // No AMap fix, so nothing can answer the request before the timeout.
            AMapLocationClient.setLocation(null);
            request("network", mListener);
            app.idle();
            // This early network fix arrives while AMap is still being tried; the next assertion
            // expects it not to reach the listener.
            shadowOf(system).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 1, 2));
            app.idle();
            assertEquals("no answer while AMap is still tried", 0, mLocations.size());

            // After 10 s without an AMap fix the request moves to the system network provider.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Its coordinates differ from the early fix, so the latitude check tells the two
            // apart.
            shadowOf(system).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47));
            app.idle();
            // Exactly one delivery shows that the early fix was not held back and replayed once
            // the fallback began.
            assertEquals(1, mLocations.size());
            assertEquals(LocationManager.NETWORK_PROVIDER, mLocations.get(0).getProvider());
            assertEquals(31.23, mLocations.get(0).getLatitude(), 1e-9);
        } finally {
            app.dispatcher().dispatchEmptySync(MessageIds.MSG_DESTROY_LOCATION_MANAGER);
            app.stop();
        }
    }

    @Test
    public void weatherLocationRequestIsAnsweredFromAMapFixBeforeTimeout() throws Exception {
        RunningApp app = RunningApp.start();
        final List<Object> answers = new ArrayList<>();
        // Each callback appends under the list's lock because it may run on another thread; the
        // wait condition and the assertions read the list under the same lock.
        WeatherLocationListener weather = new WeatherLocationListener() {
            @Override
            public void locateBySimInfo() {
                synchronized (answers) {
                    answers.add("sim");
                }
            }

            @Override
            public void onLocationChanged(WeatherSettings settings) {
                synchronized (answers) {
                    answers.add(settings);
                }
            }
        };
        try {
            AMapLocation amap = new AMapLocation(fix("AMapNetwork", 30.27, 120.15));
            // The a and b fields are used as they stand. The asserted names differ from these
            // values, so the test checks the adapter's mapping rather than a copy.
            amap.a = "浙江省";
            amap.b = "杭州市";
            AMapLocationClient.setLocation(amap);
            // As the weather controller asks: through LocationService, the listener in a Map.
            LocationService.ensureInstance();
            Message message = Message.obtain();
            message.what = MessageIds.MSG_REQUEST_LOCATION;
            Map<String, Object> params = new HashMap<>();
            params.put("listener", weather);
            message.obj = params;
            LocationService.controller.mDispatcher.dispatchMessage(message, 0L);
            // Any answer ends the wait. A sim answer from the timeout would also end it, but then
            // the cast of the first answer to WeatherSettings would fail.
            app.waitFor(() -> {
                synchronized (answers) {
                    return !answers.isEmpty();
                }
            });
            // The fix reaches the weather adapter, which answers through onLocationChanged with the
            // province and city as the district list names them; the 10 s timeout would only call
            // locateBySimInfo.
            synchronized (answers) {
                assertEquals("the weather got its answer: " + answers, 1, answers.size());
                WeatherSettings located = (WeatherSettings) answers.get(0);
                assertEquals("浙江", located.provinceName);
                assertEquals("杭州", located.cityName);
            }
        } finally {
            AMapLocationClient.setLocation(null);
            // The same order as the other tests: clear the static fix, tear down the location
            // manager synchronously, then stop the app.
            app.dispatcher().dispatchEmptySync(MessageIds.MSG_DESTROY_LOCATION_MANAGER);
            app.stop();
        }
    }
}
