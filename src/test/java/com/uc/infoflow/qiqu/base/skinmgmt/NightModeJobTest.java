package com.uc.infoflow.qiqu.base.skinmgmt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.uc.base.util.system.StorageUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderHost;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderToolLayer;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Night mode from the app's start: the day/night button of the reader's tool layer (the way in that
 * the system web core leaves; settings and the user centre offer it with the app's own core) sends
 * the night-mode id, which the theme handler of the controller table answers by loading the night
 * theme; the next tap brings the day theme back.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeJobTest {

    @Test
    public void readerDayNightButtonSwitchesTheAppsTheme() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        novels.putBook("book-7", "Seven Days", "A Writer");
        novels.putChapter("book-7", "c1", "Chapter One", "It was a bright cold day in April.");
        RunningApp app = RunningApp.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(StorageUtils.getAvailableStorage(), 100000, 100000, 100000);
            UcParamService.getInstance().setUcParam("book_shuqi_catalog", catalogUrl);
            app.dispatcher().sendMessage(MessageIds.commandId398, 0, 0, new JSONObject()
                    .put("book_id", "book-7").put("book_name", "Seven Days").put("author_name", "A Writer"));
            app.idle();
            final NovelReaderHost reader = app.find(NovelReaderHost.class);
            app.waitFor(() -> RunningApp.find(reader, ReaderToolLayer.class) != null);
            reader.showToolLayer();
            app.idle();
            View dayNight = dayNightButtonOf(RunningApp.find(reader, ReaderToolLayer.class));
            assertNotNull(dayNight);
            assertFalse(ResTools.isNightMode());

            dayNight.performClick();
            app.idle();
            assertTrue("the night theme is loaded", ResTools.isNightMode());

            dayNight.performClick();
            app.idle();
            assertFalse("the day theme is back", ResTools.isNightMode());
        } finally {
            app.stop();
            novels.stop();
        }
    }

    private static View dayNightButtonOf(ReaderToolLayer layer) throws Exception {
        Field field = ReaderToolLayer.class.getDeclaredField("dayNightButton");
        field.setAccessible(true);
        return (View) field.get(layer);
    }
}
