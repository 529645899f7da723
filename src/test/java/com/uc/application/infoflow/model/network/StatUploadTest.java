/*
 * Builds two stat records, posts them through the request queue with StatUploadRequest, and checks
 * what the feed server recorded. The second record leaves its item type and duration unset, so the
 * test also shows that a sparse record is still sent as its own item.
 */
package com.uc.application.infoflow.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.StatUploadRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Behaviour-log records posted with StatUploadRequest (what ApiClient.uploadStats submits) reach the server's stat endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatUploadTest {
    @Rule
    public final ModelTestHost mHost = new ModelTestHost();
    private final ModelTestHost.Listener mListener = new ModelTestHost.Listener();

    @Test
    public void recordsArePostedAsItems() throws Exception {
        // The read record sets every field, duration included, so that the duration can be checked
        // on the server's side.
        StatRecord read = new StatRecord();
        read.articleId = "101_3";
        read.type = 1;
        read.itemType = 1;
        read.timestamp = 1000L;
        read.duration = 4200L;
        StatRecord share = new StatRecord();
        share.articleId = "101_4";
        share.type = 2;
        share.timestamp = 2000L;
        // The list order is the order the server is expected to store the items: read first, then
        // share.
        List records = new ArrayList();
        records.add(read);
        records.add(share);

        ApiRequest request = new ApiRequest();
        // The param name is used exactly as written, trailing "=" included.
        request.addParam("acpf=", "uc");
        assertTrue(NetworkRequestQueue.getInstance().submit(StatUploadRequest.create(records, request, mListener)));
        mListener.await();

        // The error is checked before the response, so a refused upload fails here and not later
        // when items are read.
        assertNull(mListener.error);
        assertNotNull(mListener.response);
        // Each item is read as JSON, and the asserts below show which fields carry over: articleId
        // is sent as aid and type as op_type.
        List<JSONObject> items = mHost.server.statItems();
        assertEquals(2, items.size());
        assertEquals("101_3", items.get(0).getString("aid"));
        assertEquals(1, items.get(0).getInt("op_type"));
        assertEquals(4200L, items.get(0).getLong("duration"));
        assertEquals(2, items.get(1).getInt("op_type"));
    }
}
