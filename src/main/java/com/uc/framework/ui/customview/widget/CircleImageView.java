/*
 * Draws the image clipped to a circle or a rounded rectangle, with an optional stroke border, by
 * painting through a BitmapShader instead of ImageView's own drawing. The image setters turn the
 * drawable into a bitmap through refreshBitmap. Setup then recomputes the rectangles, radii,
 * paints and a center-crop shader matrix; it also runs on size and border-width changes, and
 * onDraw only reads its results. A PicViewTiledDrawable hands drawing back to ImageView.
 */
package com.uc.framework.ui.customview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.business.picview.PicViewTiledDrawable;
import com.uc.util.BitmapUtils;

import java.lang.ref.WeakReference;

/**
 * This doesn't behave just like an {@link android.widget.ImageView} it does not support :
 * - scaling of any kind
 *
 */
public final class CircleImageView extends BoundedImageView {
    /**
     * The only scale type accepted; setScaleType throws for any other.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * The view bounds inset by borderWidth on every side; the image and the fill go inside it.
     */
    private final RectF innerRect = new RectF();
    /**
     * The full view bounds, except for ROUND_RECT, where setup insets it by half the border so
     * that a stroke centred on it stays inside the view.
     */
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    /*作为圆形图片*/
    private final Paint imagePaint = new Paint();
    /*作为边框*/
    private final Paint borderPaint = new Paint();
    /*作为填充*/
    private final Paint fillPaint = new Paint();
    private int mBitmapHeight;
    private int mBitmapWidth;
    private Bitmap mBitmap;
    private BitmapShader shader;
    private boolean initialized;
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;
    private float borderRadius;
    private float circleRadius;
    private boolean pendingSetup;
    private Drawable placeholderDrawable;
    /**
     * True after a PicViewTiledDrawable is set; onDraw then leaves all drawing to ImageView,
     * without the placeholder or the shape.
     */
    private boolean skipBitmapDraw;
    /**
     * Corner radius for ROUND_RECT; the border stroke uses it plus half the border width.
     */
    public int cornerRadius = 30;
    public enum Type {CIRCLE, ROUND_RECT}
    public Type type = Type.CIRCLE;

    /**
     * Passes false, so BoundedImageView never holds back layout requests for this view.
     */
    private CircleImageView(Context context, byte unused) {
        super(context, false);
        // Goes to ImageView directly, since the override below only checks its argument and never
        // applies it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        initialized = true;
        // pendingSetup can be true here only if setup ran during the superclass constructor,
        // before this class's paints and rectangles were assigned; the deferred setup runs now
        // instead.
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    public CircleImageView(Context context) {
        this(context, (byte) 0);
    }

    @Override
    public final ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public final void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public final void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only true is refused; false is accepted but not passed on to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (!skipBitmapDraw) {
            // The placeholder is painted first so that the fill, image and border cover it. Until
            // setup has seen a size, viewRect is empty and nothing shows.
            if ((null != viewRect) && (null != placeholderDrawable)) {
                placeholderDrawable.setBounds ((int)viewRect.left, (int)viewRect.top, (int)viewRect.right, (int)viewRect.bottom);
                placeholderDrawable.draw(canvas);
            }

            if (mBitmap != null) {
                if (fillColor != Color.TRANSPARENT) {
                    if (type == Type.ROUND_RECT) {
                        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, fillPaint);
                    } else if (type == Type.CIRCLE) {
                        canvas.drawCircle(innerRect.centerX(), innerRect.centerY(), circleRadius, fillPaint);
                    }
                }

                if (type == Type.ROUND_RECT) {
                    canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, imagePaint);
                    if (0 != borderWidth) {
                        // With cornerRadius 30 and border 4, viewRect is inset 2 with radius 32
                        // and innerRect is inset 4 with radius 30. Both corners then share a
                        // centre, and the stroke's inner edge meets the image's curve.
                        canvas.drawRoundRect(viewRect, cornerRadius + borderWidth/2, cornerRadius + borderWidth/2, borderPaint);
                    }
                } else if (type == Type.CIRCLE) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
                    if (0 != borderWidth) {
                        canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    public final void setBorderWidth(int dimension) {
        // An unchanged width skips setup; a new width moves innerRect, which changes both the
        // image size and its shader scale.
        if (dimension != borderWidth) {
            borderWidth = dimension;
            setup();
        }
    }

    /** setBorderWidth under the name the wemedia cards use. */
    public final void setStrokeWidth(int width) {
        setBorderWidth(width);
    }

    public final void setBorderColor(int color) {
        if (color != borderColor) {
            borderColor = color;
            borderPaint.setColor(borderColor);
            invalidate();
        }
    }

    /**
     * Config for bitmaps drawn from drawables other than BitmapDrawable; a cached ColorDrawable
     * bitmap is reused whatever this now holds.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * A weakly held 2 by 2 bitmap shared by ColorDrawable conversions, recreated when it is null,
     * collected or recycled.
     */
    private WeakReference cachedColorBitmap;

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        refreshBitmap();
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // While true, refreshBitmap() yields no bitmap; a non-tiled drawable sets the flag back to
        // false.
        if (drawable instanceof PicViewTiledDrawable) {
            skipBitmapDraw = true;
        } else {
            skipBitmapDraw = false;
            refreshBitmap();
        }
    }

    @Override
    public final void setImageURI(Uri uri) {
        super.setImageURI(uri);
        refreshBitmap();
    }

    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                if (null == cachedColorBitmap || null == cachedColorBitmap.get() || ((Bitmap) cachedColorBitmap.get()).isRecycled()) {
                    // A ColorDrawable is one color, so 2 by 2 pixels suffice; the shader stretches
                    // it over the shape.
                    bitmap = BitmapUtils.createBitmap(2, 2, bitmapConfig);
                    cachedColorBitmap = new WeakReference(bitmap);
                } else {
                    bitmap = (Bitmap) cachedColorBitmap.get();
                }
            } else {
                // A zero or missing intrinsic size falls back to 50 pixels.
                bitmap = BitmapUtils.createBitmap(drawable.getIntrinsicWidth() <= 0 ? 50 : drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() <= 0 ? 50 : drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Any Exception leaves the view with no bitmap, so only the placeholder is drawn.
            return null;
        }
    }

