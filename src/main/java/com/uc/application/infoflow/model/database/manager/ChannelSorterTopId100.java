/*
 * Channel-list merger whose sort step puts channel 100 first, using ChannelOrderComparator. The
 * base constructor casts the given ChannelListDao to IChannelListDao.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.database.dao.ChannelListDao;

import java.util.Collections;
import java.util.List;

public class ChannelSorterTopId100 extends ChannelListSorter {
    private static final String TAG = ChannelSorterTopId100.class.getName();

    public ChannelSorterTopId100(ChannelListDao channelListDao) {
        super(channelListDao);
    }

    @Override
    protected final void sort(List<ChannelItem> list) {
        Collections.sort(list, new ChannelOrderComparator(this));
    }
}
