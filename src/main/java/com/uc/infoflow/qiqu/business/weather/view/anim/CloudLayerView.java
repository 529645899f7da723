/*
 * Draws three cloud or overcast bitmaps that drift in slow loops. The constructor creates one
 * endless linear animator per layer, each passing its radius and offsets to CloudDriftListener
 * along with the shared positions and phases arrays. onDraw reads positions[i] to place bitmap i,
 * onShow picks the bitmap set by type, and recycle frees it.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.weather.view.WeatherAnimView;
import com.uc.util.base.log.Log;

public final class CloudLayerView extends WeatherAnimView {
	private Bitmap[] cloudBitmaps;
	private Paint mPaint = new Paint(1);
	/**
	 * 1 selects the cloud images and 2 the overcast ones. Any other value leaves cloudBitmaps
	 * null, so nothing is drawn.
	 */
	private int mType;
	private float[] phases;
	private PointF[] positions;
	private Rect mSrcRect;
	private Rect mDstRect;

	public CloudLayerView(Context context, int type) {
		super(context);
		mType = type;
		phases = new float[3];
		positions = new PointF[3];
		mSrcRect = new Rect();
		mDstRect = new Rect();

		// Each call also creates positions[index], so all three indices must be set up here before
		// onDraw reads them.
		animators.add(createDriftAnimator(positions, phases, 2, 0.0F, 2.5F, 2.5F, 5000));

		animators.add(createDriftAnimator(positions, phases, 1, -12.0F, -10.0F, 5.0F, 6000));

		animators.add(createDriftAnimator(positions, phases, 0, 10.0F, -15.0F, 7.0F, 5000));
	}

	@Override
	public final void onShow() {
		if (mType == 1) {
			cloudBitmaps = new Bitmap[] { ResTools.getBitmap("cloud3.png"), ResTools.getBitmap("cloud2.png"), ResTools.getBitmap("cloud1.png") };
		} else if (mType == 2) {
			cloudBitmaps = new Bitmap[] { com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("overcast3.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("overcast2.png"), com.uc.infoflow.qiqu.business.image.ResourceManager.getInstance().getBitmap("overcast1.png") };
		} else {
			Log.e("rowan", "Wrong weather type");
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cloudBitmaps == null)
			return;
		int i = 0;
		while (true) {
			if (i >= cloudBitmaps.length)
				return;
			Bitmap bitmap = cloudBitmaps[i];
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// Each bitmap is stretched to the device width with its aspect ratio kept. A 540
				// by 200 image on a 1080-wide screen becomes 1080 by 400.
				mDstRect.set(0, 0, HardwareUtil.getDeviceWidth(), HardwareUtil.getDeviceWidth() * bitmap.getHeight() / bitmap.getWidth());
				// The drift position moves the cloud, and the whole layer is lifted by
				// contentWidth plus half the device width.
				mDstRect.offset((int) positions[i].x, (int) (positions[i].y - this.contentWidth - HardwareUtil.getDeviceWidth() / 2));
				canvas.save();
				ResTools.drawBitmap(getContext(), canvas, bitmap, this.mSrcRect, this.mDstRect, this.mPaint);
				canvas.restore();
			}
			i++;
		}
	}

	@Override
	public final void recycle() {
		if (cloudBitmaps == null)
			return;
		int i = 0;
		while (true) {
			if (i >= cloudBitmaps.length)
				return;
			Bitmap bitmap = cloudBitmaps[i];
			if ((bitmap != null) && (!bitmap.isRecycled()))
				bitmap.recycle();
			i++;
		}
	}

	private ValueAnimator createDriftAnimator(PointF[] positions, float[] phases, int index, float offsetX, float offsetY, float radius, int duration) {
		positions[index] = new PointF();
		ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
		animator.setDuration(duration);
		// Repeat count -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each drift loop
		// jumps from its end back to its start.
		animator.setRepeatCount(-1);
		animator.setRepeatMode(1);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new CloudDriftListener(this, radius, offsetX, offsetY, positions, index, phases));
		return animator;
	}
}
