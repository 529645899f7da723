/*
 * Spinner view that draws a loading bitmap stretched to the view's size and rotated 10 degrees
 * further on each frame, with centred text on top. onDraw ends with postInvalidate, so while the
 * view is visible it keeps redrawing itself and the rotation keeps advancing. Once the view is
 * hidden, the next draw skips everything and the loop stops. With splitPosition at or below 0 (it
 * starts at -1) a single text string is drawn; otherwise primaryText and secondaryText are drawn
 * side by side in two paints.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

final class LoadingView extends View {
	private Paint textPaint;
	private String text = "";
	private float splitPosition = -1;
	/**
	 * Angle in degrees, advanced by 10 and wrapped at 360 on each draw, so a full turn takes 36
	 * frames.
	 */
	private float rotation = 10.0f;
	private Rect textBounds;
	private Matrix matrix;
	private Paint bitmapPaint;
	private Bitmap bitmap;
	private String primaryText;
	private String secondaryText;
	private Paint secondaryPaint;

	public LoadingView(Context context) {
		super(context);

		textPaint = new Paint();
		textPaint.setColor(0xff000000);
		textPaint.setTextSize(15.f);
		textPaint.setAntiAlias(true);
		textBounds = new Rect();
		
		secondaryPaint = new Paint();
		secondaryPaint.setColor(0xff000000);
		secondaryPaint.setTextSize(15.f);
		secondaryPaint.setAntiAlias(true);
		matrix = new Matrix();
		bitmapPaint = new Paint();
		bitmap = DrawableLoader.getInstance().decodeBitmap(ShellImageKeys.LOADING_IMAGE);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (getVisibility() == View.VISIBLE) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int ww = getWidth();
			int hh = getHeight();
			float sx = (float) ww / w;
			float sy = (float) hh / h;
			matrix.reset();
			// Scaling about the origin comes first so the bitmap fills the view, and the rotation
			// is then applied about the view's centre so the scaled image turns in place.
			matrix.postScale(sx, sy, 0, 0);
			rotation += 10.0f;
			rotation %= 360.0f;
			matrix.postRotate(rotation, ww / 2, hh / 2);
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
			if (splitPosition <= 0) {
				textPaint.getTextBounds(this.text, 0, this.text.length(),
						this.textBounds);
				// Centres the text on the view: for example, a 200 px wide view and text bounds
				// centred at x 40 give a start x of 60.
				int tx = (getWidth() >> 1) - textBounds.centerX();
				int ty = (getHeight() >> 1) - textBounds.centerY();
				canvas.drawText(this.text, tx, ty, this.textPaint);
			} else {
				
					textPaint.getTextBounds(this.primaryText, 0,
							this.primaryText.length(), this.textBounds);
					int textX = textBounds.centerX();
					int textY = textBounds.centerY();
					int baseX = textBounds.width();
					secondaryPaint.getTextBounds(this.secondaryText, 0,
							this.secondaryText.length(), this.textBounds);
					// The two strings are centred as a pair. The secondary one starts after the
					// primary's width plus a gap of one eighth of the text size, and the baseline
					// uses the smaller of the two vertical centres.
					int tx = getWidth()/2 -(textX + textBounds.centerX());
					int ty = getHeight()/2 - Math.min(textY, textBounds.centerY()) ;
					canvas.drawText(this.primaryText, tx, ty, this.textPaint);
					canvas.drawText(this.secondaryText, tx + baseX + this.textPaint.getTextSize()/8, ty, this.secondaryPaint);
				
			}
			postInvalidate();
		}
	}
}
