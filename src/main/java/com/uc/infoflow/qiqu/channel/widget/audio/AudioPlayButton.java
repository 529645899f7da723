/*
 * A round audio play/pause button drawn directly on a canvas, with no child views. The mode in
 * state picks what onDraw paints: the base icon alone, or the base icon plus two bars, with an
 * optional rotating spinner under them while loading. animateToState and setDefaultState move
 * between the base icon and the bars by changing the two paints' alpha and barWidth, either
 * animated over 300 ms or at once. A separate ring and arc show progress whenever the mode is not
 * LOADING. Bitmaps come from loadImages, and every drawn size scales with mWidth/mHeight, which
 * setSize changes.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.util.base.log.Log;

public final class AudioPlayButton extends View {
	private boolean showProgress;
	private int mWidth = ResTools.dpToPxI(96);
	private int mHeight = ResTools.dpToPxI(96);
	private final int barSpacing = ResTools.dpToPxI(2);
	private Bitmap baseBitmap;
	Bitmap barBitmap;
	/**
	 * Height in px of the second bar; 0 hides it and getScaledHeight(barBitmap) draws it at full
	 * height.
	 */
	float barWidth;
	private Rect mDstRect;
	private String barImageName, baseImageName;
	Paint bitmapPaint, barPaint;
	private Paint antiAliasPaint;

	public static final int PAUSE = 0;
	public static final int PLAY = 1;
	public static final int LOADING = 2;
	public static final int RESETPAUSE = 3;
	private static final int marginPx = ResTools.dpToPxI(10);

	public int state = PAUSE;

	private AnimatorSet toPauseAnimator;
	private AnimatorSet toPlayAnimator;

	private int strokeWidth;
	private Paint spinnerPaint;
	private Paint progressPaint;
	private Paint ringPaint;
	private boolean spinning;
	private float rotation;
	private float progress;
	private RectF arcRect;

	public AudioPlayButton(Context context) {
		super(context);
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setFilterBitmap(true);
		// The bars start fully transparent, so a fresh button shows only the base icon until a
		// state change raises this alpha.
		barPaint.setAlpha(0);

		antiAliasPaint = new Paint();
		antiAliasPaint.setAntiAlias(true);
		mDstRect = new Rect();


		strokeWidth = ResTools.dpToPxI(1);
		spinnerPaint = createStrokePaint(strokeWidth);
		progressPaint = createStrokePaint(strokeWidth);
		ringPaint = createStrokePaint(strokeWidth/2);
		// The gradient is centred at (0,0) because onDraw translates the canvas to the view centre
		// before drawing the spinner. The stops {0,1,1} ramp from transparent to the colour over
		// the full turn, which gives the ring a fading tail.
		spinnerPaint.setShader(new SweepGradient(0, 0, new int[] {Color.parseColor("#00000000"), ResTools.getColor("default_grayblue"), Color.parseColor("#00000000")}, new float[] {0f, 1f, 1f}));

		// Both names are still null at this point, so nothing loads and bitmaps exist only after
		// an outside loadImages call with both names.
		loadImages(baseImageName, barImageName);
		progressPaint.setColor(Color.BLACK);
		ringPaint.setColor(ResTools.getColor("default_gray10"));
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing but the progress ring is drawn until both bitmaps are loaded and not recycled.
		if (baseBitmap != null && !baseBitmap.isRecycled() && null != barBitmap && !barBitmap.isRecycled()) {
			int baseBitmapWidth = getScaledWidth(baseBitmap);
			int baseBitmapHeight = getScaledHeight(baseBitmap);
			int barBitmapWidth = getScaledWidth(barBitmap);
			int barBitmapHeight = getScaledHeight(barBitmap);
			int left;
			int top;
			switch (state) {
			  case PAUSE:
			  	left = mWidth / 2 - baseBitmapWidth / 2;
					top = mHeight / 2 - baseBitmapHeight / 2;
					mDstRect.set(left, top, baseBitmapWidth + left, baseBitmapHeight + top);
					ResTools.drawBitmap(getContext(), canvas, baseBitmap, null, mDstRect, bitmapPaint);
			    break;
			  case LOADING:
			  	if (spinning) {
			      canvas.save();
			      canvas.translate(mWidth / 2, mHeight/2);
			      canvas.rotate(rotation);
			      canvas.drawCircle(0, 0, (mWidth - strokeWidth*2)/2, spinnerPaint);
			      // Each spinning frame advances 8 degrees and wraps at 360, and invalidate()
			      // schedules the next frame, so the spinner keeps turning until spinning or state
			      // changes.
			      rotation = (rotation + 8) % 360;
			      canvas.restore();
			      invalidate();
			    }
			    // the icons are drawn on top of the spinner as well
			  case PLAY:	
				case RESETPAUSE:
			  	left = mWidth / 2 - baseBitmapWidth / 2;
					top = mHeight / 2 - baseBitmapHeight / 2;
					mDstRect.set(left, top, baseBitmapWidth + left, baseBitmapHeight + top);
					ResTools.drawBitmap(getContext(), canvas, baseBitmap, null, mDstRect, bitmapPaint);
			  	// The two bars and the gap between them are centred as one group. For example,
			  	// with a bar 12 px wide, a 4 px gap and mWidth 200: left = 100 - 28/2 = 86, so the
			  	// first bar spans 86–98 and the second spans 102–114.
			  	left = mWidth / 2 - (barBitmapWidth*2 + barSpacing) /2;
					top = mHeight / 2 - barBitmapHeight / 2 ;
					mDstRect.set(left, top, barBitmapWidth + left, barBitmapHeight + top);
					ResTools.drawBitmap(getContext(), canvas, barBitmap, null, mDstRect, barPaint);
					// Only the second bar uses the animated barWidth as its height, centred
					// vertically, while the first bar always keeps its full scaled height.
					mDstRect.set(barBitmapWidth + left + barSpacing, (int)(mHeight/2 - barWidth/2), barBitmapWidth*2 + left + barSpacing, (int)(mHeight/2 + barWidth/2));
					ResTools.drawBitmap(getContext(), canvas, barBitmap, null, mDstRect, barPaint);
			    break;
			  default:
			    break;
			}
		}
		if (state != LOADING && showProgress) {
			//permanent border
		  canvas.drawCircle(mWidth / 2, mHeight/2, (mWidth - strokeWidth*2)/2, ringPaint);
		  //draw Arc to indicate the process
		  if (arcRect == null) {
		  	// Built on the first draw after creation or after setSize, using the size in effect then.
		  	arcRect = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth , mHeight - strokeWidth);
		  }
		  // The sweep starts at 270°, the top of the circle, and treats progress as a percentage;
		  // for example, progress 25 sweeps 90° clockwise.
		  canvas.drawArc(arcRect, 270, progress/100 * 360, false, progressPaint); 
		}
	}

	/**
	 * Redraws only when the mode actually changes.
	 */
	public final void setState(int state) {
		if (this.state != state) {
			this.state = state;
			invalidate();
		}
	}
	public final void animateToState(int state) {
    // The mode is stored without invalidate(), so a redraw depends on the animators started below.
    this.state = state;
		switch (state) {
		case PLAY:
			if (baseBitmap == null || baseBitmap.isRecycled() || barBitmap == null || barBitmap.isRecycled()) {
				loadImages(baseImageName, barImageName);
			}

			if (toPlayAnimator != null && toPlayAnimator.isRunning()) {
				toPlayAnimator.cancel();
				toPlayAnimator = null;
			}
			
			
			// Skips the animation when the second bar is already at full height. It cancels the
			// opposite running set first, so the two sets never fight over the same alpha and
			// barWidth values.
			if (barWidth != getScaledHeight(barBitmap)) {
			  toPauseAnimator = new AnimatorSet();
			
			  ValueAnimator playAnimator = ValueAnimator.ofFloat(0, 1);
			  playAnimator.addUpdateListener(new PlayIconFadeListener(this));
			  playAnimator.setDuration(300);
		
				ValueAnimator barAnimator = ValueAnimator.ofFloat(0, getScaledHeight(barBitmap));
				barAnimator.addUpdateListener(new CircleSweepListener(this));
				barAnimator.setDuration(300);

			  ValueAnimator pauseAnimator = ValueAnimator.ofFloat(1, 0);
			  pauseAnimator.addUpdateListener(new PauseIconFadeListener(this));
			  pauseAnimator.setDuration(300);

			  toPauseAnimator.playTogether(playAnimator, barAnimator, pauseAnimator);
			  toPauseAnimator.start();
			}
			break;
		case RESETPAUSE:
			if (baseBitmap == null || baseBitmap.isRecycled() || barBitmap == null || barBitmap.isRecycled()) {
				loadImages(baseImageName, barImageName);
			}
			if (toPauseAnimator != null && toPauseAnimator.isRunning()) {
				 toPauseAnimator.cancel();
				 toPauseAnimator = null;
			}
			// Runs only while the second bar still has height. Its three animators mirror the PLAY
			// branch in reverse: the second bar shrinks to 0 while the other two values swap
			// direction.
			if (barWidth != 0) {
				toPlayAnimator = new AnimatorSet();
				
				ValueAnimator barAnimator = ValueAnimator.ofFloat(1, 0);
				barAnimator.addUpdateListener(new PlayIconFadeInListener(this));
				barAnimator.setDuration(300);
				
				ValueAnimator circleSweepUpdateListener = ValueAnimator.ofFloat(
						getScaledHeight(barBitmap), 0);
				circleSweepUpdateListener
						.addUpdateListener(new CircleSweepUpdateListener(this));
				circleSweepUpdateListener.setDuration(300);
				ValueAnimator pauseAnimator = ValueAnimator.ofFloat(0, 1);
				pauseAnimator.addUpdateListener(new PauseIconAlphaListener(this));
				pauseAnimator.setDuration(300);
				toPlayAnimator.playTogether(barAnimator, pauseAnimator, circleSweepUpdateListener);
				toPlayAnimator.start();
			}
			break;
		default:
			break;
		}
	}

	public final void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		// Clearing arcRect makes onDraw rebuild the progress arc bounds for the new size.
		arcRect = null;
		invalidate();
	}

	public final void loadImages(String baseName, String barName) {
		if (barName == null || baseName == null) {
			return;
		}
		// The names are kept so that animateToState can reload the bitmaps after they are
		// recycled.
		barImageName = barName;
		baseImageName = baseName;
		baseBitmap = ResTools.getXxhdpiBitmap(baseName);
		barBitmap = ResTools.getXxhdpiBitmap(barName);
	}

	/**
	 * Jumps straight to the end state of an animation. Any value other than PLAY or RESETPAUSE
	 * only logs.
	 */
	public final void setDefaultState(int newState) {
		if (newState == PLAY) {
			if (toPlayAnimator != null && toPlayAnimator.isRunning()) {
				toPlayAnimator.cancel();
				toPlayAnimator = null;
			}
			state = PLAY;
			if (barBitmap != null) {
				barWidth = getScaledHeight(barBitmap);
			}
			barPaint.setAlpha(255);
			bitmapPaint.setAlpha(0);
			invalidate();
		} else if (newState == RESETPAUSE) {
			
			if (toPauseAnimator != null && toPauseAnimator.isRunning()) {
				 toPauseAnimator.cancel();
				 toPauseAnimator = null;
			}
			barPaint.setAlpha(0);
			barWidth = 0;
			bitmapPaint.setAlpha(255);
			// setState redraws only if the mode changes; if it does not, the paint and barWidth
			// changes above wait for the next redraw.
			setState(RESETPAUSE);
		}
		Log.d("audio_dev", "PlayPauseView setDefaultState " + barWidth);
	}

  public final void setSpinnerShader(boolean isInFlow) {
    if (isInFlow) {
      spinnerPaint.setShader(new SweepGradient(0, 0, new int[] {Color.parseColor("#00000000"), ResTools.getColor("default_grayblue"), Color.parseColor("#00000000")}, new float[] {0f, 1f, 1f}));
    }
    else{
      spinnerPaint.setShader(new SweepGradient(0, 0, new int[] {Color.parseColor("#00ffffff"), ResTools.getColor("default_white"), Color.parseColor("#00ffffff")}, new float[] {0f, 1f, 1f}));
    }
    invalidate();
  }
  
	public final void setSpinning(boolean toLoading) {
		spinning = toLoading;
		invalidate();
	}
  
	public final void setShowProgress(boolean show) {
		showProgress = show;
		invalidate();
	}
	
	/**
	 * Stroke widths are integers, so ringPaint's strokeWidth/2 rounds down. For example, 1 px
	 * becomes 0, which Android draws as a hairline.
	 */
	private static Paint createStrokePaint(int strokeWidth) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    return paint;
  }
	
	public final void setProgress(float p) {
		progress = p;
		invalidate();
	}
	private int getScaledWidth(Bitmap bitmap) {
	  float defaultWidthPx = ResTools.dpToPxF(36);
		// Treats a 36 dp source image as filling the full view width. For example, at 3x density
		// defaultWidthPx is 108, so a 54 px wide bitmap in a 288 px view is drawn 144 px wide.
		return (int) ((float) (bitmap.getWidth()) / defaultWidthPx * mWidth);
	}

	public final int getScaledHeight(Bitmap bitmap) {
		float defaultHeightPx = ResTools.dpToPxF(36);
		return (int) ((float) (bitmap.getHeight()) / defaultHeightPx * mHeight);
	}
}
