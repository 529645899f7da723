package com.uc.infoflow.qiqu.base.skinmgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.business.novel.reader.NovelPageStyle;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderHost;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderToolLayer;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Night mode from the app's start: the day/night button of the reader's tool layer (the reader
 * opened from a book page; the way in that the system web core leaves, settings and the user centre
 * offer it with the app's own core) sends the night-mode id, which the theme handler of the
 * controller table answers by loading the night theme, and the reader draws its text in the night
 * colour; the next tap brings the day theme back.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeJobTest {

    @Test
    public void readerDayNightButtonSwitchesTheAppsTheme() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 7, "Seven Days");
        try {
            NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-7", "Seven Days");
            assertFalse(ResTools.isNightMode());
            int dayText = NovelPageStyle.getInstance().textPaint.getColor();

            NovelChapterJobTest.tapToolBarButton(app, reader, 3);
            assertTrue("the night theme is loaded", ResTools.isNightMode());
            assertEquals("the reader's text takes the night colour", ResTools.getColor("default_brown"),
                    NovelPageStyle.getInstance().textPaint.getColor());
            assertTrue(dayText != NovelPageStyle.getInstance().textPaint.getColor());

            ((ViewGroup) RunningApp.find(reader, ReaderToolLayer.class).findViewById(R.id.novelreader_toolbar_container))
                    .getChildAt(3).performClick();
            app.idle();
            assertFalse("the day theme is back", ResTools.isNightMode());
            assertEquals(dayText, NovelPageStyle.getInstance().textPaint.getColor());
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
