/*
 * A themed text view that fills its whole area with the grayblue theme colour and then draws its
 * own content on top, so its text sits on a solid background.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.ui.widget.FontPaint;

final class BackgroundTextView extends ATTextView {
    final FeedbackContentView owner;
    private final RectF bounds = new RectF();
    private FontPaint paint;

    BackgroundTextView(FeedbackContentView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds.set(0.0f, 0.0f, (float) w, (float) h);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The paint is created in refreshColor, so that has to run before the first draw; the
        // rectangle uses the size from the latest onSizeChanged.
        canvas.drawRect(this.bounds, this.paint);
        super.draw(canvas);
    }

    @Override
    public final void refreshColor() {
        super.refreshColor();
        if (this.paint == null) {
            this.paint = new FontPaint();
            this.paint.setAntiAlias(true);
        }
        this.paint.setColor(ResTools.getColor("default_grayblue"));
        invalidate();
    }
}
