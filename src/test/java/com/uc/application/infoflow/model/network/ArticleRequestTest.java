package com.uc.application.infoflow.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.request.ArticleListRequest;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.infoflow.qiqu.server.FeedServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        ModelTestHost.install(mServer.start());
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
        ModelTestHost.await(() -> mResponse != null || mError != null);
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
