package com.uc.infoflow.qiqu.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ext:insert_nf_channel launch command puts a channel at the place it names in the home
 * feed's tabs (in a class of its own: the channel list is asked for once a day, so only the
 * process's first start loads it).
 */
@RunWith(RobolectricTestRunner.class)
public class InsertChannelLaunchJobTest {

    @Test
    public void insertChannelCommandPutsTheChannelAtItsPlaceInTheHomeTabs() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            app.waitFor(() -> homeTabs(app).size() == 4);
            // 104 is a channel the reader has not subscribed: it comes in as the second tab
            app.activity.onNewIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:insert_nf_channel:ch_id=104&index=2"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            app.waitFor(() -> homeTabs(app).equals(Arrays.asList(100L, 104L, 101L, 102L, 103L)));
        } finally {
            app.stop();
        }
    }

    /** The channel ids of the home feed's tabs, left to right. */
    private static List<Long> homeTabs(RunningApp app) {
        List<ChannelTabItemView> tabs = new ArrayList<ChannelTabItemView>();
        RunningApp.collect(app.find(ChannelTabBar.class), ChannelTabItemView.class, tabs);
        List<Long> ids = new ArrayList<Long>();
        for (ChannelTabItemView tab : tabs) {
            ids.add(tab.tipTime);
        }
        return ids;
    }
}
