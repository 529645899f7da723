/*
 * Draws a mask along one edge of a view: a solid band of solidSize pixels plus a gradient band of
 * gradientSize pixels, both in the paint's colour. The direction decides which axis the bands run
 * along. onMeasure limits the mask's thickness on that axis to the sum of the two bands and takes
 * the full available size on the other axis. Each colour setter rebuilds both the solid paint and
 * the gradient drawable from the same colour and then redraws.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.system.AudioInfo;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class EdgeMaskView extends View {
    public String colorName;
    private DirectionState direction;
    private Drawable gradient;
    private int gradientSize;
    private Paint paint;
    public int alpha = -1;
    private int solidSize = 0;

    public enum DirectionState {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public EdgeMaskView(Context context, DirectionState directionState) {
        super(context);
        this.direction = directionState;
        // With solidSize at 0, only the gradient shows until setSizes is called.
        this.solidSize = 0;
        int dimen = ResTools.getDimenInt(R.dimen.infoflow_video_toolbar_gradient_height);
        this.gradientSize = dimen;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // -16777216 is 0xFF000000, opaque black, which is the default until a colour setter is
        // called.
        this.paint.setColor(-16777216);
        this.gradient = (this.direction == DirectionState.TOP || this.direction == DirectionState.BOTTOM) ? AudioInfo.createEdgeGradient(-16777216, 80) : AudioInfo.createEdgeGradient(-16777216, 3);
    }

    /**
     * Redraws with the new band sizes; onMeasure reads the same two values to set the mask's
     * thickness.
     */
    public final void setSizes(int solidSize, int gradientSize) {
        this.solidSize = solidSize;
        this.gradientSize = gradientSize;
        invalidate();
    }

    public final void setColorResource(String colorName, int alpha) {
        this.colorName = colorName;
        this.alpha = alpha;
        int colorRes = ResTools.getColor(this.colorName);
        // An alpha of -1 keeps the resource colour's own alpha. Any other value replaces it, so
        // 128 applied to opaque white gives half-transparent white.
        if (this.alpha != -1) {
            colorRes = Color.argb(alpha, Color.red(colorRes), Color.green(colorRes), Color.blue(colorRes));
        }
        this.paint.setColor(colorRes);
        this.gradient = (this.direction == DirectionState.TOP || this.direction == DirectionState.BOTTOM) ? AudioInfo.createEdgeGradient(colorRes, 80) : AudioInfo.createEdgeGradient(colorRes, 3);
        invalidate();
    }

    /**
     * Unlike setColorResource, this leaves colorName and alpha unchanged.
     */
    public final void setMaskColor(int color) {
        this.paint.setColor(color);
        this.gradient = (this.direction == DirectionState.TOP || this.direction == DirectionState.BOTTOM) ? AudioInfo.createEdgeGradient(color, 80) : AudioInfo.createEdgeGradient(color, 3);
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (this.direction == DirectionState.TOP || this.direction == DirectionState.BOTTOM) {
            // For TOP and BOTTOM the height is capped at solid + gradient. For example, solid 10
            // and gradient 30 with 200 available gives 40, and resolveSize then applies the spec
            // mode.
            setMeasuredDimension(resolveSize(maxWidthSize, widthMeasureSpec), resolveSize(Math.min(maxHeightSize, this.solidSize + this.gradientSize), heightMeasureSpec));
            return;
        }
        // LEFT and RIGHT apply the same cap to the width instead.
        setMeasuredDimension(resolveSize(Math.min(maxWidthSize, this.solidSize + this.gradientSize), widthMeasureSpec), resolveSize(maxHeightSize, heightMeasureSpec));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint != null && this.gradient != null) {
            canvas.save();
            switch (this.direction) {
                case LEFT:
                    // The solid band spans 0..solid and the gradient follows it. For example,
                    // solid 10 and gradient 30 put solid at 0..10 and gradient at 10..40.
                    canvas.drawRect(0.0f, 0.0f, (float) this.solidSize, (float) getHeight(), this.paint);
                    canvas.translate((float) this.solidSize, 0.0f);
                    this.gradient.setBounds(0, 0, this.gradientSize, getHeight());
                    this.gradient.draw(canvas);
                    break;
                case RIGHT:
                    // Same as LEFT, mirrored around the mask's center
                    canvas.rotate(180.0f, (float) ((this.gradientSize + this.solidSize) / 2), (float) (getHeight() / 2));
                    // The pivot sits in the middle of the solid + gradient strip, not the view, so
                    // x maps to (solid + gradient) - x. The solid band ends up at the strip's far
                    // end and meets the view's right edge only when the width equals that sum.
                    canvas.drawRect(0.0f, 0.0f, (float) this.solidSize, (float) getHeight(), this.paint);
                    canvas.translate((float) this.solidSize, 0.0f);
                    this.gradient.setBounds(0, 0, this.gradientSize, getHeight());
                    this.gradient.draw(canvas);
                    break;
                case TOP:
                    // Same as BOTTOM, mirrored around the mask's center
                    canvas.rotate(180.0f, (float) (getWidth() / 2), (float) ((this.gradientSize + this.solidSize) / 2));
                    // Before rotation the gradient is at 0..gradient and the solid band below it.
                    // The flip maps y to (solid + gradient) - y, which puts the solid band at
                    // 0..solid along the top edge with the gradient below it.
                    this.gradient.setBounds(0, 0, getWidth(), this.gradientSize);
                    this.gradient.draw(canvas);
                    canvas.translate(0.0f, (float) this.gradientSize);
                    canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) this.solidSize, this.paint);
                    break;
                case BOTTOM:
                    // The gradient comes first and the solid band follows it, so the solid band
                    // touches the bottom edge when the height equals solid + gradient.
                    this.gradient.setBounds(0, 0, getWidth(), this.gradientSize);
                    this.gradient.draw(canvas);
                    canvas.translate(0.0f, (float) this.gradientSize);
                    canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) this.solidSize, this.paint);
                    break;
                default:
                    break;
            }
            // Undoes the rotation and translation so they do not affect later drawing.
            canvas.restore();
        }
    }
}
