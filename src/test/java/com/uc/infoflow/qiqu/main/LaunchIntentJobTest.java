package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.LegacyWindowBase;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.INotify;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each launch intent is parsed by the app's start (LaunchIntentHandler,
 * StartupManager's graphs, WindowDispatcher) and sends the message its code sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentJobTest {

    private static final List<Integer> LAUNCH_MESSAGES = Arrays.asList(MessageIds.MSG_OPEN_URL,
            MessageIds.MSG_OPEN_IN_HOME_TAB, MessageIds.OPEN_AUDIO_ENTRY, MessageIds.OPEN_WEATHER_WINDOW,
            MessageIds.REFRESH_WEATHER, MessageIds.OPEN_MY_MESSAGE, MessageIds.OPEN_CHANNEL, MessageIds.OPEN_AUDIO_ALBUM,
            MessageIds.OPEN_WEMEDIA_HOME, MessageIds.OPEN_ARTICLE_NATIVE);

    @Test
    public void startupTypesSendTheirMessageFromTheStart() throws Exception {
        // an article URL opens as a page (the web window's message) with its startupFrom
        Message page = launch(startup("openUrl", 8).putExtra("url", "http://news.example/article/7.html"))
                .only(MessageIds.MSG_OPEN_URL);
        assertEquals("http://news.example/article/7.html", ((WindowLoadParams) page.obj).url);
        assertEquals(8, ((WindowLoadParams) page.obj).loadFlags);

        // the ucnews scheme carries the URL after its source label; it opens with code 63
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("ucnews://|push|http://news.example/article/8.html"));
        page = launch(scheme).only(MessageIds.MSG_OPEN_URL);
        assertEquals("http://news.example/article/8.html", ((WindowLoadParams) page.obj).url);
        assertEquals(63, ((WindowLoadParams) page.obj).loadFlags);

        // an ext: command URL goes through WindowDispatcher once the main window is open
        Message channel = launch(startup("openUrl", 8).putExtra("url", "ext:iflow_open_channel_1001"))
                .only(MessageIds.OPEN_CHANNEL);
        assertEquals(1001L, ((ChannelConfig) channel.obj).channelId);

        Recorder weather = launch(startup("openWeather", 0));
        assertNotNull(weather.first(MessageIds.OPEN_WEATHER_WINDOW));
        assertNotNull(weather.first(MessageIds.REFRESH_WEATHER));

        assertEquals(12, launch(startup("my_message_push", 12)).only(MessageIds.OPEN_MY_MESSAGE).arg1);

        Message audio = launch(startup("openAudio", 87)).only(MessageIds.OPEN_AUDIO_ENTRY);
        assertEquals(4, audio.arg1);

        // a plain launch opens none of these
        assertEquals(0, launch(new Intent(Intent.ACTION_MAIN)).messages.size());
    }

    @Test
    public void shortSchemeUrlStartsToTheMainWindowAndOpensAsPage() throws Exception {
        // the app's own scheme with a one-character tail and no source label: the app starts to
        // its main window and opens the tail as an http page with code 63
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("ucnews:x"));
        Message page = launch(scheme).only(MessageIds.MSG_OPEN_URL);
        assertEquals("http://x", ((WindowLoadParams) page.obj).url);
        assertEquals(63, ((WindowLoadParams) page.obj).loadFlags);
    }

    @Test
    public void liteActivityRelaunchesAsSuspension() throws Exception {
        InfoflowLiteActivity lite = Robolectric.buildActivity(InfoflowLiteActivity.class).setup().get();
        Intent relaunch = shadowOf(lite).getNextStartedActivity();
        assertEquals(InfoFlowActivity.class.getName(), relaunch.getComponent().getClassName());

        Message page = launch(relaunch).only(MessageIds.MSG_OPEN_IN_HOME_TAB);
        assertEquals(84, ((WindowLoadParams) page.obj).loadFlags);
    }

    @Test
    public void newIntentsAfterStartupReachWindowDispatcher() throws Exception {
        Recorder recorder = new Recorder();
        RunningApp app = RunningApp.start();
        try {
            // switch_main_tab reaches the main window, which selects the tab (video 2, discovery 1)
            InfoFlowChannelBottomView tabs = app.find(InfoFlowChannelBottomView.class);
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:switch_main_tab:tab_name=Video"));
            app.idle();
            assertEquals(2, tabs.selectedTab);
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:switch_main_tab:tab_name=discovery"));
            app.idle();
            assertEquals(1, tabs.selectedTab);

            app.dispatcher().addHandler(recorder);
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:open_podcast:type=album&album_id=5"));
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:open_wemedia_home"));
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:open_article:id=7&open_type=native"));
            app.activity.onNewIntent(startup("openUrl", 8).putExtra("url", "ext:open_article:id=8&open_type=web"));
            app.activity.onNewIntent(startup("openWeather", 0));
            app.activity.onNewIntent(startup("my_message_push", 3));
            app.activity.onNewIntent(startup("suspension", 84));
            app.idle();

            Message album = recorder.first(MessageIds.OPEN_AUDIO_ALBUM);
            assertEquals("5", ((Map<?, ?>) album.obj).get("album_id"));
            assertNotNull(recorder.first(MessageIds.OPEN_WEMEDIA_HOME));
            // only open_type=native opens the article natively
            assertEquals(1, recorder.count(MessageIds.OPEN_ARTICLE_NATIVE));
            assertEquals("7", ((Map<?, ?>) recorder.first(MessageIds.OPEN_ARTICLE_NATIVE).obj).get("id"));
            assertNotNull(recorder.first(MessageIds.OPEN_WEATHER_WINDOW));
            assertEquals(3, recorder.first(MessageIds.OPEN_MY_MESSAGE).arg1);
            assertEquals(84, ((WindowLoadParams) recorder.first(MessageIds.MSG_OPEN_IN_HOME_TAB).obj).loadFlags);
        } finally {
            app.dispatcher().removeHandler(recorder);
            app.stop();
        }
    }

    @Test
    public void intentBeforeStartupHasEndedWaitsForIt() throws Exception {
        Recorder recorder = new Recorder();
        RunningApp app = RunningApp.start();
        try {
            app.dispatcher().addHandler(recorder);
            // as while the startup tasks still run: the intent is kept, not handled
            FeatureSwitch.startupFinished = false;
            app.activity.onNewIntent(startup("my_message_push", 5));
            app.idle();
            assertNull(recorder.first(MessageIds.OPEN_MY_MESSAGE));
            // the end of startup replays it
            FeatureSwitch.startupFinished = true;
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_07));
            app.idle();
            assertEquals(5, recorder.first(MessageIds.OPEN_MY_MESSAGE).arg1);
        } finally {
            FeatureSwitch.startupFinished = true;
            app.dispatcher().removeHandler(recorder);
            app.stop();
        }
    }

    private static Intent startup(String type, int from) {
        return new Intent().putExtra("startupType", type).putExtra("startupFrom", from);
    }

    /** Starts the app with the intent and records the launch messages it sends during and after startup. */
    private static Recorder launch(Intent intent) throws Exception {
        Recorder recorder = new Recorder();
        NotificationCenter.getInstance().register(recorder, NotificationIds.MAIN_WINDOW_READY);
        RunningApp app = null;
        try {
            app = RunningApp.start(intent);
            // the ext: command is handed on after a 500 ms delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return recorder;
        } finally {
            NotificationCenter.getInstance().unregister(recorder, NotificationIds.MAIN_WINDOW_READY);
            if (app != null) {
                app.dispatcher().removeHandler(recorder);
                app.stop();
            }
        }
    }

    /**
     * Takes the launch messages ahead of the controllers' routes; joins the running app's
     * dispatcher when the main window task announces the main window, before the queued launch
     * messages run.
     */
    private static final class Recorder implements MsgDispatcher.IMessageHandler, INotify {
        final List<Message> messages = new ArrayList<Message>();

        @Override
        public ArrayList messages() {
            return new ArrayList<Integer>(LAUNCH_MESSAGES);
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }

        @Override
        public Object handleMessageSync(Message msg) {
            handleMessage(msg);
            return null;
        }

        @Override
        public void notify(NotificationEvent event) {
            LegacyWindowBase.getSharedCore().msgDispatcher.addHandler(this);
        }

        Message first(int id) {
            for (Message message : messages) {
                if (message.what == id) {
                    return message;
                }
            }
            return null;
        }

        int count(int id) {
            int count = 0;
            for (Message message : messages) {
                if (message.what == id) {
                    count++;
                }
            }
            return count;
        }

        /** The message with this id, which must be the only launch message sent. */
        Message only(int id) {
            assertEquals("launch messages " + messages, 1, messages.size());
            assertEquals(id, messages.get(0).what);
            return messages.get(0);
        }
    }
}
