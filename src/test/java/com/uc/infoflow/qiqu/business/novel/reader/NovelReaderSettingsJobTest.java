package com.uc.infoflow.qiqu.business.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.NovelStorage;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reader settings: the text size chosen in the reader's font panel is kept in the stored reader
 * settings, so the next start of the reader uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderSettingsJobTest {

    @Test
    public void chosenTextSizeIsKept() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 6, "Six Roads");
        try {
            NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-6", "Six Roads");
            int chosen = ReaderSettingsManager.getInstance().settings.readerSettings.lineSpacingIndex + 1;
            // the font panel's "A+"
            NovelChapterJobTest.tapToolBarButton(app, reader, 2);
            reader.findViewById(R.id.btn_increaseFont).performClick();
            // the settings are written half a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> NovelStorage.loadSettings() != null
                    && String.valueOf(chosen).equals(NovelStorage.loadSettings().extra.get("novel_line_space_key")));
            assertEquals(chosen, newSettingsOfTheNextStart().settings.readerSettings.lineSpacingIndex);
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /** The reader settings as the next start loads them from storage. */
    private static ReaderSettingsManager newSettingsOfTheNextStart() throws Exception {
        java.lang.reflect.Constructor<ReaderSettingsManager> next = ReaderSettingsManager.class.getDeclaredConstructor(byte.class);
        next.setAccessible(true);
        return next.newInstance((byte) 0);
    }
}
