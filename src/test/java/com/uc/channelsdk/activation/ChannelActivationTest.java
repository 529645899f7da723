/*
 * Points the activation SDK's BaseConfig URLs at a local ActivationServer that knows one app key,
 * then activates by hand with a different key. activate puts a ChannelMatchHandler on the Bridge's
 * ActivationController, submits one request to its dispatcher, and polls until the handler runs.
 * The test then expects a null result, no recorded activation for the device, and exactly one
 * stats line that describes the failed request.
 */
package com.uc.channelsdk.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.ChannelMatchResult;
import com.uc.channelsdk.activation.request.ActivationController;
import com.uc.channelsdk.base.BaseConfig;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.ActivationServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The activation SDK's refusal path (its job, from the app's start, is ChannelActivationJobTest's):
 * a key the server does not know is refused and the handler gets no match, while the SDK still
 * reports the failed request to its stats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelActivationTest {
    private ActivationServer mServer;
    private ChannelMatchResult mResult;
    /**
     * Set by the handler together with mResult. A null mResult alone cannot tell a null answer
     * from no answer, so this flag is what ends the wait.
     */
    private boolean mAnswered;

    @Before
    public void setUp() throws Exception {
        mServer = new ActivationServer().start().allowAppKey("YOUR_ACTIVATION_KEY_QIQU");
        // All three URLs are set before Bridge.init runs in activate, so that the SDK's activation
        // and stats requests go to the local server.
        BaseConfig.adtrackRoot = mServer.root();
        BaseConfig.baseUrl = mServer.root() + "/v1/sdkActive";
        BaseConfig.statUrl = mServer.root() + "/v1/collect";
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void activate(String appKey) throws InterruptedException {
        ActivationConfig config = new ActivationConfig(appKey);
        config.enabled = true;
        Bridge.init(RuntimeEnvironment.getApplication(), config);
        Bridge.setParam("utdid", "device-1");
        Bridge.setParam("ch", "qiqu_ch1");
        Bridge.setParam("bid", "800");
        // The controller's match handler is replaced after init, so the match result comes to this
        // test.
        ActivationController controller = Bridge.getInstance().host.lifecycleHook;
        controller.matchHandler = new Bridge.ChannelMatchHandler() {
            @Override
            public void onChannelMatched(ChannelMatchResult result) {
                mResult = result;
                mAnswered = true;
            }
        };
        // The request is submitted to the controller's task dispatcher rather than run inline. The
        // loop therefore sleeps 20 ms and idles the main looper until the handler sets mAnswered
        // or RunningApp.WAIT_MILLIS pass.
        controller.taskDispatcher.submit(controller.createRequest(0, false));
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; !mAnswered && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the match handler was not called", mAnswered);
    }

    @Test
    public void unknownKeyIsRefusedAndReportedToStats() throws Exception {
        activate("unknown-key");

        assertNull(mResult);
        assertTrue(mServer.activations("device-1").isEmpty());
        // The stats report can come after the handler has run, so the list is read again every 20
        // ms until it is non-empty or the wait ends. Exactly one line is expected, and it must
        // carry st_tm=a_re_re and err_cd=1.
        List<String> stats = mServer.stats();
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; stats.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            stats = mServer.stats();
        }
        assertEquals(1, stats.size());
        assertTrue(stats.get(0), stats.get(0).contains("st_tm=a_re_re") && stats.get(0).contains("err_cd=1"));
    }
}
