package com.uc.base.push.business.headup;

import android.view.View;

/**
 * The content of a heads-up overlay: its view, its size in the overlay, what a tap does and
 * whether the message goes on to the notification bar when the overlay is swiped away.
 */
public interface IHeadsUpContainer {
    View getView();

    /** Height of the content in pixels; 0 keeps wrap_content. */
    int getLayoutHeight();

    /** Left and right margin in pixels; 0 for none. */
    int getLayoutMargin();

    /** Called when the overlay is shown. */
    void onShow();

    /** Called when the overlay is tapped, after its content intent has been sent. */
    void onClick();

    boolean isPostNotificationAfterDismiss();
}
