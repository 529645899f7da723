/*
 * Draws a small battery icon: a rounded outline body, a nub to its right, and an inner fill whose
 * width and colour follow a fraction. setLevel maps a Level constant to a fixed fraction through
 * updateLevel, which recolours the fill and invalidates. onDraw rebuilds all geometry from the
 * measured size on each pass. The static readBatteryLevel supplies the percentage that callers
 * turn into a level, and the EMPTY level overlays the charging bitmap on the fill area.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;

/**
 * 电池电量图标控件
 */
final class BatteryView extends View {
	
	Paint outlinePaint;
	
	Paint nubPaint;
	
	Paint levelPaint;
	
	private int top, left;
	
	private int nubHeight;
	
	private int nubWidth;
	
	private int bodyHeight;
	
	private int bodyWidth;
	
	private int strokeWidth;
	
	private int cornerRadius;
	
	private int padding;
	
	/**
	 * Scratch rectangle that onDraw overwrites for the body, the nub and the fill in turn.
	 */
	private RectF bounds;

	/**
	*电池电量等级
	*/
	private int level = Level.FULL;

	/**
	 * 当前电量百分比
	 */
	private float fraction;
	
	private int normalColor;

	private int lowColor;

	private int mediumColor;

	/**
	 * A fill at or below this fraction is drawn in lowColor; MEDIUM also uses it as its fraction.
	 */
	private float lowThreshold;

	private Bitmap icon;

	public BatteryView(Context context) {
		super(context);

		bounds = new RectF();

		outlinePaint = new Paint();
		nubPaint = new Paint();
		levelPaint = new Paint();
		
		fraction = 0;
		normalColor = 0xFFA4A4A4;
		lowColor = 0xFFDE3232;
		mediumColor = 0xFF22AC38;
		lowThreshold = .3f;
		nubHeight = ShellUtils.dpToPx(context, 6);
		nubWidth = ShellUtils.dpToPx(context, 1.5f);
		bodyWidth = ShellUtils.dpToPx(context, 19);
		bodyHeight = ShellUtils.dpToPx(context, 11);
		strokeWidth = ShellUtils.dpToPx(context, 1.5f);
		cornerRadius = ShellUtils.dpToPx(context, 1);
		padding = ShellUtils.dpToPx(context, 1.5f);

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setStyle(Paint.Style.STROKE);

		nubPaint.setAntiAlias(true);

		levelPaint.setAntiAlias(true);

		icon = ((BitmapDrawable) DrawableLoader.getInstance().toDrawable(ShellImageKeys.batteryCharging)).getBitmap();

		outlinePaint.setColor(0xFFA4A4A4);
		nubPaint.setColor(0xFFA4A4A4);

	}
	
	/**
	 * Colour bands: up to 0.3 gives lowColor, up to 0.4 gives mediumColor, and above that gives
	 * normalColor. For example, HIGH's 0.6 gives normalColor and EMPTY's 0.4 gives mediumColor.
	 */
	private void updateLevel(float fraction) {

		this.fraction = fraction;

		if (fraction <= lowThreshold) {
			levelPaint.setColor(lowColor);
		} else if (fraction <= 0.4f) {
			levelPaint.setColor(mediumColor);
		} else {
			levelPaint.setColor(normalColor);
		}

		invalidate();
	}

	public final void setLevel(int level) {
		this.level = level;

		// A value that matches no case still updates level but leaves fraction and colour as they
		// were.
		switch (level) {
			case Level.FULL:
				updateLevel(1.f);
				break;

			case Level.HIGH:
				updateLevel(0.6f);
				break;

			case Level.MEDIUM:
				updateLevel(lowThreshold);
				break;

			case Level.EMPTY:
				updateLevel(0.4f);
				break;
		}
	}
		
	/**
	 * Yields 0–100 from the sticky ACTION_BATTERY_CHANGED intent, read by registering a null
	 * receiver. It returns -1 while charging, or 50 when extras are missing or the call throws.
	 * For example, level 45 of scale 50 gives 90.
	 */
	static float readBatteryLevel(Context context) {
		float percent = 50;

		try {
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int status = battery.getIntExtra("status", -1);

			if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
				percent = -1;
			} else {
				int current = battery.getIntExtra("level", -1);
				int total = battery.getIntExtra("scale", -1);

				if (current != -1 && total != -1) {
					percent = current * 100.0f / total;
				}
			}
		} catch (final Exception e) {
		}

		return percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Centres body plus nub in the view, clamping to zero when the view is smaller than the
		// icon.
		top = (getMeasuredHeight() - bodyHeight) / 2;
		left = (getMeasuredWidth() - bodyWidth - nubWidth) / 2;

		if (top < 0) top = 0;
		if (left < 0) left = 0;

		bounds.left = left;
		bounds.right = bounds.left + bodyWidth;
		bounds.top = top;
		bounds.bottom = bounds.top + bodyHeight;

		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, outlinePaint);

		bounds.left = bodyWidth + left;
		bounds.right = bounds.left + nubWidth;
		bounds.top = top + (bodyHeight - nubHeight) / 2;
		bounds.bottom = bounds.top + nubHeight;

		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, nubPaint);

		// The fill sits inside the stroke and padding on every side; fraction scales the inner
		// width, so 1.0 fills it completely.
		int inset = strokeWidth + padding;

		bounds.left = left + inset;
		bounds.right = bounds.left + fraction * (bodyWidth - inset * 2);
		bounds.top = top + inset;
		bounds.bottom = top + bodyHeight - inset;

		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, levelPaint);

		if (level == Level.EMPTY) {

			// Widens to the full inner span so the charging bitmap is not squeezed to the fill
			// width.
			bounds.right = bounds.left + (bodyWidth - inset * 2);

			canvas.drawBitmap(icon, null, bounds, null);
		}
	}

	/**
	 * Takes the size offered by the parent in both directions, whatever the spec mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec)
		);
	}

	/**
	 * 电池电量等级
	 */
	public static final class Level {
		public static final int MEDIUM = 1;
		public static final int HIGH = 2;
		public static final int FULL = 3;
		public static final int EMPTY = 4;
		private static final int[] VALUES = new int[]{MEDIUM, HIGH, FULL, EMPTY};

		public static int[] values() {
			return VALUES.clone();
		}

		protected Level() {
		}
	}
}
