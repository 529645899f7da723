package com.uc.infoflow.qiqu.business.picview.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.base.system.SystemPaths;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.CommentItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.FavoriteToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Gallery job: from the app's start, a tap on the album card in 科技's feed opens the picture
 * viewer on the album the feed server serves; it draws the pictures under its bars, shows the
 * article's comment count, pages through the pictures (a swipe turns them) to the related albums;
 * a long press saves a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewGalleryJobTest {

    @Test
    public void albumOpensAGalleryDrawnWithItsPictures() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            PicViewGalleryWindow window = openGallery(app);
            app.waitFor(() -> centreColour(window) == FeedServer.PICTURE_COLOURS[0]);
            assertEquals("图集 1 第 1 张", window.bottomBar.contentView.getText().toString());
            CommentItemHolder comments = RunningApp.find(window, CommentItemHolder.class);
            app.waitFor(() -> {
                TextView badge = RunningApp.find(comments, TextView.class);
                return badge != null && "1".equals(badge.getText().toString().trim());
            });

            // a finger swipe turns to the next picture; a long press on it saves it
            View screen = app.activity.getWindow().getDecorView();
            int y = window.getHeight() / 2;
            long down = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, window.getWidth() * 0.8f, y, 0));
            for (int i = 1; i <= 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        window.getWidth() * (0.8f - 0.06f * i), y, 0));
            }
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, window.getWidth() * 0.2f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page settles
            app.waitFor(() -> centreColour(window) == FeedServer.PICTURE_COLOURS[1]);
            File saved = new File(SystemPaths.getSaveDir());
            // the share's copy of the shown picture may already stand there; the long press adds one
            int before = saved.list() == null ? 0 : saved.list().length;
            down = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, window.getWidth() / 2f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the save's animation
            app.waitFor(() -> saved.list() != null && saved.list().length == before + 1);

            // after the three pictures, the related albums (five served, four shown)
            app.waitFor(() -> window.picDataSource.getCount() == 4);
            window.tabPager.setCurrentPage(3, false);
            app.idle();
            PicViewRecommendTab related = RunningApp.find(window, PicViewRecommendTab.class);
            assertNotNull("the related albums page", related);
            assertEquals(4, related.content.getChildCount());
        } finally {
            app.stop();
        }
    }

    /** From the app's start, a tap on the album card pic_1 in 科技's feed opens the gallery. */
    static PicViewGalleryWindow openGallery(RunningApp app) throws Exception {
        // 科技's second card is the album pic_1; a tap on it opens the gallery
        ChannelController home = app.find(ChannelController.class);
        app.waitFor(() -> RunningApp.findText(home.getCurrentListView(), "推荐新闻 1") != null
                && RunningApp.findText(home, "科技") != null && RunningApp.findText(home, "科技").isShown());
        app.tap(home, "科技");
        app.waitFor(() -> { // the pages scroll as time runs and the screen is drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            app.activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            return home.getCurrentChannelId() == 102L && RunningApp.findText(home.getCurrentListView(), "图集 1") != null;
        });
        ListView list = home.getCurrentListView();
        View card = RunningApp.findText(list, "图集 1");
        while (card.getParent() != list) {
            card = (View) card.getParent();
        }
        list.performItemClick(card, list.getPositionForView(card), list.getItemIdAtPosition(list.getPositionForView(card)));
        app.idle();

        PicViewGalleryWindow window = app.find(PicViewGalleryWindow.class);
        assertNotNull("the gallery is shown", window);
        return window;
    }

    /** The colour drawn at the middle of the window. */
    private static int centreColour(PicViewGalleryWindow window) {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap.getPixel(window.getWidth() / 2, window.getHeight() / 2);
    }
}
