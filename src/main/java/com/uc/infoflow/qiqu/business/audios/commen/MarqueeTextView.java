/*
 * A single-line TextView that scrolls its text as a marquee without end; it reports itself as
 * always focused and passes on only focus gains, so losing focus does not stop the scrolling.
 */
package com.uc.infoflow.qiqu.business.audios.commen;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    protected final void onFocusChanged(boolean flag, int i, Rect rect) {
        if (flag)
            super.onFocusChanged(flag, i, rect);
    }

    public final void onWindowFocusChanged(boolean flag) {
        if (flag)
            super.onWindowFocusChanged(flag);
    }

    public final boolean isFocused() {
        return true;
    }
}
