package com.uc.framework.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.util.BitmapUtils;

public final class HtmlImageGetter implements Html.ImageGetter {

    /**
     * Its paint's font metrics set the size of resource images.
     */
    TextView mTextView;

    public HtmlImageGetter(TextView textView) {
        mTextView = textView;
    }


    @Override
    public final Drawable getDrawable(String source) {
        Drawable result = null;
        if (StringUtils.isNotEmpty(source) && source.indexOf("res://") >= 0) {
            source = source.replace("res://", "");
            source = StringUtils.trim(source);
            result = ResTools.getDrawable(source);
            if (result instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)result).getBitmap();
                Paint.FontMetrics fm = mTextView.getPaint().getFontMetrics();
                // The target is ceil(descent - ascent) + 1 px, and the smaller ratio is used so
                // the bitmap fits a square of that side with its aspect kept. Example: ascent -30
                // and descent 8 give 39, so a 78x52 bitmap scales by 0.5 to 39x26.
                float fontSize = (float) (Math.ceil(fm.descent - fm.ascent) + 1.0);
                float scale = Math.min(fontSize / bitmap.getWidth(), fontSize / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaledBitmap = BitmapUtils.createBitmap(
                    bitmap, 
                    0, 
                    0, 
                    bitmap.getWidth(), 
                    bitmap.getHeight(), 
                    matrix, 
                    true
                );
                result = new BitmapDrawable(scaledBitmap);
                // Bounds follow the scaled bitmap, since Html image spans lay out by drawable
                // bounds.
                result.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
            }
        } else {
            ScaledBitmapDrawable drawable = new ScaledBitmapDrawable();
            ImageLoader.getInstance().loadImage(source, null, null, new ImageLoadedListener(this, drawable));
            result = drawable;
        }
       return result;
    }


    /**
     * Draws mBitmap at the origin with the drawable's paint, and draws nothing while mBitmap is
     * null.
     */
    public final class ScaledBitmapDrawable extends BitmapDrawable {

        protected Bitmap mBitmap;

        @Override
        public final void draw(Canvas canvas) {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, 0.0F, 0.0F, getPaint());
            }
        }
    }

}
