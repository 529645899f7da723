package com.uc.infoflow.qiqu.business.audios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.audios.albumwindow.AlbumWindow;
import com.uc.infoflow.qiqu.business.audios.itemview.AudioItemView;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AudioServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Album B opened by a podcast link over album A's window (a class of its own: the audio service's state stays per process). */
@RunWith(RobolectricTestRunner.class)
public class AudioAlbumOverAlbumJobTest {

    /** A podcast link to album B while album A's window is on top: the window asks for B and lists B's tracks. */
    @Test
    public void anAlbumLinkOverAnotherAlbumShowsTheNewAlbumsTracks() throws Exception {
        AudioServer audio = new AudioServer();
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("album_item_master_host", audio.start());
            audio.putTrack("t-1", "Morning news", "a-9", "Daily", 300);
            audio.putTrack("s-1", "Kick-off", "b-2", "Sports", 300);
            audio.putTrack("s-2", "Full time", "b-2", "Sports", 200);
            AudioAlbumJobTest.openAlbumLink(app, "a-9");
            AudioAlbumJobTest.albumRows(app, 1);

            AudioAlbumJobTest.openAlbumLink(app, "b-2");
            // the window asks for the album 400 ms after it shows it; the reused window does not
            // animate, and only animations move the test's clock, so the reader's wait is let pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<AudioItemView> rows = AudioAlbumJobTest.albumRows(app, 2);
            assertEquals(Arrays.asList("a-9", "b-2"), audio.albumRequests());
            AlbumWindow window = (AlbumWindow) app.core().adManager.getCurrentWindow();
            ListView list = window.albumContentTab.listView;
            assertEquals("Full time", ((AudioItem2) list.getItemAtPosition(list.getPositionForView(rows.get(0)))).getTitle());
        } finally {
            app.stop();
            audio.stop();
        }
    }
}
