package com.uc.infoflow.qiqu.business.wemedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscribeListView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The wemedia tab's followed list from the app's start: follows made on authors' pages while the
 * reader is on another tab show on it when the reader comes back to the tab (the main window tells
 * the page it leaves, 1002, and the page refreshes its list when shown again, 1001); a finger on
 * its head, the assistant account every reader follows, opens that author's page with its articles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeMediaFollowedListJobTest {

    /** Two authors followed on pages, a third followed and unfollowed again: the tab shows the two. */
    @Test
    public void theTabLeftAndOpenedAgainShowsTheFollowsMadeOnPages() throws Exception {
        RunningApp app = WeMediaFollowJobTest.startOnTheWemediaTab();
        try {
            View bar = app.find(InfoFlowChannelBottomView.class);
            app.tap(bar, ResTools.getUCString(R.string.bottomtab_home));

            // the reader opens a page from outside the app, whose follow buttons call the bridge
            ShellJsInterface bridge = WeMediaFollowJobTest.openPageBridge(app);
            WeMediaSubscriptionModel follows = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
            // the reader follows one author after another, each once the app holds the last
            for (String wmId : new String[] {"wm_1", "wm_2", "wm_3"}) {
                bridge.sdkInvoke("wemedia.followWemedia", "{\"action\":\"follow\",\"wm_id\":\"" + wmId + "\"}", "cb" + wmId, "0");
                app.waitFor(() -> follows.findById(wmId) != null);
            }
            bridge.sdkInvoke("wemedia.followWemedia", "{\"action\":\"unfollow\",\"wm_id\":\"wm_1\"}", "cbUnfollow", "0");
            app.waitFor(() -> follows.findById("wm_1") == null);
            WebWindowJobTest.pressBack(app);

            WeMediaTabJobTest.openTab(app);
            app.waitFor(() -> followed(app, "本地自媒体 2") && followed(app, "本地自媒体 3") && !followed(app, "本地自媒体 1"));

            // the list's head is the assistant account every reader follows: a finger on it opens its page with its articles
            app.tapOnScreen(RunningApp.findText(app.find(SubscribeListView.class), "订阅助手"));
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View page = app.core().adManager.getTopWindow();
                return page instanceof PrivateMessageWindow && "订阅助手".contentEquals(((PrivateMessageWindow) page).getTargetTitleText().getText())
                        && RunningApp.findText(page, "订阅助手的文章") != null && RunningApp.findText(page, "订阅助手的文章").isShown();
            });
        } finally {
            app.stop();
        }
    }

    /** Whether the wemedia tab's list of followed authors draws this author's name. */
    public static boolean followed(RunningApp app, String name) {
        SubscribeListView list = app.find(SubscribeListView.class);
        return list != null && list.isShown() && RunningApp.findText(list, name) != null;
    }
}
