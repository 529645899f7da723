/*
 * When the extra-channel feature switch is off, removes every channel item with id 10197 from the
 * given list in place and returns the same list. With the switch on, or for null or empty input,
 * the list comes back untouched.
 */
package com.uc.infoflow.qiqu.channel.filter;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.IChannelFilter;
import com.uc.base.system.config.FeatureSwitch;

import java.util.ArrayList;
import java.util.List;

public final class ChannelItemFilter implements IChannelFilter {
    @Override
    public final List filter(List list) {
        if (!FeatureSwitch.extraChannelEnabled && list != null && list.size() > 0) {
            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List arrayList = new ArrayList();
            for (ChannelItem channelItem : (List<ChannelItem>) list) {
                if (channelItem.id == 10197) {
                    arrayList.add(channelItem);
                }
            }
            list.removeAll(arrayList);
        }
        return list;
    }
}
