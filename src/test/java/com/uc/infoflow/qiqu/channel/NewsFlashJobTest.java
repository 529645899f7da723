package com.uc.infoflow.qiqu.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow;
import com.uc.infoflow.qiqu.main.InfoflowLiteActivity;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The news flash (早晚报): the floating ball's tap starts the lite activity, whose relaunch of the
 * app opens the news flash window over the home tab, with its cards.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashJobTest {

    @Test
    public void floatingBallOpensTheNewsFlashWithItsCards() throws Exception {
        InfoflowLiteActivity lite = Robolectric.buildActivity(InfoflowLiteActivity.class).setup().get();
        RunningApp app = RunningApp.start(shadowOf(lite).getNextStartedActivity());
        try {
            app.waitFor(() -> top(app) instanceof ChannelWindow
                    && SingleChannelJobTest.drawnCards(top(app), "快报新闻 1") >= 2);
        } finally {
            app.stop();
        }
    }

    private static AbstractWindow top(RunningApp app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return app.core().adManager.getTopWindow();
    }
}
