/*
 * Title text view for `CountDownView`: it keeps a reference to that owner and overrides focus
 * reporting so its single-line marquee runs.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.widget.TextView;

final class MarqueeTextView extends TextView {
    final CountDownView owner;
    
    MarqueeTextView(CountDownView countDownView, Context context) {
        super(context);
        owner = countDownView;
    }

    // always report focus so the marquee keeps scrolling
    @Override
    public final boolean isFocused() {
        return true;
    }
}
