/*
 * Checks message routing in a started RunningApp through its MsgDispatcher. Sync queries are
 * answered by the main window's controller. A queued install message runs only after the main
 * looper is idled, and then starts a view intent for the given file. The ControllerManager table
 * maps the id to a route whose controller is built on first use and then reused. The second test
 * registers its own BaseWindowController for an id, sees it answer instead of the table, removes
 * it and sees the table answer again, then sends an id with no route. Each test stops the app in a
 * finally block.
 */
package com.uc.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.download.business.DownloadMessageHandler;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: in the running app a message id sent through the MsgDispatcher reaches the controller
 * that ControllerManager creates for it from the app's controller table (once), queued messages
 * on the main looper and sync ones at once with the controller's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerRoutingJobTest {

    @Test
    public void messageIdsReachTheirControllers() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            MsgDispatcher dispatcher = app.dispatcher();
            assertEquals("the main window answers the selected tab", Integer.valueOf(0),
                    dispatcher.getData(MessageIds.MSG_GET_CURRENT_TAB_INDEX));
            assertSame("and hands out the bottom bar on screen", app.find(InfoFlowChannelBottomView.class),
                    dispatcher.sendMessageSync(MessageIds.MSG_GET_BOTTOM_VIEW));

            Uri apk = Uri.parse("file:///sdcard/Download/app.apk");
            assertTrue(dispatcher.sendMessage(MessageIds.installPackageUri, apk));
            // Checked before idling: sendMessage only queues the message, so no activity may have
            // started yet.
            assertNull("a queued message waits for the main looper", shadowOf(app.activity).getNextStartedActivity());
            app.idle();
            // getNextStartedActivity consumes the recorded intent, so this is the one the install
            // message produced.
            Intent install = shadowOf(app.activity).getNextStartedActivity();
            assertNotNull("the download controller installs the package", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(apk, install.getData());

            // The dispatcher's ControllerManager. Its messageRoutes map each id to a RouteBinding
            // from the controller table.
            ControllerManager manager = dispatcher.fallbackRouter;
            ControllerManager.RouteBinding route =
                    (ControllerManager.RouteBinding) manager.messageRoutes.get(MessageIds.installPackageUri);
            BaseController controller = manager.getControllerFor(route);
            assertTrue(controller instanceof DownloadMessageHandler);
            // Asking again with the same route must return the same instance.
            assertSame("the controller is created once", controller, manager.getControllerFor(route));
        } finally {
            app.stop();
        }
    }

    @Test
    public void handlersRegisteredForAnIdComeBeforeTheTableAndUnknownIdsGoNowhere() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            MsgDispatcher dispatcher = app.dispatcher();
            BaseWindowController own = new BaseWindowController(app.core()) {
                @Override
                public Object handleMessageSync(Message msg) {
                    return "own";
                }
            };
            // Registering makes this controller answer the id ahead of the table's route for it.
            own.registerMessage(MessageIds.MSG_GET_CURRENT_TAB_INDEX);
            assertEquals("own", dispatcher.getData(MessageIds.MSG_GET_CURRENT_TAB_INDEX));
            // After removal the same id falls back to the table and gets the main window's answer
            // of 0 again.
            dispatcher.removeHandler(own);
            assertEquals(Integer.valueOf(0), dispatcher.getData(MessageIds.MSG_GET_CURRENT_TAB_INDEX));

            Message unknown = Message.obtain();
            // A negative id that, as asserted below, no handler and no table entry routes.
            unknown.what = -12345;
            assertFalse("no controller takes an id nobody routes", dispatcher.handleMessage(unknown));
            // The sync path gives null for such an id.
            assertNull(dispatcher.sendMessageSync(unknown));
        } finally {
            app.stop();
        }
    }
}
