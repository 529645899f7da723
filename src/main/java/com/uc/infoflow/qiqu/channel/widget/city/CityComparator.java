/*
 * Orders two city entries by their time field, larger (later) values first; CitySelectWindow uses
 * it to sort the pinned cities before listing them.
 */
package com.uc.infoflow.qiqu.channel.widget.city;

import com.uc.application.infoflow.model.bean.entry.ChannelBean;

import java.util.Comparator;

final class CityComparator implements Comparator
{
    final CitySelectWindow window;

    CityComparator(CitySelectWindow citySelectWindow)
    {
        window = citySelectWindow;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        ChannelBean channelBean = (ChannelBean) obj;
        ChannelBean channelBean1 = (ChannelBean) obj1;
        if (channelBean == null || channelBean1 == null)
        {
            return 0;
        }
        else
        {
            // Subtracting in this order gives a descending sort: times 100 and 300 give 300 - 100
            // = 200 > 0, so the 300 entry sorts first. A null on either side returns 0, which
            // leaves that pair in place.
            return (int) (channelBean1.time - channelBean.time);
        }
    }
}
