/*
 * Draws a snow scene: three cover bitmaps stacked behind a field of falling flakes. initState adds
 * a 40-second rotation animator and an 8-second flake animator that plays back and forth forever.
 * FlakeSpawnListener fills the flakes list when that animator starts, and SnowUpdateListener moves
 * the flakes each frame and redraws. onShow loads the four bitmaps, the last being the flake
 * image, and recycle frees them.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class SnowLayerView extends WeatherAnimView {
	final private int cycleDuration = 40000;
	final private int flakeDuration = 8000;
	private Paint mPaint;
	private Bitmap[] snowBitmaps;
	List flakes;
	/**
	 * Rotation in degrees applied to the middle cover bitmap in onDraw.
	 */
	float snowRotation;
	/**
	 * Last animated fraction seen by SnowUpdateListener, used to measure how far each frame moved.
	 */
	float lastFraction;
	private Random random;

	public SnowLayerView(Context context) {
		super(context);
		this.random = new Random();
		this.updateCoverDrawable();
	}

	@Override
	public final void initState() {
		super.initState();
		this.flakes = new ArrayList();
		this.mPaint = new Paint(1);

		ValueAnimator rotationAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
		rotationAnimator.setDuration(40000L);
		rotationAnimator.setRepeatCount(-1);
		rotationAnimator.addUpdateListener(new FlakeRotationListener(this));
		this.animators.add(rotationAnimator);

		ValueAnimator flakeAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
		flakeAnimator.setDuration(8000L);
		// Mode 2 is REVERSE, so the fraction climbs from 0 to 1 and then falls back, with no jump
		// at each repeat.
		flakeAnimator.setRepeatMode(2);
		flakeAnimator.setInterpolator(new LinearInterpolator());
		flakeAnimator.setRepeatCount(-1);
		flakeAnimator.addUpdateListener(new SnowUpdateListener(this));
		flakeAnimator.addListener(new FlakeSpawnListener(this));
		this.animators.add(flakeAnimator);
	}

	@Override
	public final void onShow() {
		super.onShow();
		this.snowBitmaps = new Bitmap[] { com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("snow_cover_1.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("snow_cover_2.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("snow_cover_3.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("snow_flower.png") };
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.snowBitmaps == null)
			return;
		// Covers are drawn from index 2 down to 0, so index 0 lands on top, and the flakes are
		// drawn over all of them.
		int i = 2;
		while (true) {
			if (i < 0) {
				// Flakes are drawn only when the flake bitmap is present and not recycled.
				if ((this.snowBitmaps[3] == null) || this.snowBitmaps[3].isRecycled())
					return;
				Iterator iterator = this.flakes.iterator();
				while (true) {
					if (!iterator.hasNext())
						return;
					Flake flake = (Flake) iterator.next();
					canvas.save();
					// Flake fractions scale to the view size. A flake at 0.5, 0.25 in a 1080 by
					// 1920 view is drawn at 540, 480.
					canvas.translate(flake.xFraction * getWidth(), flake.yFraction * getHeight());
					canvas.scale(flake.size, flake.size, this.snowBitmaps[3].getWidth() / 2, this.snowBitmaps[3].getHeight() / 2);
					// A flake alpha of 0.85 becomes paint alpha 216.
					this.mPaint.setAlpha((int) (flake.alpha * 255.0F));
					ResTools.drawBitmap(getContext(), canvas, this.snowBitmaps[3], 0.0F, 0.0F, this.mPaint);
					canvas.restore();
				}
			}
			Bitmap bitmap = this.snowBitmaps[i];
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				canvas.save();
				canvas.translate((getWidth() - bitmap.getWidth()) / 2, -this.contentWidth - bitmap.getHeight() / 2);
				if (i == 1)
					canvas.rotate(this.snowRotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				float scale = (float) HardwareUtil.getDeviceWidth() / bitmap.getWidth();
				canvas.scale(scale, scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				ResTools.drawBitmap(getContext(), canvas, bitmap, 0.0F, 0.0F, this.mPaint);
				canvas.restore();
			}
			i--;
		}
	}

	@Override
	public final void recycle() {
		if (this.snowBitmaps == null)
			return;
		int i = 0;
		while (true) {
			if (i >= this.snowBitmaps.length)
				return;
			Bitmap bitmap = this.snowBitmaps[i];
			if ((bitmap != null) && (!bitmap.isRecycled()))
				bitmap.recycle();
			i++;
		}
	}

	/**
	 * Inner class, so each flake draws its numbers from the view's shared Random; it must be
	 * created through a view instance.
	 */
	final class Flake {
		public float alpha;
		public float size;
		public float speed;
		public float xFraction;
		public float yFraction;

		public Flake() {
			reset();
		}

		final void reset() {
			// Ranges: size 0.3 to 0.7, speed 1.0 to 2.2, alpha 0.7 to 1.0, and x from 0.15 to 0.85
			// of the width. y runs from -1.7 to -0.2, so new flakes start above the top at
			// staggered heights.
			this.size = (0.3F + 0.4F * SnowLayerView.this.random.nextFloat());
			this.speed = (1.0F + 1.2F * SnowLayerView.this.random.nextFloat());
			this.alpha = (0.7F + 0.3F * SnowLayerView.this.random.nextFloat());
			this.yFraction = (-0.2F - 1.5F * SnowLayerView.this.random.nextFloat());
			this.xFraction = (0.15F + 0.7F * SnowLayerView.this.random.nextFloat());
		}
	}
}
