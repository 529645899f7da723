/*
 * Fills the bands above and below a centered target view with a blurred, darkened, enlarged copy
 * of an image. mirror stores the image, drops the cached bitmaps and flags a redraw. dispatchDraw
 * then asks getMirrorHalf for each band, which renders the image scaled to the view's height,
 * shrinks it to a tenth, blurs it and caches the result until reset or the next mirror call.
 * isNoMirror reports whether both cached bands currently exist.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.widget.video.IMirrorView;
import com.uc.infoflow.qiqu.channel.widget.video.StackBlur;

public final class MirrorView extends View implements IMirrorView {

    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private View target;
    private BitmapDrawable sourceDrawable;

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    /**
     * Set by mirror and cleared by reset; bands are drawn only while it is true.
     */
    private boolean mirrorPending;

    public MirrorView(Context context, View target) {
        super(context);

        this.target = target;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(ResTools.getColor("constant_black25"));
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Recycles the cached bands but keeps the references, so the code tests isRecycled as well as
     * null; the next mirror call builds new bands.
     */
    public void reset() {
        mirrorPending = false;
        if (topBitmap != null && !topBitmap.isRecycled()) {
            topBitmap.recycle();
        }
        if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
            bottomBitmap.recycle();
        }
    }

    @Override
    public boolean isNoMirror() {
        return topBitmap == null || topBitmap.isRecycled()
                || bottomBitmap == null || bottomBitmap.isRecycled();
    }

    @Override
    public void mirror(Drawable drawable) {
        // A non-bitmap drawable leaves the previous source in place, but the cache is still
        // cleared and rebuilt from that source.
        if (drawable instanceof BitmapDrawable) {
            sourceDrawable = (BitmapDrawable) drawable;
        }
        reset();
        mirrorPending = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mirrorPending) {
            // Each band is the height left over when the target is centered. For example, a 1000
            // px view with a 400 px target gives 300 px bands, and the bottom one is shifted down
            // by 700 px.
            Rect rect = new Rect(0, 0, getWidth(), (getHeight() - target.getHeight()) / 2);
            Bitmap topMirror = getMirrorHalf(true);
            if (topMirror != null && !topMirror.isRecycled()) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(topMirror, null, rect, null);
                // The semi-transparent constant_black25 paint is laid over the band to darken it.
                canvas.drawRect(rect, paint);
                canvas.restore();
            }

            Bitmap bottomMirror = getMirrorHalf(false);
            if (bottomMirror != null && !bottomMirror.isRecycled()) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.translate(0, (getHeight() + target.getHeight()) / 2.0f);
                canvas.drawBitmap(bottomMirror, null, rect, null);
                canvas.drawRect(rect, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Returns the cached, or builds a new, downscaled and blurred strip of the
     * source image for the area above (isTop) or below the target view.
     */
    private Bitmap getMirrorHalf(boolean isTop) {
        if (target == null) {
            return null;
        }
        Bitmap output;
        int cx = getWidth();
        int cy = (getHeight() - target.getHeight()) / 2;
        // A view that is not yet laid out, or a target as tall as the view, yields no band, and
        // nothing is cached.
        if (cx <= 0 || cy <= 0) {
            output = null;
        } else {
            if (isTop && topBitmap != null && !topBitmap.isRecycled()) {
                return topBitmap;
            } else if (!isTop && bottomBitmap != null && !bottomBitmap.isRecycled()) {
                return bottomBitmap;
            }
            output = Bitmap.createBitmap(cx, cy, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(output);
            canvas.clipRect(0, 0, cx, cy);

            // Scale is view height over target height, applied around the top center, so the
            // target-sized image covers the full view height. With 1000 and 400 it is drawn at 2.5
            // times size. For the bottom band the canvas is first moved up by 700 px, so the
            // image's lower part lands in the bitmap.
            float scale = getHeight() * 1.0f / target.getHeight();
            if (!isTop) {
                canvas.translate(0, -(getHeight() + target.getHeight()) / 2.0f);
            }
            canvas.scale(scale, scale, getWidth() / 2.0f, 0);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(sourceDrawable.getBitmap(), null,
                    new Rect(0, 0, target.getWidth(), target.getHeight()), null);
            if (output != null) {
                // The band is cut to a tenth per side before blurring, so 600 by 300 becomes 60 by
                // 30. A side under 10 px keeps its full size, and the full-size bitmap is recycled
                // at once.
                int targetWidth = (int)(cx * 1.0f / 10);
                int targetHeight = (int)(cy * 1.0f / 10);
                Bitmap thumb = Bitmap.createScaledBitmap(output,
                        targetWidth > 0 ? targetWidth : cx,
                        targetHeight > 0 ? targetHeight : cy, false);
                output.recycle();
                if (thumb != null) {
                    if (isTop) {
                        topBitmap = StackBlur.blur(thumb);
                        output = topBitmap;
                    } else {
                        bottomBitmap = StackBlur.blur(thumb);
                        output = bottomBitmap;
                    }
                } else {
                    output = null;
                }
            }
        }
        return output;
    }

}
