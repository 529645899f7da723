/*
 * Reacts to the entrance image being loaded. Each non-null drawable notifies the owner, schedules
 * its hint animation and adds one to a show counter in DeviceStore.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.graphics.drawable.Drawable;

import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageObserver;
import com.uc.model.DeviceStore;

final class DrawableChangeObserver
        implements INetImageObserver
{
    final TopActivityEntranceView owner;

    DrawableChangeObserver(TopActivityEntranceView view)
    {
        owner = view;
    }

    @Override
    public final void onDrawableChange(Drawable drawable)
    {
        if (drawable != null)
        {
            TopActivityEntranceView.notifyImageLoaded(owner);
            owner.scheduleHintAnimation();
            // The counter defaults to 0, so the first load stores 1, and a null drawable changes
            // nothing.
            int showTime = DeviceStore.getIntValue("C6566FB6B2AA2408B5723AB257E09F72", 0);
            DeviceStore.setIntValue("C6566FB6B2AA2408B5723AB257E09F72", showTime + 1);
        }
    }
}
