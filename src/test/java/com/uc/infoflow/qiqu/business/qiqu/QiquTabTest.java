package com.uc.infoflow.qiqu.business.qiqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The qiqu tab that the feed controller opens (MSG_SHOW_QIQU_TAB, action 529): its list falls back
 * to the built-in channels, slides in over the feed and leaves again on the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class QiquTabTest {

    @Test
    public void qiquTabSlidesInAndLeavesOnBack() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            IUiObserver feed = (id, params, result) -> false;
            QiquWindow qiqu = new QiquWindow(app.activity, app.core(), feed);
            FloatingView tab = qiqu.getPostMsgListView();
            // no special channels configured: the five built-in ones, the first is 10070
            assertEquals(5, tab.channelController.getCount());
            assertEquals(10070L, tab.getChannelId(0));

            tab.setTranslationX(-HardwareUtil.windowWidth);
            qiqu.showQiquTab();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0f, tab.getTranslationX(), 0.5f);

            tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(-HardwareUtil.windowWidth, tab.getTranslationX(), 0.5f);

            // the video channel (10197) is the one the feed asks about with action 513
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.CHANNEL_ID, 10197L);
            qiqu.handleAction(513, params, null);
            assertTrue((Boolean) params.get(ParamKeys.RESULT));
        } finally {
            app.stop();
        }
    }
}
