package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoItemView;
import com.uc.infoflow.qiqu.channel.widget.video.feed.VideoSpecialCard;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video channel window from the app's start, on Wi-Fi: in 体育, a tap on the title of its video
 * special (the feed's first page closes with it) opens the special's videos in their window, and a
 * tap on the first video plays it there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelWindowJobTest {

    @Test
    public void aVideoSpecialsTitleOpensItsVideosWhichPlayThere() throws Exception {
        RunningApp app = VideoCardPlayJobTest.start(ConnectivityManager.TYPE_WIFI);
        try {
            ChannelController home = VideoCardPlayJobTest.channel(app, "体育", 103L);
            ListView list = home.getCurrentListView();
            ChannelTabsJobTest.waitAnimated(app, () -> list.getCount() > 11 && VideoCardPlayJobTest.fullyShown(list.getChildAt(1)));
            // scroll to it (again, if the channel's refresh has put the list back)
            ChannelTabsJobTest.waitAnimated(app, () -> {
                if (RunningApp.find(list, VideoSpecialCard.class) == null) {
                    list.setSelection(list.getCount() - 2);
                }
                return VideoCardPlayJobTest.fullyShown(RunningApp.find(list, VideoSpecialCard.class));
            });
            app.tap(RunningApp.find(list, VideoSpecialCard.class), "视频专辑");

            ChannelTabsJobTest.waitAnimated(app, () -> app.core().adManager.getTopWindow() instanceof VideoChannelWindow);
            View window = (View) app.core().adManager.getTopWindow();
            ChannelTabsJobTest.waitAnimated(app, () -> RunningApp.find(window, VideoItemView.class) != null);
            VideoItemView video = RunningApp.find(window, VideoItemView.class);
            assertEquals("视频专辑文章 1", video.getArticle().getSecondaryInfo().title);

            VideoCardPlayJobTest.clickable(video, "ArticleClickListener").performClick();
            VideoCardPlayJobTest.assertPlaysIn(app, video);
            assertNotNull("the video plays in its item", video.findViewById(6666));
            assertTrue(app.core().adManager.getTopWindow() instanceof VideoChannelWindow);
        } finally {
            app.stop();
        }
    }
}
