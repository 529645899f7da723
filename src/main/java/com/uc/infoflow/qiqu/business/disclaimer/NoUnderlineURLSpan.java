/*
 * A URLSpan drawn in a fixed colour without an underline, keeping its URL so link-click handling
 * can read it.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineURLSpan extends URLSpan {
    private int color;

    public NoUnderlineURLSpan(String url, int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }
}
