package com.uc.infoflow.qiqu.business.pushrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push record: the app opened from a tapped push (startupFrom 61, openWith 1) marks that message
 * read in the stored push records (PushController's commandId356 to the push record controller);
 * the other records stay unread.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRecordReadJobTest {

    @Test
    public void openingTheAppFromAPushMarksItsRecordRead() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        PushMessageModel model = PushMessageModel.Holder.getInstance();
        // the business database opens on a worker thread; records go in once it is open
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (!model.database.insert(record("m-7"))) {
            assertTrue("database opened", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        model.database.insert(record("m-8"));

        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 61)
                .putExtra("url", "http://127.0.0.1/article/push_7.html").putExtra("push_msg_id", "m-7")
                .putExtra("openWith", "1"));
        try {
            app.waitFor(() -> ((PushMessage) model.database.queryOne("m-7")).readState == 1);
            assertEquals(0, ((PushMessage) model.database.queryOne("m-8")).readState);
        } finally {
            app.stop();
        }
    }

    private static PushMessage record(String msgId) {
        PushMessage message = new PushMessage();
        message.msgId = msgId;
        message.title = "push " + msgId;
        message.url = "http://127.0.0.1/article/" + msgId + ".html";
        message.time = System.currentTimeMillis();
        return message;
    }
}
