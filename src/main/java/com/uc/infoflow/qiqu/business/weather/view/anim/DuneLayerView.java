/*
 * Draws a desert scene from two bitmaps: a still sand base and a wave image repeated as shrinking
 * copies. initState adds one endless animator from 0.85 to 1 over 3.6 seconds with
 * SandScrollListener. onDraw reads scrollOffset to decide how many wave copies appear and how
 * large and opaque each one is.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;

import java.util.List;

public final class DuneLayerView extends WeatherAnimView {
	private Paint mPaint;
	private Bitmap[] sandBitmaps;
	/**
	 * Read by onDraw as the size of the outermost wave copy; copies appear only while it is above
	 * 0.5.
	 */
	float scrollOffset;

	private final float fadeStart = 0.9F;
	private final float stepSize = 0.15F;

	public DuneLayerView(Context context) {
		super(context);
	}

	@Override
	public final void initState() {
		super.initState();
		this.mPaint = new Paint(1);
		List animatorList = this.animators;
		ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0.85F, 1.0F });
		animator.setRepeatCount(-1);
		animator.setRepeatMode(1);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new SandScrollListener(this));
		animator.setDuration(3600L);
		animatorList.add(animator);
	}

	@Override
	public final void onShow() {
		super.onShow();
		this.sandBitmaps = new Bitmap[] { com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("sand1.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("sand2.png") };
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.sandBitmaps != null) {
			Bitmap baseBitmap = this.sandBitmaps[0];
			if ((baseBitmap != null) && (!baseBitmap.isRecycled())) {
				canvas.save();
				this.mPaint.setAlpha(255);
				float baseScale = (float) HardwareUtil.getDeviceWidth() / baseBitmap.getWidth();
				// Centres the image horizontally and lifts it by contentWidth plus half its
				// height; the scale below is taken about the image centre.
				canvas.translate((getWidth() - baseBitmap.getWidth()) / 2, -this.contentWidth - baseBitmap.getHeight() / 2);
				canvas.scale(baseScale, baseScale, baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2);
				ResTools.drawBitmap(getContext(), canvas, baseBitmap, 0.0F, 0.0F, this.mPaint);
				canvas.restore();
			}
		}
		float scale;
		if (this.sandBitmaps != null) {
			Bitmap waveBitmap = this.sandBitmaps[1];
			if ((waveBitmap != null) && (!waveBitmap.isRecycled())) {
				float offset;
				// Copies step down by 0.15 while the offset is above 0.5. For scrollOffset 0.92
				// the first copy keeps full scale at alpha 204. Copies at 0.77 and 0.62 then draw
				// opaque at about 0.86 and 0.69 of full scale, and 0.47 ends the loop.
				for (offset = scrollOffset; offset > 0.5; offset -= 0.15F) {
					canvas.save();
					canvas.translate((getWidth() - waveBitmap.getWidth()) / 2, -this.contentWidth - waveBitmap.getHeight() / 2);
					scale = (float) HardwareUtil.getDeviceWidth() / waveBitmap.getWidth();
					if (offset < 0.9F) {
						scale = scale * offset / 0.9F;
						this.mPaint.setAlpha(255);
					}
					else {
						// From 0.9 to 1, alpha falls linearly from 255 to 0; the divisor is 1
						// minus 0.9 in float.
						this.mPaint.setAlpha((int) ((1.0F - offset) / 0.100000024F * 255.0F));
					}
					canvas.scale(scale, scale, waveBitmap.getWidth() / 2, waveBitmap.getHeight() / 2);
					ResTools.drawBitmap(getContext(), canvas, waveBitmap, 0.0F, 0.0F, this.mPaint);
					canvas.restore();
				}
			}
		}
	}

	@Override
	public final void recycle() {
		if (this.sandBitmaps == null)
			return;
		int i = 0;
		while (true) {
			if (i >= this.sandBitmaps.length)
				return;
			Bitmap bitmap = this.sandBitmaps[i];
			if ((bitmap != null) && (!bitmap.isRecycled()))
				bitmap.recycle();
			i++;
		}
	}
}
