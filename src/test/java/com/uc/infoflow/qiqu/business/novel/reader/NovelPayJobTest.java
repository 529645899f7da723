/*
 * Opens the reader on book 9, whose second chapter the novel server marks as paid, and moves to
 * the next chapter through the tool bar's progress panel. It then checks the pay window that comes
 * to the top of the window stack. Each of three text views must carry its expected string and be
 * laid out on screen. The class runs in native graphics mode, under which these width and layout
 * checks are made.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.pay.NovelPayWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Turning to a paid chapter in the reader opens the pay window, which tells the reader the
 * chapter is paid content this version cannot show, with its button to check for an update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelPayJobTest {

    @Test
    public void paidChapterShowsThePayWindowsWords() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 9, "Nine Lives");
        // Chapter one comes from startOnTheBookPage; this adds c2 as a paid chapter after it.
        novels.putPaidChapter("book-9", "c2", "Chapter Two", "The clocks were striking thirteen.");
        try {
            NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-9", "Nine Lives");
            // Index 1 on the tool bar is the progress button, whose panel holds the chapter
            // buttons.
            NovelChapterJobTest.tapToolBarButton(app, reader, 1);
            // Id 514 is the next-chapter button, the same one the chapter-turning test uses to
            // reach Chapter Two.
            reader.findViewById(514).performClick();
            // the locked chapter's answer comes half a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelPayWindow);
            NovelPayWindow window = (NovelPayWindow) app.core().adManager.getTopWindow();
            // Idles once more so the window's views are measured and laid out before the text
            // checks.
            app.idle();
            assertShown(window, R.id.pay_view_tip, R.string.novel_uncustomized_text_vip);
            assertShown(window, R.id.pay_view_sub_tip, R.string.wemedia_compatible_hint);
            assertShown(window, R.id.pay_view_button, R.string.check_update_setting_item);
        } finally {
            app.stop();
            novels.stop();
        }
    }

    private static void assertShown(NovelPayWindow window, int id, int text) {
        TextView view = (TextView) window.findViewById(id);
        assertEquals(window.getContext().getString(text), view.getText().toString());
        // isShown alone would pass for a view that was never measured, so a positive width and a
        // non-null Layout are also required to show the text was actually laid out.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getLayout() != null);
    }
}
