package com.uc.infoflow.qiqu.business.qiqu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The qiqu tab's cards: switched on from the personal window, the qiqu tab slides in and its first
 * channel (10070) draws the feed server's articles as cards.
 */
@RunWith(RobolectricTestRunner.class)
public class QiquTabCardsJobTest {

    @Test
    public void qiquTabDrawsItsChannelsCards() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            // on by default: off, then on again
            app.tap(personal, ResTools.getUCString(R.string.qiqu_switch_gate));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.tap(personal, ResTools.getUCString(R.string.qiqu_switch_gate));
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                FloatingView tab = app.find(FloatingView.class);
                ListView list = tab == null ? null : tab.getCurrentListView();
                AbstractInfoFlowCard card = list == null ? null : RunningApp.find(list, AbstractInfoFlowCard.class);
                android.widget.TextView title = card == null ? null : RunningApp.findText(card, "奇趣新闻 1");
                return title != null && title.isShown();
            });
        } finally {
            app.stop();
        }
    }
}
