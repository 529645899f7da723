/*
 * Drives the free-flow path end to end against a local carrier server. Settings point every
 * free-flow host and the order URL at that server. The personal window's entry then opens the
 * order page in a web window. The test calls the page's JavaScript bridge the way the page would,
 * reads each answer from the URL the bridge loads back into the page, and checks the app's
 * free-flow state through a synchronous dispatcher query before and after the carrier records an
 * order.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.R;
import com.uc.base.util.temp.ResTools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.CarrierServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Free-flow: the personal window's free-flow entry (action 443) opens the carrier's order page;
 * the page records the reader's number and asks for the package, which the app checks with the
 * carrier; a number that ordered makes the app's free-flow state active, another does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeFlowJobTest {
    /**
     * The same number goes into the bridge's reader JSON and into the carrier's order, so the
     * carrier's record matches the number the app checks.
     */
    private static final String NUMBER = "18600000001";

    @Test
    public void orderedPackageMakesTheFreeFlowStateActive() throws Exception {
        CarrierServer carrier = new CarrierServer();
        // start returns the host the local carrier listens on, used for both server hosts and the
        // order URL below.
        String host = carrier.start();
        RunningApp app = RunningApp.start();
        try {
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("free_flow_switch_key", "1");
            settings.setUcParam("free_flow_transfer_server_host", host);
            settings.setUcParam("free_flow_unicom_server_host", host);
            settings.setUcParam("free_flow_order_url", "http://" + host + "/order");
            // Saved before the personal window is opened, so the entry and the requests it starts
            // read these values.
            settings.save();

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), ResTools.getUCString(R.string.free_flow_setting_item));
            // Runs main-looper tasks posted up to two seconds ahead, giving the order page time to
            // open as the top window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof InfoFlowWebWindow);
            ShadowWebView page = shadowOf((WebView) ((InfoFlowWebWindow) top).getWebWidget().webCore.getCoreView());
            assertTrue(page.getLastLoadedUrl().startsWith("http://" + host + "/order"));
            // The bridge is looked up under the name it was registered with on the web view, so
            // the test can call it directly.
            ShellJsInterface bridge = (ShellJsInterface) page.getJavascriptInterface("UCShellJava");
            String reader = "{\"phonenum\":\"" + NUMBER + "\",\"carrierType\":\"2\"}";

            // not ordered yet: no package (order state -1), free-flow inactive
            bridge.sdkInvoke("freeflow.recordVerifyinfo", reader, "cb1", "0");
            // recordVerifyinfo has no wait of its own; the activePackage answer waited for below
            // comes after it.
            bridge.sdkInvoke("freeflow.activePackage", reader, "cb2", "0");
            // Each answer is loaded into the page as a URL carrying its callback id, so finding
            // "cb2" there means the answer has arrived.
            app.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("\"cb2\""));
            assertTrue(answer(page), answer(page).contains("\"orderState\":-1"));
            assertEquals(0, state());

            // Only the carrier's record changes here; the same request then answers with order
            // state 0.
            carrier.order(NUMBER);
            bridge.sdkInvoke("freeflow.activePackage", reader, "cb3", "0");
            app.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("\"cb3\""));
            assertTrue(answer(page), answer(page).contains("\"orderState\":0"));
            assertEquals("the app's free-flow state is active", 1, state());
        } finally {
            app.stop();
            carrier.stop();
        }
    }

    /** The page's last bridge answer, decoded. */
    private static String answer(ShadowWebView page) throws Exception {
        // Answers are URL-encoded, so they are decoded before the JSON text is searched.
        return java.net.URLDecoder.decode(page.getLastLoadedUrl(), "UTF-8");
    }

    /**
     * Reads the app's free-flow state synchronously through the dispatcher and casts it to
     * Integer; the checks above expect 0 before the order and 1 after it.
     */
    private static int state() {
        return (Integer) MessageDispatcher.getInstance().queryMessageSync(MessageIds.commandId418);
    }
}
