package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class WallpaperGradientDrawable extends Drawable {
    private int[] colors;
    private LinearGradient gradient;
    private Orientation orientation;
    private Paint mPaint = new Paint();
    private float[] positions;

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Rebuilds the shader on each bounds change so the gradient spans exactly the new rect. Any
     * orientation other than the two cases, null included, keeps the previous gradient. colors
     * must be set before this is called.
     */
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (orientation == Orientation.VERTICAL) {
            gradient = new LinearGradient((float) left, (float) top, (float) left, (float) bottom, colors, positions, Shader.TileMode.CLAMP);
        } else if (orientation == Orientation.HORIZONTAL) {
            gradient = new LinearGradient((float) left, (float) top, (float) right, (float) top, colors, positions, Shader.TileMode.CLAMP);
        }
        mPaint.setShader(gradient);
    }

    public final void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), mPaint);
    }

    public final void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final int getOpacity() {
        return 0;
    }
}
