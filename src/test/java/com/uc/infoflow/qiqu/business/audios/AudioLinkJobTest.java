package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.StatsServer;
import com.wa.base.wa.WaEntry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A podcast channel link (ext:open_podcast:type=channel) reaching the running app while the home
 * tab is up: the app shows the audio page, at the linked channel (相声). A playing link
 * (type=playing) opens the player, whose entry stat names the linked audio.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLinkJobTest {

    @Test
    public void podcastChannelLinkShowsTheAudioPageAtThatChannel() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            InfoFlowChannelBottomView tabs = app.find(InfoFlowChannelBottomView.class);
            app.tap(tabs, ResTools.getUCString(R.string.bottomtab_audio));
            app.waitFor(() -> {
                AudioChannelWindow page = app.find(AudioChannelWindow.class);
                return page != null && page.findChannelIndex(203L) == 2;
            });
            AudioChannelWindow page = app.find(AudioChannelWindow.class);
            app.tap(tabs, ResTools.getUCString(R.string.bottomtab_home));
            assertFalse(page.isAttachedToWindow());

            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=channel&channel_id=203"));
            // the channel is selected 300 ms after the link, and its page scrolls in
            ChannelTabsJobTest.waitAnimated(app, () -> page.isShown() && page.getCurrentTab() == 2);
        } finally {
            app.stop();
        }
    }

    @Test
    public void playingLinkReportsItsAudioAsThePlayerOpens() throws Exception {
        StatsServer stats = new StatsServer().start();
        RunningApp.serverAddresses("StatAddr1=" + stats.url());
        RunningApp app = RunningApp.start();
        try {
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_podcast:type=playing&audio_id=7001&audio_title=News"));
            app.waitFor(() -> {
                // the link is handed on 500 ms after it comes in
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                WaEntry.flushAll();
                WaEntry.handleEvent(1, 1, (Object[]) null);
                return stats.lines().stream().anyMatch(line -> line.contains("ev_ac=enter") && line.contains("enter=20"));
            });
            // the player's entry stat (entrance 20) names the linked audio
            assertTrue(stats.lines().toString(), stats.lines().stream().anyMatch(line -> line.contains("ev_ac=enter")
                    && line.contains("enter=20") && line.contains("article_id=7001")));
        } finally {
            app.stop();
            stats.stop();
        }
    }
}
