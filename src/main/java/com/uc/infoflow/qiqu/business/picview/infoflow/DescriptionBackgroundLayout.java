/*
 * A frame layout that fills a polygon behind its children, using a path and paint handed in by its
 * owning PicContainer. The polygon's top edge slopes from pageOffset on the left down to
 * pageOffset plus downLength on the right, and its sides run to the bottom corners.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

final class DescriptionBackgroundLayout extends FrameLayout {
    final PicContainer owner;
    final Path path;
    final int pageOffset;
    final int downLength;
    final Paint paint;

    DescriptionBackgroundLayout(PicContainer picContainer, Context context, Path path, int pageOffset, int downLength, Paint paint) {
        super(context);
        this.owner = picContainer;
        this.path = path;
        this.pageOffset = pageOffset;
        this.downLength = downLength;
        this.paint = paint;
    }

    // Fills a slanted shape below the top edge before drawing the children.
    @Override
    public final void draw(Canvas canvas) {
        // The path is rebuilt from the current width and height on every draw, so a resize needs
        // no extra call; without reset the points of earlier frames would pile up in the same
        // path.
        this.path.reset();
        this.path.moveTo(0.0f, (float) this.pageOffset);
        // For example, with pageOffset 10, downLength 20 and width 300 the top edge goes from
        // (0,10) to (300,30).
        this.path.lineTo((float) getWidth(), (float) (this.downLength + this.pageOffset));
        this.path.lineTo((float) getWidth(), (float) getHeight());
        this.path.lineTo(0.0f, (float) getHeight());
        canvas.drawPath(this.path, this.paint);
        super.draw(canvas);
    }
}
