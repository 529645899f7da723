/*
 * Starts the app on a book page served by a local NovelServer and opens the novel reader from that
 * page. It then sends a battery-changed broadcast through the running activity and reads back what
 * the first battery gauge draws. The gauges are found by walking the reader's view tree, and their
 * drawn state is read by reflection, so the checks are made on what reaches the view rather than
 * on any receiver.
 */
package com.uc.base.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.uc.infoflow.qiqu.business.novel.reader.BatteryView;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderHost;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderSettings2;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The battery from the app's start: the system's battery broadcast reaches the receiver the app
 * registers at start, and the battery gauges of the novel reader (opened from a book page) show
 * the new level and charging.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryJobTest {

    @Test
    public void theReaderShowsTheBatteryTheSystemReports() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 7, "Seven Days");
        try {
            final NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-7", "Seven Days");
            final List<BatteryView> gauges = new ArrayList<>();
            // The gauges exist only once the reader is laid out, so each poll clears the list and
            // collects it again until at least one is found. Clearing first keeps earlier polls
            // from leaving duplicates behind.
            app.waitFor(() -> {
                gauges.clear();
                RunningApp.collect(reader, BatteryView.class, gauges);
                return !gauges.isEmpty();
            });
            assertFalse(stateOf(gauges.get(0)).charging);

            // Level 42 on scale 100 should be drawn as 42 / 100 = 0.42, and USB plugging should be
            // drawn as charging.
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
            battery.putExtra(BatteryManager.EXTRA_LEVEL, 42);
            battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
            battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
            app.activity.sendBroadcast(battery);
            // Idling lets the broadcast reach the registered receiver and the gauge update before
            // its state is read.
            app.idle();

            ReaderSettings2 shown = stateOf(gauges.get(0));
            assertEquals(0.42f, shown.level, 0.001f);
            assertTrue(shown.charging);
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /** What the gauge draws. */
    private static ReaderSettings2 stateOf(BatteryView gauge) throws Exception {
        // Reads the gauge's batteryState field by reflection. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = BatteryView.class.getDeclaredField("batteryState");
        field.setAccessible(true);
        return (ReaderSettings2) field.get(gauge);
    }
}
