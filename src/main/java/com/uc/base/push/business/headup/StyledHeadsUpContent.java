package com.uc.base.push.business.headup;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.push.NotificationInfo;

/**
 * Heads-up content for styled messages (container type 1): the default content with the
 * message's picture across the overlay below it.
 */
public class StyledHeadsUpContent extends DefaultHeadsUpContent {

    public StyledHeadsUpContent(Context context, NotificationInfo info) {
        super(context, info, LinearLayout.VERTICAL);
    }
}
