/*
 * Interface for storing the channel list: replacing it as a whole, reading it back, updating
 * single items, and keeping refresh times per channel and per sub-channel. ChannelListSorter gets
 * its implementation by casting a BaseNewsDao.
 */
package com.uc.application.infoflow.model.database.dao;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;

import java.util.List;

public interface IChannelListDao {
    void clearAndBatchInsert(List<ChannelItem> list);

    List<ChannelItem> queryChannelList();

    long queryChannelRefreshTime(long channelId);

    long querySubChannelRefreshTime(long channelId, long subChannelId);

    void updateChannelItem(ChannelItem channelItem);

    void updateChannelRefreshTime(long channelId, long refreshTime);

    void updateSubChannelRefreshTime(long channelId, long subChannelId, long refreshTime);
}
