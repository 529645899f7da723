package com.uc.application.infoflow.model.channelmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.application.infoflow.model.ModelTestHost;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.database.dao.InfoFlowDatabase;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.request.ChannelListRequest;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.infoflow.qiqu.server.FeedServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the channel list comes from the server's "channels", is saved in the info_flow database
 * and reloads from it with the same channels in the same order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelListTest {
    private FeedServer mServer;
    private NetworkResponse mResponse;

    @Before
    public void setUp() throws Exception {
        mServer = new FeedServer();
        ModelTestHost.install(mServer.start());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void channelsFromServerAreSavedAndReloaded() throws Exception {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(NetworkResponse response) {
                mResponse = response;
            }

            @Override
            public void onErrorResponse(NetworkError error) {
            }
        };
        assertTrue(NetworkRequestQueue.getInstance().submit(
                ChannelListRequest.createChannels(ApiRequest.newDefault(), 0L, listener)));
        ModelTestHost.await(() -> mResponse != null);
        assertNotNull(mResponse);
        List channels = ChannelListResponse.fromJson((JSONObject) mResponse.json).channels;
        assertEquals(4, channels.size());

        InfoFlowDatabase database = new InfoFlowDatabase();
        database.dataDao.clearAndBatchInsert(channels);
        List stored = database.dataDao.queryChannelList();

        assertEquals(4, stored.size());
        ChannelItem first = (ChannelItem) stored.get(0);
        ChannelItem second = (ChannelItem) stored.get(1);
        assertEquals(100L, first.id);
        assertEquals("推荐", first.name);
        assertTrue(first.fixed && first.defaultChannel && first.subscribed);
        assertEquals(101L, second.id);
        assertFalse(second.fixed || second.defaultChannel);
        assertEquals(1, second.order);
    }
}
