package com.uc.application.infoflow.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.framework.InfoFlowRequest;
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

    private InfoFlowRequest send(String articleId) throws Exception {
        InfoFlowRequest request = ArticleListRequest.create(articleId, ApiRequest.newDefault(), mListener, -1L);
        assertTrue(NetworkRequestQueue.getInstance().submit(request));
        mListener.await();
        return request;
    }

    @Test
    public void articleDetailReachesItsListener() throws Exception {
        InfoFlowRequest request = send("101_3");

        assertNotNull(mListener.response);
        JSONObject article = ((JSONObject) mListener.response.json).getJSONObject("data");
        assertEquals("101_3", article.getString("id"));
        assertEquals("娱乐新闻 4", article.getString("title"));
        // answered, the request is no longer in flight
        ModelTestHost.await(() -> request.getState() == InfoFlowRequest.State.COMPLETE);
        assertSame(InfoFlowRequest.State.COMPLETE, request.getState());
    }

    @Test
    public void refusedRequestEndsAsErrorWithTheHttpStatus() throws Exception {
        send("no_such_article");

        assertNotNull(mListener.error);
        assertEquals(404, mListener.error.errorCode);
    }
}
