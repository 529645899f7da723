package com.uc.infoflow.qiqu.business.pushrecord;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.pushagent.PushReceiver;
import com.uc.base.push.PushController;
import com.uc.base.push.PushServices;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push history: pushes handed to the push stand-in are stored as they are shown; the personal
 * window's message entry (action 361, commandId340) opens the message box, which lists them under
 * today; a tapped one is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryJobTest {

    @Test
    public void messageEntryListsThePushesAndOpensOne() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            PushController.initMainProcess();
            push("p-1");
            push("p-2");
            PushMessageModel model = PushMessageModel.Holder.getInstance();
            assertTrue("both pushes are stored", PushServices.runUntil(
                    () -> model.database.queryOne("p-1") != null && model.database.queryOne("p-2") != null));

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.my_message));
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof PushRecordBoxWindow);

            PushRecordListView list = RunningApp.find(top, PushRecordListView.class);
            // the "today" header, the two pushes, then the list's footer hint
            app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
            PushMessage first = (PushMessage) list.getAdapter().getItem(1);
            assertTrue(first.title.startsWith("push p-"));
            assertEquals(0, first.readState);

            list.performItemClick(null, 1, 0);
            app.idle();
            app.waitFor(() -> ((PushMessage) model.database.queryOne(first.msgId)).readState == 1);
        } finally {
            app.stop();
        }
    }

    /** A push as the push service delivers it (openWith "1": stored, then shown). */
    private static void push(String msgId) throws Exception {
        JSONObject message = new JSONObject()
                .put("msgId", msgId).put("title", "push " + msgId).put("text", "text " + msgId)
                .put("url", "http://127.0.0.1/article/" + msgId + ".html").put("openWith", "1").put("style", "1")
                .put("notification", new JSONObject().put("fg", "1").put("bg", "1").put("unactive", "1"));
        PushReceiver.deliverMessage(RuntimeEnvironment.getApplication(), message.toString().getBytes("UTF-8"), null);
    }
}
