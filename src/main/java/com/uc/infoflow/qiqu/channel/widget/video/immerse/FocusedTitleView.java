/*
 * A TextView that always reports itself focused, so its single-line marquee title keeps scrolling
 * even when another view holds focus.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.widget.TextView;

final class FocusedTitleView extends TextView {
    final WemediaHeaderView owner;

    FocusedTitleView(WemediaHeaderView wemediaHeaderView, Context context) {
        super(context);
        this.owner = wemediaHeaderView;
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
