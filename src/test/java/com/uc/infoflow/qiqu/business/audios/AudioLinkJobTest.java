package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A podcast channel link (ext:open_podcast:type=channel) reaching the running app while the home
 * tab is up: the app shows the audio page, at the linked channel (相声).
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
}
