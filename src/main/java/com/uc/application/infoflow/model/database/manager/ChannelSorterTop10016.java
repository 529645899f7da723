/*
 * Channel-list merger whose sort step puts channel 10016 first, using ComparatorTop10016. The base
 * constructor casts the given VideoChannelListDao to IChannelListDao.
 */
package com.uc.application.infoflow.model.database.manager;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.database.dao.VideoChannelListDao;

import java.util.Collections;
import java.util.List;

public class ChannelSorterTop10016 extends ChannelListSorter {
    private static final String TAG = ChannelSorterTop10016.class.getName();

    public ChannelSorterTop10016(VideoChannelListDao videoChannelListDao) {
        super(videoChannelListDao);
    }

    @Override
    protected final void sort(List<ChannelItem> list) {
        Collections.sort(list, new ComparatorTop10016(this));
    }
}
