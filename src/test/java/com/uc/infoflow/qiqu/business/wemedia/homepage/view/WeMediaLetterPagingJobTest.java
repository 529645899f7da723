package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.ReceivedMessageView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An author's many private letters: the letters open on the newest ten (the first page, asked for
 * without max_pos), and pulling the list down at its top brings the older ones ten at a time
 * (paged back by max_pos), each once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeMediaLetterPagingJobTest {

    @Test
    public void theNewestLettersComeFirstAndPullingDownBringsTheOlderOnes() throws Exception {
        RunningApp app = WeMediaAuthorJobTest.startOnTheWemediaTab();
        try {
            app.server.followWemedia(WeMediaLetterJobTest.USER, "wm_4");
            // the author has 24 letters for the reader: its greeting, then 23 more
            List<String> letters = new ArrayList<>(List.of("你好，我是本地自媒体 4"));
            for (int i = 1; i <= 23; i++) {
                letters.add("第" + i + "封信");
                app.server.writeWemediaLetter(WeMediaLetterJobTest.USER, "wm_4", "第" + i + "封信");
            }
            WeMediaLetterJobTest.signIn();
            WeMediaAuthorJobTest.tapAuthor(app, "wm_4");
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PrivateMessageWindow);
            PrivateMessageWindow page = (PrivateMessageWindow) app.core().adManager.getTopWindow();
            app.waitFor(() -> page.contentView.getTipsView() != null);
            WeMediaLetterJobTest.tapLetterButton(page);
            ListView list = page.privateMessageView.listView;
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return drawnLetters(list).equals(letters.subList(14, 24));
            });
            for (int from : new int[] {4, 0}) {
                app.waitFor(() -> {
                    pullDown(app, list);
                    return drawnLetters(list).equals(letters.subList(from, 24));
                });
            }
        } finally {
            app.stop();
        }
    }

    /** The author's letters that the list's rows draw, top to bottom. */
    private static List<String> drawnLetters(ListView list) {
        List<ReceivedMessageView> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RunningApp.collect(list.getAdapter().getView(i, null, list), ReceivedMessageView.class, rows);
        }
        List<String> letters = new ArrayList<>();
        for (ReceivedMessageView row : rows) {
            List<TextView> texts = new ArrayList<>();
            RunningApp.collect(row, TextView.class, texts);
            for (TextView text : texts) {
                if (text.getText().toString().matches("第.*|你好.*")) {
                    letters.add(text.getText().toString());
                }
            }
        }
        return letters;
    }

    /** A finger put near the list's top and drawn down most of it, then lifted; the list comes to rest. */
    private static void pullDown(RunningApp app, ListView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 10;
        long start = SystemClock.uptimeMillis();
        app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 30, MotionEvent.ACTION_MOVE, x, y + list.getHeight() * 0.08f * step, 0));
        }
        app.activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 600, MotionEvent.ACTION_UP, x, y + list.getHeight() * 0.8f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
