package com.uc.framework.ui.widget.mirrorview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws what another view shows, at its own place, without taking the source view from its
 * parent; animations move the mirror while the source stays put.
 */
public class MirrorView extends View implements IMirrorAnimateCallback {
    public final View sourceView;

    public MirrorView(Context context, View sourceView) {
        super(context);
        this.sourceView = sourceView;
    }

    @Override
    public void onSourceViewInvalidate() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceView != null) {
            canvas.save();
            // Offsets by the source's scroll so the mirror matches what the source shows.
            canvas.translate(-sourceView.getScrollX(), -sourceView.getScrollY());
            sourceView.draw(canvas);
            canvas.restore();
        }
    }
}
