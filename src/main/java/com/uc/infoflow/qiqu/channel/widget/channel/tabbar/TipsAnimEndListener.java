/*
 * When the entrance shake animation ends, stores the current time under a DeviceStore key and
 * reports stat 2 through WaStatTracker.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.model.DeviceStore;

final class TipsAnimEndListener
        extends AnimatorListenerAdapter
{
    final TopActivityEntranceView owner;

    TipsAnimEndListener(TopActivityEntranceView view)
    {
        owner = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // Dividing by 1000 stores seconds since the epoch, not milliseconds.
        DeviceStore.setLongValue("F51D856BB1CAC3225697DBC5A7A4AA34", System.currentTimeMillis() / 1000L);
        WaStatTracker.getInstance().reportActivityFixed(2);
    }
}
