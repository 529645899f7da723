package com.uc.infoflow.qiqu.channel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelController;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The humorous picture card in 娱乐: a picture far taller than wide is drawn cropped square, with
 * the tips that tell the reader to open it whole.
 */
@RunWith(RobolectricTestRunner.class)
public class HumorousCardJobTest {

    /** A humorous picture 3.5 times as tall as wide shows cropped square, with the tips to see it whole. */
    @Test
    public void entertainmentDrawsALongHumorousPictureSquareWithItsTips() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            synchronized (app.server) {
                app.server.article("101_1").getJSONArray("thumbnails").getJSONObject(0).put("width", 200).put("height", 700);
            }
            ChannelController home = VideoCardPlayJobTest.channel(app, "娱乐", 101L);
            app.waitFor(() -> RunningApp.find(home.getCurrentListView(), HumorousCardView.class) != null);
            HumorousCardView card = RunningApp.find(home.getCurrentListView(), HumorousCardView.class);
            View tips = RunningApp.findText(card, ResTools.getUCString(R.string.infoflow_humorous_img_btm_tips));
            app.waitFor(() -> tips.isShown() && ((View) tips.getParent().getParent()).getHeight() > 0);
            View picture = (View) tips.getParent().getParent();
            assertEquals("the long picture is cropped square", picture.getWidth(), picture.getHeight());
        } finally {
            app.stop();
        }
    }
}
