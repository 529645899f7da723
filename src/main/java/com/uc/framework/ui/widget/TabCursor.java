/*
 * Draws a bar along the bottom edge at the x offset given to setPosition, mWidth wide, inset by
 * mPadding on each side, and mHeight tall. In mode 2 it draws mDrawable in that rectangle. In any
 * other mode it fills the rectangle with mColor at the current alpha. In mode 1, each setPosition
 * makes the bar opaque and starts or restarts a FadeTask. The task waits fadeDelay ticks, then
 * lowers alpha to 0 over fadeDuration ticks and posts each value to the UI thread.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

public class TabCursor extends View {
	
	/**
	 * The mode and size fields start at 0 and are package-visible, so the bar is empty until they
	 * are set.
	 */
	int mMode = 0;
	int mWidth = 0;
	int mHeight = 0;
	int mPadding = 0;
	int mColor = 0xff85b9e7;
	Drawable mDrawable = null;
	private boolean visible = true;
	private int position = 0;
	private Paint mPaint = new Paint();
	private FadeTask fadeTask;
	private int fadeDelay = 500;
	private int fadeDuration = 200;
	private int maxAlpha = 255;
	private int alpha = maxAlpha;

	public TabCursor(Context context) {
		this(context, null);
	}

	public TabCursor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabCursor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(visible){
			if (mMode == 2) {
				if (mDrawable != null) {
					Rect r = new Rect(position + mPadding, getHeight() - mHeight, position + mWidth - mPadding, getHeight());
					mDrawable.setBounds(r);
					mDrawable.draw(canvas);
				}
			} else {
				int drawColor = Color.argb(alpha, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
				mPaint.setColor(drawColor);
				canvas.drawRect(position + mPadding, getHeight() - mHeight, position + mWidth - mPadding, getHeight(), mPaint);
			}
		}
	}

	public final void setPosition(int x) {
		position = x;
		// The fade runs only in mode 1 and only when fadeDelay is positive.
		if (mMode == 1 && fadeDelay > 0) {
			synchronized (this) {
				// A running task has its tick count reset under the lock its loop also takes,
				// which restarts the wait instead of starting a second task.
				if (fadeTask != null && fadeTask.running) {
					fadeTask.elapsed = 0;
				} else {
					fadeTask = new FadeTask();
					fadeTask.execute(new Void[0]);
				}
			}
			alpha = 255;
		}
		invalidate();
	}
	
	private final class FadeTask extends AsyncTask {
		int elapsed;
		private boolean running;

		private FadeTask() {
			elapsed = 0;
			running = true;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return animate();
		}

		@Override
		protected final void onPostExecute(Object ignored) {
			// Only the current task zeroes alpha; a task that has been replaced has no effect
			// here.
			if (fadeTask != this)
				return;
			alpha = 0;
			invalidate();
		}

		@Override
		protected final void onProgressUpdate(Object[] values) {
			Integer[] as = (Integer[]) values;
			alpha = as[0].intValue();
			invalidate();
		}

		private Void animate() {
			// Each pass sleeps at least 1 ms and counts one tick. The delay and duration are
			// therefore tick counts, not exact milliseconds.
			do {
				if (!running)
					break;
				try {
					Thread.sleep(1);
					synchronized (TabCursor.this) {
						elapsed++;
						if (elapsed < fadeDelay || elapsed >= fadeDelay + fadeDuration) {
							if (elapsed >= fadeDelay + fadeDuration) {
								// The loop ends at elapsed 700 with the defaults, and
								// onPostExecute then sets alpha to 0.
								running = false;
							}
						} else {
							// Integer math: at elapsed 600 with the defaults, 255 - 100 * 255 /
							// 200 = 255 - 127 = 128.
							int alpha = maxAlpha - ((elapsed - fadeDelay) * maxAlpha / fadeDuration);
							Integer[] data = { Integer.valueOf(alpha) };
							publishProgress(data);
						}
					}
				}  catch (InterruptedException ignored) {
				}
			} while (true);
			return null;
		}
	}
	
}
