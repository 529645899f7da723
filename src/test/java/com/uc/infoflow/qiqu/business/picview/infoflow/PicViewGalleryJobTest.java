package com.uc.infoflow.qiqu.business.picview.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.CommentItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.FavoriteToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Gallery job: from the app's start, a tap on the album card in 科技's feed opens the picture
 * viewer on the album the feed server serves; it draws the pictures under its bars, shows the
 * article's comment count, pages through the pictures to the related albums, and its favourite
 * button asks a signed-out reader to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewGalleryJobTest {

    @Test
    public void albumOpensAGalleryDrawnWithItsPictures() throws Exception {
        RunningApp app = RunningApp.start();
        try {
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
            app.waitFor(() -> centreColour(window) == FeedServer.PICTURE_COLOURS[0]);
            assertEquals("图集 1 第 1 张", window.titleBar5.contentView.getText().toString());
            CommentItemHolder comments = RunningApp.find(window, CommentItemHolder.class);
            app.waitFor(() -> {
                TextView badge = RunningApp.find(comments, TextView.class);
                return badge != null && "1".equals(badge.getText().toString().trim());
            });

            window.selectTab(1);
            app.waitFor(() -> centreColour(window) == FeedServer.PICTURE_COLOURS[1]);

            // after the three pictures, the related albums (five served, four shown)
            app.waitFor(() -> window.picDataSource.getCount() == 4);
            window.tabPager.setCurrentPage(3, false);
            app.idle();
            PicViewRecommendTab related = RunningApp.find(window, PicViewRecommendTab.class);
            assertNotNull("the related albums page", related);
            assertEquals(4, related.content.getChildCount());

            RunningApp.find(window, FavoriteToolbarItem.class).performClick();
            app.idle();
            assertTrue("signed out, the favourite asks for sign-in",
                    app.core().adManager.getCurrentWindow() instanceof PersonalLoginWindow);
        } finally {
            app.stop();
        }
    }

    /** The colour drawn at the middle of the window. */
    private static int centreColour(PicViewGalleryWindow window) {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap.getPixel(window.getWidth() / 2, window.getHeight() / 2);
    }
}
