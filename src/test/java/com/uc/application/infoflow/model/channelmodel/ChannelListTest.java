/*
 * Fetches the channel list from the feed server, parses it with ChannelListResponse.fromJson,
 * writes it to the database and reads it back. The asserts cover the stored list's size, its order
 * and the flags on the first, second and last channels. The network half runs through
 * ModelTestHost; the database half runs directly on InfoFlowDatabase's data DAO.
 */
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
import com.uc.application.infoflow.model.network.request.ChannelListRequest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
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
    @Rule
    public final ModelTestHost mHost = new ModelTestHost();
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh listener with no
     * response left over.
     */
    private final ModelTestHost.Listener mListener = new ModelTestHost.Listener();

    @Test
    public void channelsFromServerAreSavedAndReloaded() throws Exception {
        // submit returns whether the queue accepted the request; the response comes later on the
        // main looper.
        assertTrue(NetworkRequestQueue.getInstance().submit(
                ChannelListRequest.createChannels(ApiRequest.newDefault(), 0L, mListener)));
        mListener.await();
        // await also returns on timeout, so this assert is what fails when the server never
        // answered.
        assertNotNull(mListener.response);
        List channels = ChannelListResponse.fromJson((JSONObject) mListener.response.json).channels;
        assertEquals(6, channels.size());

        InfoFlowDatabase database = new InfoFlowDatabase();
        // Clears the stored channels first and then inserts all six, so the read below sees only
        // this list.
        database.dataDao.clearAndBatchInsert(channels);
        List stored = database.dataDao.queryChannelList();

        assertEquals(6, stored.size());
        // The last channel comes back unsubscribed, so the flag survives the round trip as false
        // as well as true.
        assertFalse(((ChannelItem) stored.get(5)).subscribed);
        ChannelItem first = (ChannelItem) stored.get(0);
        ChannelItem second = (ChannelItem) stored.get(1);
        // The first and second rows, ids 100 and 101, show that the reload keeps the server's
        // order and each channel's fixed, default and subscribed flags.
        assertEquals(100L, first.id);
        assertEquals("推荐", first.name);
        assertTrue(first.fixed && first.defaultChannel && first.subscribed);
        assertEquals(101L, second.id);
        assertFalse(second.fixed || second.defaultChannel);
        assertEquals(1, second.order);
    }
}
