package com.uc.infoflow.qiqu.base.jsinject;

import static org.junit.Assert.assertEquals;

import com.uc.infoflow.qiqu.main.RunningApp;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JS bridge: in the running app, a page's JS-SDK call reaches the JSApiManager
 * that each web window's client makes; a listed API is answered by its handler and the answer is
 * queued for the page's polling (mode "1"), and an API missing from the whitelist is refused; a
 * display mode change to night is answered as night.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeJobTest {

    @Test
    public void pageCallIsAnsweredAndUnlistedApiRefused() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            JSApiManager manager = new JSApiManager();
            String page = "http://127.0.0.1/article/100_1.html";
            manager.dispatchCall("base.getVersion", "{}", "cb1", "1", 7, page);
            manager.dispatchCall("base.readLocalFiles", "{}", "cb2", "1", 7, page);
            manager.dispatchCall("base.onDisplayModeChange", "{\"isNightMode\":true}", "cb3", "1", 7, page);

            JSONArray results = new JSONArray();
            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (results.length() < 3 && System.currentTimeMillis() < deadline) {
                app.idle();
                String polled = manager.dispatchCall("__polling_result__", "", "", "1", 7, page);
                if (!"empty".equals(polled)) {
                    JSONArray batch = new JSONArray(polled);
                    for (int i = 0; i < batch.length(); i++) {
                        results.put(batch.get(i));
                    }
                }
                Thread.sleep(20);
            }
            assertEquals(3, results.length());
            JSONObject answered = find(results, "cb1");
            assertEquals(JSApiResult.JsResultStatus.OK.ordinal(), answered.getInt("status"));
            JSONObject version = new JSONObject(URLDecoder.decode(answered.getString("result"), "UTF-8"));
            assertEquals("android", version.getString("platform"));
            assertEquals(JSApiResult.JsResultStatus.INVALID_METHOD.ordinal(), find(results, "cb2").getInt("status"));
            JSONObject mode = new JSONObject(URLDecoder.decode(find(results, "cb3").getString("result"), "UTF-8"));
            assertEquals("the page's night mode is answered as night", "night", mode.getString("mode"));
        } finally {
            app.stop();
        }
    }

    private static JSONObject find(JSONArray results, String callbackId) throws Exception {
        for (int i = 0; i < results.length(); i++) {
            if (callbackId.equals(results.getJSONObject(i).getString("callbackId"))) {
                return results.getJSONObject(i);
            }
        }
        throw new AssertionError("no answer for " + callbackId);
    }
}
