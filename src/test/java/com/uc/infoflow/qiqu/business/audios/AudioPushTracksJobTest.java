/*
 * Two tests check how the push proxy turns audio ids into tracks, using a local audio server whose
 * address is set as the album host parameter. Each test registers tracks on the server, then calls
 * requestTracks. That helper wraps each id in an AudioBean, gives the list to a
 * RequestPushAudioProxy, and collects every list passed to its finish callback. It polls until the
 * first answer arrives, so the assertions see the answers that came by then.
 */
package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Audio push, the tracks: the audio ids an audio push names are looked up on the
 * audio server (RequestPushAudioProxy, as AudioPushHandler uses it) and come back once, as the
 * tracks the push notification carries; an id the server does not know gives no track, and an
 * entry without an id is skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioPushTracksJobTest {

    @Test
    public void pushedAudioIdsBecomeTracksFromTheAudioServer() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            // Both tracks share album a-9, so each returned track's album id can be checked
            // against it.
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            audio.putTrack("t-2", "Evening news", "a-9", "Daily", 240);
            // "t-gone" is never put on the server, so it stands for an id the server does not
            // know.
            List<List> answers = requestTracks(app, "t-1", "t-2", "t-gone");

            assertEquals("one answer once every id has answered", 1, answers.size());
            List tracks = answers.get(0);
            // Three ids are asked and two are known, so two tracks are expected.
            assertEquals("the unknown id gives no track", 2, tracks.size());
            List<String> titles = new ArrayList<String>();
            for (Object track : tracks) {
                titles.add(((AudioTrack) track).getTitle());
                assertEquals("a-9", ((AudioTrack) track).getAlbumId());
            }
            assertTrue(titles.contains("Morning news") && titles.contains("Evening news"));
            // Three lookups, one for each id, including the unknown one that yields no track.
            assertEquals(3, audio.lookups().size());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    @Test
    public void anEntryWithoutAnIdDoesNotHoldBackTheAnswer() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("t-3", "Noon news", "a-9", "Daily", 180);
            // The empty string stands for an entry with no id; only t-3 should be looked up and
            // returned.
            List<List> answers = requestTracks(app, "t-3", "");

            assertEquals("one answer once the one id has answered", 1, answers.size());
            assertEquals(1, answers.get(0).size());
            assertEquals("Noon news", ((AudioTrack) answers.get(0).get(0)).getTitle());
        } finally {
            app.stop();
            audio.stop();
        }
    }

    /** Asks the push proxy for the tracks of these ids and waits for its answers. */
    private static List<List> requestTracks(RunningApp app, String... ids) throws Exception {
        List<AudioBean> beans = new ArrayList<AudioBean>();
        for (String id : ids) {
            AudioBean bean = new AudioBean();
            bean.id = id;
            beans.add(bean);
        }
        // The list is synchronized because the callback may add to it from another thread while
        // this thread polls it.
        final List<List> answers = Collections.synchronizedList(new ArrayList<List>());
        RequestPushAudioProxy proxy = new RequestPushAudioProxy();
        proxy.finishCallback = answers::add;
        proxy.requestAudioTracks(beans);
        // The loop stops at the first answer or after WAIT_MILLIS. On timeout the list comes back
        // empty, and the size assertions fail.
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // Idling runs the main looper's pending tasks, so work the proxy posts there can
            // finish and reach the callback.
            app.idle();
        }
        return answers;
    }
}
