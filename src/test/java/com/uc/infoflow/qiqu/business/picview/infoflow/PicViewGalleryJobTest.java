package com.uc.infoflow.qiqu.business.picview.infoflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.CommentItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.FavoriteToolbarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Gallery job: the feed's album message opens the picture viewer on the album the feed server
 * serves; it draws the pictures under its bars, shows the article's comment count, pages through
 * the pictures to the related albums, and its favourite button asks a signed-out reader to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewGalleryJobTest {

    @Test
    public void albumOpensAGalleryDrawnWithItsPictures() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Article[] album = new Article[1];
            InfoFlowChannelArticleModel.getInstance().requestArticles("pic_1", article -> album[0] = article);
            app.waitFor(() -> album[0] != null);

            // What the feed's ArticleActionHandler sends for an album card.
            Message message = new Message();
            message.what = MessageIds.commandOpenArticleGroup;
            message.obj = album[0];
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", 100L);
            message.setData(bundle);
            app.dispatcher().sendDelayed(message, 0L);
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
