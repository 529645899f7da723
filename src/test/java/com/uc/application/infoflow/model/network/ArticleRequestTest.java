package com.uc.application.infoflow.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.adapter.client.IInfoFlowModelCallback;
import com.uc.application.infoflow.model.adapter.client.InfoFlowModelConfig;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.request.ArticleListRequest;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.infoflow.qiqu.server.FeedServer;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 6: an article request goes through the request queue, the HTTP client and BaseRequest's
 * envelope handling to its listener; a request the server refuses is retried once and then
 * reaches the listener as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleRequestTest {
    private FeedServer mServer;
    private NetworkResponse mResponse;
    private NetworkError mError;

    @Before
    public void setUp() throws Exception {
        mServer = new FeedServer();
        final String baseUrl = mServer.start();
        // The host side of the model as the app configures it: the server address comes from the
        // model callback, and uc_param expansion leaves the URL as it is.
        IInfoFlowModelCallback callback = (IInfoFlowModelCallback) Proxy.newProxyInstance(
                IInfoFlowModelCallback.class.getClassLoader(), new Class[]{IInfoFlowModelCallback.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getServerUrlMaster":
                            return baseUrl;
                        case "generateUcParamFromUrl":
                            return args[0];
                        case "getCurrentServerName":
                            return "infoflow_server";
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0
                                    : type == long.class ? 0L : type == String.class ? "" : null;
                    }
                });
        InfoFlowModelConfig config = new InfoFlowModelConfig();
        config.mContext = RuntimeEnvironment.getApplication();
        config.modelCallback = callback;
        ClientConfigHolder.getInstance().config = config;
        NetworkConfig.AppRuntime.getInstance().apiConfig = ClientConfigHolder.getInstance();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void send(String articleId) throws Exception {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(NetworkResponse response) {
                mResponse = response;
            }

            @Override
            public void onErrorResponse(NetworkError error) {
                mError = error;
            }
        };
        assertTrue(NetworkRequestQueue.getInstance().submit(
                ArticleListRequest.create(articleId, ApiRequest.newDefault(), listener, -1L)));
        long end = System.currentTimeMillis() + 10000L;
        while (mResponse == null && mError == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    @Test
    public void articleDetailReachesItsListener() throws Exception {
        send("101_3");

        assertNotNull(mResponse);
        JSONObject article = ((JSONObject) mResponse.json).getJSONObject("data");
        assertEquals("101_3", article.getString("id"));
        assertEquals("娱乐新闻 4", article.getString("title"));
    }

    @Test
    public void refusedRequestEndsAsErrorWithTheHttpStatus() throws Exception {
        send("no_such_article");

        assertNotNull(mError);
        assertEquals(404, mError.errorCode);
    }
}
