package com.uc.application.infoflow.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.ArticleListRequest;

import org.json.JSONObject;
import org.junit.Rule;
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
    @Rule
    public final ModelTestHost mHost = new ModelTestHost();
    private final ModelTestHost.Listener mListener = new ModelTestHost.Listener();

    private void send(String articleId) throws Exception {
        assertTrue(NetworkRequestQueue.getInstance().submit(
                ArticleListRequest.create(articleId, ApiRequest.newDefault(), mListener, -1L)));
        mListener.await();
    }

    @Test
    public void articleDetailReachesItsListener() throws Exception {
        send("101_3");

        assertNotNull(mListener.response);
        JSONObject article = ((JSONObject) mListener.response.json).getJSONObject("data");
        assertEquals("101_3", article.getString("id"));
        assertEquals("娱乐新闻 4", article.getString("title"));
    }

    @Test
    public void refusedRequestEndsAsErrorWithTheHttpStatus() throws Exception {
        send("no_such_article");

        assertNotNull(mListener.error);
        assertEquals(404, mListener.error.errorCode);
    }
}
