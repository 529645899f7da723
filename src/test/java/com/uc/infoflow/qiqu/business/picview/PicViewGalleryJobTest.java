package com.uc.infoflow.qiqu.business.picview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewGalleryWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Gallery job: the feed's album message opens the picture viewer on the article's pictures, which page one by one. */
@RunWith(RobolectricTestRunner.class)
public class PicViewGalleryJobTest {

    @Test
    public void albumMessageOpensGalleryThatPagesThroughPictures() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            Article article = new Article();
            article.getInfo().id = "album-1";
            article.getInfo().title = "Album";
            List images = new ArrayList();
            for (int i = 1; i <= 3; i++) {
                ArticleImageItem image = new ArticleImageItem();
                image.url = app.server.baseUrl() + "/pic/" + i + ".png";
                image.description = "picture " + i;
                images.add(image);
            }
            // A repeated picture is shown once.
            ArticleImageItem repeated = new ArticleImageItem();
            repeated.url = ((ArticleImageItem) images.get(0)).url;
            images.add(repeated);
            article.getInfo().images = images;
            article.getInfo().subItems = new ArrayList();

            // What the feed's ArticleActionHandler sends for an album card.
            Message message = new Message();
            message.what = MessageIds.commandOpenArticleGroup;
            message.obj = article;
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", 100L);
            message.setData(bundle);
            app.dispatcher().sendDelayed(message, 0L);
            app.idle();

            PicViewGalleryWindow window = app.find(PicViewGalleryWindow.class);
            assertNotNull("the gallery is shown", window);
            assertEquals(3, window.picDataSource.getTabCount());
            assertEquals(0, window.getCurrentTabIndex());
            assertEquals("picture 1", window.titleBar5.contentView.getText().toString());

            for (int page = 1; page < 3; page++) {
                window.selectTab(page);
                app.idle();
                assertEquals(page, window.getCurrentTabIndex());
                assertTrue(window.getCurrentTabView() instanceof PicViewPictureTab);
                assertEquals(page, ((PicViewPictureTab) window.getCurrentTabView()).getTabIndex());
                assertEquals("picture " + (page + 1), window.titleBar5.contentView.getText().toString());
            }
        } finally {
            app.stop();
        }
    }
}
