/*
 * When the expand animation ends, takes the overlay view off its parent and then passes the end on
 * to the animator's own listeners.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class CardRemoveListener extends AnimatorListenerAdapter
{
    final WeatherExpandAnimator2 card;

    CardRemoveListener(WeatherExpandAnimator2 weatherexpandanimator)
    {
        card = weatherexpandanimator;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        ((ViewGroup)card.overlayView.getParent()).removeView(card.overlayView);
        // Runs only after the overlay has been removed.
        card.dispatchAnimationEnd();
    }
}
