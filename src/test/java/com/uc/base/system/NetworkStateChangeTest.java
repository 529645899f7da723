/*
 * Fakes the active network through Robolectric's ConnectivityManager shadow. One test runs
 * NetworkStateChangeReceiver directly with a CONNECTIVITY_ACTION intent and waits for the
 * NETWORK_STATE_CHANGE notification; the other queries NetworkUtil with no broadcast at all. setUp
 * registers a listener on the NotificationCenter singleton that keeps the last published
 * NetworkState in mReceived. broadcastAndWait resets mReceived and then polls it.
 */
package com.uc.base.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.base.NetworkState;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.net.NetworkStateChangeReceiver;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Rules of the network state (its job from the app's start, a connection reaching the app's
 * receiver and its listeners, is the hot news of PushDisplayJobTest): a lost connection is
 * published as disconnected, and a wap APN counts as a proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateChangeTest {

    private ConnectivityManager mConnectivity;
    /**
     * Written by the setUp listener and polled by broadcastAndWait. Null means nothing has been
     * published since the last reset.
     */
    private NetworkState mReceived;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The application is handed to AppContextHolder before anything runs, because the
        // NetworkUtil calls below take no context of their own.
        AppContextHolder.initialize(app);
        mConnectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NotificationCenter.getInstance().register(new INotify() {
            @Override
            public void notify(NotificationEvent event) {
                mReceived = (NetworkState) event.extObj;
            }
        }, NotificationIds.NETWORK_STATE_CHANGE);
    }

    /**
     * Builds a NetworkInfo whose detailed state and plain state agree, either both CONNECTED or
     * both DISCONNECTED, and makes it the active network. The subtype stays 0 and isAvailable
     * stays true in both cases.
     */
    private void setActive(int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(mConnectivity).setActiveNetworkInfo(info);
    }

    private void broadcastAndWait() throws InterruptedException {
        // Reset first, so that a notification left over from an earlier call cannot satisfy the
        // wait.
        mReceived = null;
        new NetworkStateChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idles the main looper every 10 ms until a state arrives or RunningApp.WAIT_MILLIS pass.
        // On a timeout mReceived stays null, and the caller's assertNotNull fails.
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (mReceived == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void lostConnectionIsPublishedAsDisconnected() throws Exception {
        // Makes a mobile network in the DISCONNECTED state active. The published state must then
        // be neither connected nor wifi, and NetworkUtil must report TYPE_NONE.
        setActive(ConnectivityManager.TYPE_MOBILE, false);
        broadcastAndWait();

        assertNotNull(mReceived);
        assertFalse(mReceived.isConnected);
        assertFalse(mReceived.isWifi);
        assertFalse(NetworkUtil.isNetworkConnected());
        assertEquals(NetworkUtil.TYPE_NONE, NetworkUtil.getNetworkType());
    }

    @Test
    public void mobileWapApnCountsAsProxy() throws Exception {
        setActive(ConnectivityManager.TYPE_MOBILE, true);
        // The APN name goes into the active network's extra info. No broadcast follows, so the
        // asserts read NetworkUtil's answer straight from the connectivity state.
        mConnectivity.getActiveNetworkInfo().setExtraInfo("cmwap");

        assertTrue(NetworkUtil.isMobileNetwork());
        assertEquals(NetworkUtil.TYPE_WAP, NetworkUtil.getNetworkType());
        assertFalse(NetworkUtil.isWifi());
    }
}
