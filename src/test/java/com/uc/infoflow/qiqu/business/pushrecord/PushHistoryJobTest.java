package com.uc.infoflow.qiqu.business.pushrecord;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push history: the personal window's message entry (action 361, commandId340) opens the message
 * box, which lists the stored pushes under today; a tapped one is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHistoryJobTest {

    @Test
    public void messageEntryListsThePushesAndOpensOne() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            PushMessageModel model = PushMessageModel.Holder.getInstance();
            app.waitFor(() -> model.database.insert(record("p-1")));
            model.database.insert(record("p-2"));

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.my_message));
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof PushRecordBoxWindow);

            PushRecordListView list = RunningApp.find(top, PushRecordListView.class);
            // the "today" header, the two pushes, then the list's footer hint
            app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
            PushMessage first = (PushMessage) list.getAdapter().getItem(1);
            assertEquals(0, first.readState);

            list.performItemClick(null, 1, 0);
            app.idle();
            app.waitFor(() -> ((PushMessage) model.database.queryOne(first.msgId)).readState == 1);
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
