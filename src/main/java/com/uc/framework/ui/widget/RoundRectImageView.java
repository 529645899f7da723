/*
 * Draws the ImageView's drawable through a BitmapShader, clipped to a circle (type 0, the default)
 * or to a rounded rectangle (type 1). Non-bitmap drawables are rendered into a fresh bitmap on
 * every draw. In type 0, onMeasure forces a square whose side sets the circle's radius.
 * setRoundRectType switches to type 1 and requests layout, and onSizeChanged then keeps the
 * rectangle matched to the view size. type and borderRadius survive state save and restore inside
 * a Bundle that wraps the superclass state.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;

public class RoundRectImageView extends ImageView {

    private BitmapShader shader;
    private FontPaint paint;
    private Matrix mMatrix;

    private int mWidth;
    private int radius;

    /**
     * Bounds for the rounded rectangle; assigned only in the type 1 paths and null while the view
     * stays in type 0.
     */
    private RectF rect; 
    private int borderRadius; 
    private int type; 


    public RoundRectImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    
    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        paint = new FontPaint();
        paint.setAntiAlias(true);
    }

    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Shrinks to a square on the shorter side: measured 200x120 gives mWidth 120, radius 60,
        // and a 120x120 view.
        if (type == 0) { 
            mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = mWidth / 2;
            setMeasuredDimension(mWidth, mWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null != drawable) {
            Bitmap b = null;
            if (drawable instanceof BitmapDrawable) {
                b = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size, which report -1 or 0, fall back to 56dp per
                // side.
                if (w <= 0) {
                    w = ResTools.dpToPxI(56.0f);
                }
                if (h <= 0) {
                    h = ResTools.dpToPxI(56.0f);
                }
                b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvasBitmap = new Canvas(b);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvasBitmap);
            }

            shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1.0f;
            // Scales the shorter bitmap side to the diameter: a 240x300 bitmap with mWidth 120
            // gives scale 0.5, so the shader spans 120x150 from the top-left and the circle shows
            // the top part.
            if (type == 0) { 

                int bSize = Math.min(b.getWidth(), b.getHeight());
                scale = mWidth * 1.0f / bSize;
            } else if (type == 1) {
                // Takes the larger ratio so the bitmap covers the whole view: a 300x200 view with
                // a 150x200 bitmap gives 2.0 and 1.0, so 2.0, and the 300x400 result is cropped at
                // the bottom.
                if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
                    float widthScale = getWidth() * 1.0f / b.getWidth();
                    float heightScale = getHeight() * 1.0f / b.getHeight();
                    scale = Math.max(widthScale, heightScale);
                }
            }
            // Scaling is about the origin with no translation, and CLAMP repeats edge pixels
            // wherever the scaled bitmap falls short.
            mMatrix.setScale(scale, scale);
            shader.setLocalMatrix(mMatrix);
            paint.setShader(shader);
            
            
            if (type == 1) {
                canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            } else {
                // Centered at (radius, radius), the middle of the square from onMeasure.
                canvas.drawCircle(radius, radius, radius, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == 1) {
            // setRoundRectType also sets rect from the current size, for a relayout that keeps it.
            rect = new RectF(0, 0, w, h);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            // Only type and radius are restored; in type 1 the rectangle is rebuilt by
            // onSizeChanged when the view gets its size.
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    
    
    
    
    
    
    
    /**
     * The value is stored unchanged and passed straight to drawRoundRect as the corner radius; a
     * redraw is requested only when it differs.
     */
    public final void setBorderRadius(int rDip) {
        int size = rDip;
        if (borderRadius == size) {
            return;
        }
        borderRadius = size;
        invalidate();
    }

    
    
    
    
    
    
    
    
    public final void setRoundRectType() {
        if (type == 1) {
            return;
        }
        type = 1;
        // Uses the current size, which is 0x0 before the first layout; onSizeChanged replaces it
        // once a size is known.
        rect = new RectF(0, 0, getWidth(), getHeight());
        if (type != 1 && type != 0) {
            type = 0;
        }
        // Relayout is needed because onMeasure stops forcing a square once the type is 1.
        requestLayout();
    }
}
