/*
 * Builds and starts the entrance sequence of a TopActivityEntranceView, and does nothing when the
 * view is not visible. The deer image slides down, then the entrance image grows on both axes with
 * an elastic curve, then it shakes. The listeners on those steps update the view and DeviceStore.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.ElasticEaseOutInterpolator;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

final class DeerAnimationRunnable
        implements Runnable
{
    final TopActivityEntranceView owner;

    DeerAnimationRunnable(TopActivityEntranceView view)
    {
        owner = view;
    }

    @Override
    public final void run()
    {
        // The check happens when the runnable runs, not when it is posted, so a view hidden in
        // between gets no animation.
        if (owner.visible)
        {
            AnimatorSet animatorSet = new AnimatorSet();

            // The deer moves down from its rest position by the channel_scrolltab_logo_deer_height
            // dimension over 300 ms.
            ObjectAnimator deerAnimator = ObjectAnimator.ofFloat(owner.deerImage, "TranslationY", new float[]{
                    0.0F,
                    ResTools.getDimenInt(R.dimen.channel_scrolltab_logo_deer_height)
            });
            deerAnimator.setDuration(300L);
            SmoothInterpolator interpolator = new SmoothInterpolator();
            deerAnimator.setInterpolator(interpolator);

            ObjectAnimator xAxisAnimator = ObjectAnimator.ofFloat(owner.entranceImage, "scaleX", new float[]{0.0F, 1.0F});
            xAxisAnimator.addListener(new DeerAnimStartListener(owner));
            xAxisAnimator.setDuration(700L);
            ElasticEaseOutInterpolator elasticEaseOutInterpolator1 = new ElasticEaseOutInterpolator();
            xAxisAnimator.setInterpolator(elasticEaseOutInterpolator1);

            ObjectAnimator yAxisAnimator = ObjectAnimator.ofFloat(owner.entranceImage, "scaleY", new float[]{0.0F, 1.0F});
            yAxisAnimator.setDuration(700L);
            ElasticEaseOutInterpolator elasticEaseOutInterpolator2 = new ElasticEaseOutInterpolator();
            yAxisAnimator.setInterpolator(elasticEaseOutInterpolator2);

            ObjectAnimator shakeAnimator = InfoFlowUtils.createShakeAnimator(owner.entranceImage);
            // A repeat count of 3 plays the shake four times. Its 1.5 s start delay counts from
            // the end of the scale-in.
            shakeAnimator.setRepeatCount(3);
            shakeAnimator.setStartDelay(1500L);
            shakeAnimator.addListener(new TipsAnimEndListener(owner));

            // The second call makes the Y scale start together with the X scale, so both axes grow
            // together after the deer slide.
            animatorSet.playSequentially(deerAnimator, xAxisAnimator, shakeAnimator);
            animatorSet.playTogether(xAxisAnimator, yAxisAnimator);

            animatorSet.start();
        }
    }
}