    private void refreshBitmap() {
        if (skipBitmapDraw) {
            mBitmap = null;
        } else {
            mBitmap = createBitmapFromDrawable(getDrawable());
        }

        setup();
    }

    private void setup() {
        float dy = 0.0F;
        /*判断setup是否已经初始化了*/
        if (!initialized) {
            pendingSetup = true;
        } else {
            /*视图有大小时才计算*/
            if ((getWidth() != 0) || (getHeight() != 0)) {
            	/*初始化view区域*/
                viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
                /*内部区域*/
                innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
                /*初始化圆半径值*/
                circleRadius = Math.min(innerRect.height() / 2.0F, innerRect.width() / 2.0F);
                // Without a bitmap only the rectangles and radius are updated. The paints and
                // shader keep their old state, which onDraw ignores while mBitmap is null.
                if (mBitmap == null) {
                    invalidate();
                    return;
                }
                /*生成图片 shader.*/
                shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                /*总是使用防锯齿*/
                imagePaint.setAntiAlias(true);
                imagePaint.setShader(shader);
                
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(true);
                fillPaint.setColor(fillColor);

                mBitmapHeight = mBitmap.getHeight();
                mBitmapWidth = mBitmap.getWidth();

                // CIRCLE uses the smaller side: a view 100 on that side with border 4 gives
                // borderRadius 48, a stroke spanning 46 to 50, and circleRadius 46.
                if (type == Type.CIRCLE) {
                	/*有边框的半径*/
                	borderRadius= (Math.min(viewRect.width(), viewRect.height()) - borderWidth) / 2.0f;
                	/*内部区域所在的半径*/
                    circleRadius = Math.min(innerRect.width(), innerRect.height()) / 2.0f;
                } else if(type == Type.ROUND_RECT) {
                    /* viewRect 表示 border 的区域 */
                    viewRect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth/2, getHeight() - borderWidth/2);
                }
                /*清除缩放矩阵of shader */
                shaderMatrix.set(null);

                /*确定矩阵的缩放和平移矩阵使圆形图片填充(增长)以合适区域*/
                float scale;
                float dx;
                
                // Cross-multiplied aspect test. A 200 by 100 bitmap in a 100 by 100 innerRect is
                // wider, so scale is 100/100 = 1 and dx is 0.5 × (100 − 200) = −50, which centres
                // the crop horizontally.
                if (mBitmapWidth * innerRect.height() > innerRect.width() * mBitmapHeight) {
                	/*图片比显示区域更宽*/
                    scale = innerRect.height() / (float)mBitmapHeight;
                    dx = 0.5F * (innerRect.width() - mBitmapWidth * scale);
                } else {
                	/*图片不比显示区域更宽*/
                    scale = innerRect.width() / (float)mBitmapWidth;
                    // A 100 by 200 bitmap in the same area scales by 1 with dy −50, which centres
                    // it vertically. In the wider branch dy keeps its initial 0.
                    dy = 0.5F * (innerRect.height() - mBitmapHeight * scale);
                    dx = 0.0F;
                }
                shaderMatrix.setScale(scale, scale);
                // Offsets are rounded by adding 0.5 and truncating, so −50 becomes −49. They are
                // then shifted by innerRect's top-left so the image starts inside the border.
                shaderMatrix.postTranslate( (int) (dx + 0.5F) + innerRect.left, (int) (dy + 0.5F) + innerRect.top);
                shader.setLocalMatrix(shaderMatrix);

                invalidate();
            }
        }
    }


    public final void onThemeChanged() {
        if (null != imagePaint) {
        	/*转换画笔样式从原有的主题背景的色调到应用程序的当前主题色调*/
            ThemeManager.getInstance().theme.transformPaint(imagePaint);
            invalidate();
        }
    }

    @Override
    public final void setBackgroundDrawable(Drawable background) {
        // The background is kept here instead of being given to View, so only onDraw draws it,
        // stretched to viewRect under the image; setup refreshes viewRect first.
        placeholderDrawable = background;
        setup();
        invalidate();
    }
}
