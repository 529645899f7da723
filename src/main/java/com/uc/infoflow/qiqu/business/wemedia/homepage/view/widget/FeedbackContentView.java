/*
 * Feedback wrapper whose content is a BackgroundTextView using the white text colour, laid out to
 * fill the wrapper in both width and height.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;

final class FeedbackContentView extends AbstractFeedbackWrapperView {
    final PersonalInfoWindow owner;

    FeedbackContentView(PersonalInfoWindow owner, Context context) {
        super(context, true);
        this.owner = owner;
    }

    @Override
    public final View createContent() {
        // This wrapper is passed to the text view as its owner.
        ATTextView button = new BackgroundTextView(this, getContext());
        button.setColorName("default_white");
        return button;
    }

    @Override
    public final FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }
}
