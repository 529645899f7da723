/*
 * Draws a bitmap icon scaled to fill the view and rotated about the view centre, with text drawn
 * over it, and asks for another frame after each draw so the icon keeps turning while the view is
 * visible. When offset is zero or less the private mText is drawn alone with mPaint. Otherwise
 * primaryText and secondaryText are drawn side by side on one baseline, each with its own paint.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeManager;

public final class LoadingTextView extends View {

    private String mText = "";
    public String primaryText;
    public String secondaryText;
    public float offset = -1;
    private Matrix mMatrix;
    private Paint bitmapPaint;
    /**
     * Starts at 10, so the first frame drawn uses 20 degrees.
     */
    private float rotation = 10;
    private Bitmap loadingBitmap;
    public Paint mPaint = new Paint();
    private Rect textBounds;
    public Paint secondaryPaint;

    public LoadingTextView(Context context) {
        super(context);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(15);
        mPaint.setAntiAlias(true);
        textBounds = new Rect();

        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.BLACK);
        secondaryPaint.setTextSize(15);
        secondaryPaint.setAntiAlias(true);
        
        mMatrix = new Matrix();
        bitmapPaint = new Paint();
        loadingBitmap = ThemeManager.getInstance().theme.getBitmap("video_loading.png", 0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            int width = loadingBitmap.getWidth();
            int height = loadingBitmap.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            mMatrix.reset();
            // The scale maps the bitmap exactly onto the view, so a 40x40 bitmap in an 80x60 view
            // gets factors 2.0 and 1.5.
            mMatrix.postScale((float) viewWidth / width, (float) viewHeight / height, 0, 0);
            // spin the loading icon a further 10 degrees on every frame
            rotation = (rotation + 10) % 360;
            // postRotate applies after the scale, so the already-scaled icon turns about the view
            // centre.
            mMatrix.postRotate(rotation, viewWidth / 2, viewHeight / 2);
            ResTools.drawBitmap(getContext(), canvas, loadingBitmap, mMatrix, bitmapPaint);
            // The default offset of -1 selects this single-text branch.
            if (offset <= 0) {
                mPaint.getTextBounds(mText, 0, mText.length(), textBounds);
                int textX = getWidth() >> 1 - textBounds.centerX();
                int textY = getHeight() >> 1 - textBounds.centerY();
                canvas.drawText(mText, textX, textY, mPaint);
            } else {
                mPaint.getTextBounds(primaryText, 0, primaryText.length(), textBounds);
                int primaryCenterX = textBounds.centerX();
                int primaryCenterY = textBounds.centerY();
                int primaryWidth = textBounds.width();
                secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), textBounds);
                int secondaryCenterX = textBounds.centerX();
                int secondaryCenterY = textBounds.centerY();
                // The pair's two x-centres are subtracted from half the width to place both
                // strings roughly in the middle.
                int textX = getWidth() / 2 - (primaryCenterX + secondaryCenterX);
                // Bounds centres sit above the baseline and are negative, so the minimum follows
                // the taller string.
                int textY = getHeight() / 2 - Math.min(primaryCenterY, secondaryCenterY);
                canvas.drawText(primaryText, textX, textY, mPaint);
                // The secondary text starts one eighth of the text size past the primary text, so
                // size 15 gives a gap of 1.875 pixels.
                canvas.drawText(secondaryText, textX + primaryWidth + mPaint.getTextSize() / 8, textY, secondaryPaint);
            }
            // Requesting a redraw from inside onDraw keeps the animation running; once the view is
            // no longer visible, no further frame is requested.
            postInvalidate();
        }
    }
}
