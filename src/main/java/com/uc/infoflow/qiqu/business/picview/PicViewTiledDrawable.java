/*
 * Drawable that copies a tall bitmap into horizontal strips of at most 1024 rows, stored as
 * RGB_565 bitmaps, and draws them stacked from top to bottom. The constructor does all the copying
 * through one reused pixel buffer, and draw only places each strip at its row offset. The source
 * bitmap stays referenced in mBitmap, and recycleTiles frees only the strips.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public final class PicViewTiledDrawable extends Drawable {
    public Bitmap mBitmap;
    private List mBitmapTiles;
    private int mHeight;
    private int mTileCount;
    private int mTileHeight;
    private int mWidth;

    public PicViewTiledDrawable(Bitmap bitmap) {
        mBitmapTiles = new ArrayList();
        try {
            mBitmap = bitmap;
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
            mTileHeight = 1024;
            int tileCount;
            // Ceiling division: a height of 2500 gives 3 strips of 1024, 1024 and 452 rows.
            if (mHeight % mTileHeight == 0) {
                tileCount = mHeight / mTileHeight;
            } else {
                tileCount = mHeight / mTileHeight + 1;
            }
            mTileCount = tileCount;
            // Holds one strip's worth of ARGB ints and is reused for every strip; a width of 1080
            // needs about 4.4 MB.
            int[] pixels = new int[(mWidth * mTileHeight)];
            for (int i = 0; i < mTileCount; i++) {
                int h;
                if ((i + 1) * mTileHeight < mHeight) {
                    h = mTileHeight;
                } else {
                    h = mHeight - mTileHeight * i;
                }
                if(h == 0){
                    return;
                }
                Bitmap tiledBitmap = BitmapUtils.createBitmap(mWidth, h, Bitmap.Config.RGB_565);
                // If an allocation fails, the strips built so far are recycled before the error is
                // raised.
                if (tiledBitmap == null) {
                    recycleTiles();
                    throw new Exception("Get null native bitmap !");
                }
                bitmap.getPixels(pixels, 0, mWidth, 0, i * mTileHeight, mWidth, h);
                tiledBitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, h);
                mBitmapTiles.add(tiledBitmap);
            }
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        for (int i = 0; i < mTileCount; i++) {
            canvas.drawBitmap((Bitmap)mBitmapTiles.get(i), 0.0f, (float)(mTileHeight * i), null);
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public final int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public final int getOpacity() {
        // -1 is PixelFormat.OPAQUE, which fits strips that carry no alpha.
        return -1;
    }

    public final void recycleTiles() {
        for(Bitmap bitmap : (List<Bitmap>) this.mBitmapTiles) {
            // Recycled strips stay in the list, so draw can be used only before this call.
            if(bitmap != null) bitmap.recycle();
        }
    }

    /**
     * Alpha and colour filters are ignored, since draw passes no paint.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
