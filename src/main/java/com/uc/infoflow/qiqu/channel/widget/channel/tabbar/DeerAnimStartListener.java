/*
 * When the entrance image's scale-in animation starts, this prepares the image, and when that
 * animation ends it sets a boolean flag in DeviceStore.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.uc.model.DeviceStore;

final class DeerAnimStartListener extends AnimatorListenerAdapter
{
    final TopActivityEntranceView owner;

    DeerAnimStartListener(TopActivityEntranceView view)
    {
        owner = view;
    }

    @Override
    public final void onAnimationStart(Animator animator)
    {
        super.onAnimationStart(animator);
        // Scale X is zeroed before the image is made visible, so the image does not appear at full
        // size before the animator's first frame.
        owner.entranceImage.setScaleX(0.0F);
        owner.entranceImage.setScaleX(0.0F);
        owner.entranceImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        DeviceStore.setBoolean("BD4148C4CA97D1863FA41ADEE3F8E3A9", true);
    }
}
