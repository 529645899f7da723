/*
 * Image span that draws a given BitmapDrawable vertically centred on the text line, overriding the
 * default drawing position. The super call passes 1, which is ImageSpan's ALIGN_BASELINE constant.
 */
package com.uc.framework.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

final class EmojiSpan extends ImageSpan {
    final EmojiParser owner;
    final BitmapDrawable drawable;

    EmojiSpan(EmojiParser parser, Context context, Bitmap bitmap, BitmapDrawable drawable) {
        super(context, bitmap, 1);
        this.owner = parser;
        this.drawable = drawable;
    }

    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable image = this.drawable;
        canvas.save();
        // center the image vertically on the text line
        canvas.translate(x, (y + y + paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent) / 2 - image.getBounds().bottom / 2);
        image.draw(canvas);
        canvas.restore();
    }
}
