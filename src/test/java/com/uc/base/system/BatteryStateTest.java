package com.uc.base.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.uc.base.system.battery.BatteryInfo;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.receivers.BatteryMonitor;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 7 of the core part, the battery receiver: a BATTERY_CHANGED broadcast to the registered
 * receiver updates the shared BatteryInfo and is published as BATTERY_STATE_CHANGE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryStateTest {

    @Test
    public void batteryBroadcastUpdatesInfoAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        final NotificationEvent[] received = new NotificationEvent[1];
        NotificationCenter.getInstance().register(new INotify() {
            @Override
            public void notify(NotificationEvent event) {
                received[0] = event;
            }
        }, NotificationIds.BATTERY_STATE_CHANGE);
        BatteryMonitor monitor = new BatteryMonitor(app);
        app.registerReceiver(monitor.receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, 42);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        BatteryInfo info = BatteryMonitor.getBatteryInfo();
        assertEquals(42, info.level);
        assertEquals(42, info.getPercent());
        assertTrue(info.isCharging());
        assertEquals("Li-ion", info.technology);
        assertNotNull(received[0]);
        assertSame(info, received[0].extObj);
    }
}
