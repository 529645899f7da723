/*
 * Feedback callback whose mask round-rect corner radius is 0, which gives square corners.
 */
package com.uc.framework.ui.widget;

final class ZeroRadiusMaskProvider extends AbstractFeedbackWrapperView.FeedbackCallback {
    @Override
    public final int getMaskRoundRectRadius() {
        return 0;
    }
}
