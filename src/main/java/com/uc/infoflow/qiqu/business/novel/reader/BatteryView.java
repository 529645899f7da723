/*
 * Draws a battery icon in code: a filled head on the left, a stroked body outline, a fill bar
 * scaled by the charge level, and a lightning drawable while charging and not yet full.
 * setBatteryState and setColor update a private state copy and the two paints, then invalidate;
 * onDraw then calls drawBattery, which reads all sizes from theme dimensions captured at
 * construction. The fill color depends on both calls: while not charging it uses the color last
 * passed to setColor, so the outline and fill match only after setColor has run.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.util.NovelConstants;

/*
 *   自定义控件 显示电池显示 
 */
public final class BatteryView extends View {

	Paint          strokePaint  = new Paint(); // 画笔
	Paint          fillPaint    = new Paint(); // 填充画笔，已充电量和外边形画笔各一个
	private RectF  bounds       = new RectF(); // rect区域
	private Theme  theme        = ThemeManager.getInstance().currentTheme;
	/**
	 * Every size below is read once when the view is created and truncated to whole pixels, so
	 * later dimension changes do not reach an existing view.
	 */
	private int    headHeight   = (int)Theme.getDimen(R.dimen.novel_battery_head_height);
	private int    headWidth    = (int)Theme.getDimen(R.dimen.novel_battery_head_width);
	private int    bodyHeight   = (int)Theme.getDimen(R.dimen.novel_battery_body_height);
	private int    bodyWidth    = (int)Theme.getDimen(R.dimen.novel_battery_body_width);
	private int    strokeWidth  = (int)Theme.getDimen(R.dimen.novel_battery_stroke_width);
	private int    cornerRadius = (int)Theme.getDimen(R.dimen.novel_battery_stroke_corner);
	private int    innerPadding = (int)Theme.getDimen(R.dimen.novel_battery_inner_padding);
	private int    lightningPadding = (int)Theme.getDimen(R.dimen.novel_battery_lightning_padding);
	/**
	 * Private copy of the caller's state; setBatteryState copies level and charging into it, and
	 * setColor writes its color field.
	 */
	private ReaderSettings2 batteryState;
	private Rect iconBounds;
	private Drawable chargingIcon;
	
	public BatteryView(Context context) {
		super(context);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setAntiAlias(true);
		batteryState = new ReaderSettings2();
		iconBounds = new Rect();
		chargingIcon = this.theme.getDrawable("novel_reader_charging_icon.png");
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBattery(canvas);
	}

	public final void drawBattery(Canvas canvas) {
		// Shifts everything down by strokeWidth so the body's top stroke, which is centered on y =
		// 0, is not cut off at the view's top edge.
		canvas.translate(0, strokeWidth);
		// 电池头层
		bounds.left = 0;
		bounds.right = headWidth;
		// Centers the head vertically on the body; for example, bodyHeight 12 and headHeight 6
		// give a head from y 3 to y 9.
		bounds.top = (bodyHeight - headHeight) / 2;
		bounds.bottom = bounds.top + headHeight;
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		// 电池体部边形
		bounds.left = headWidth;
		bounds.right = bounds.left + bodyWidth;
		bounds.top = 0;
		bounds.bottom = bodyHeight;
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
		// 电池电量层
		int padding = strokeWidth + innerPadding;
		bounds.right = headWidth + bodyWidth - padding;
		// The bar is anchored at the body's right inner edge and grows leftward toward the head,
		// with level as a fraction where 1 is full. For example, bodyWidth 40, padding 3 and level
		// 0.5 give an inner width of 34 and a bar 17 wide ending at headWidth + 37.
		bounds.left = bounds.right - (bodyWidth - (padding * 2)) * batteryState.level;
		bounds.top = 0 + padding;
		bounds.bottom = bodyHeight - padding;
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

		// 充电时如果还未充满则绘制闪电
		if (null != chargingIcon && batteryState.charging && batteryState.level < 1)
		{
			// The icon box is the body rectangle inset by lightningPadding on all four sides.
			iconBounds.left = headWidth + lightningPadding;
			iconBounds.right = headWidth + bodyWidth - lightningPadding;
			iconBounds.top = lightningPadding;
			iconBounds.bottom = bodyHeight - lightningPadding;
			chargingIcon.setBounds(iconBounds);
			chargingIcon.draw(canvas);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the sizes the parent offers as they are, without looking at the spec mode, so the
		// parent's layout decides the whole area.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public final void setBatteryState(ReaderSettings2 batteryState) {
		// Only level and charging are copied; the color stays the one set earlier through
		// setColor.
		this.batteryState.level = batteryState.level;
		this.batteryState.charging = batteryState.charging;
		// the fill color of paint has two ways 
		if (this.batteryState.charging)
		{
			if (ReaderSettingsManager.getInstance().settings.readerSettings.fontSizeIndex >= NovelConstants.MSG_CODES[0])
			{
				fillPaint.setColor(this.theme.getColor("constant_lightbrown"));
			}
			else
			{
				fillPaint.setColor(this.theme.getColor("constant_lightbrown"));
			}
		}
		else
		{
			fillPaint.setColor(this.batteryState.color);
		}
		this.invalidate();
	}

	/**
	 * Stores the color for later non-charging redraws and always applies it to the outline; the
	 * fill takes it only when not charging.
	 */
	public final void setColor(int color) {
		this.batteryState.color = color;
		if (this.batteryState.charging)
		{
			if (ReaderSettingsManager.getInstance().settings.readerSettings.fontSizeIndex >= NovelConstants.MSG_CODES[0])
			{
				fillPaint.setColor(this.theme.getColor("constant_lightbrown"));
			}
			else
			{
				fillPaint.setColor(this.theme.getColor("constant_lightbrown"));
			}
		}
		else
		{
			fillPaint.setColor(color);
		}
		strokePaint.setColor(color);
		this.invalidate();
	}
	
	/**
	 * Reloads the charging drawable from the theme held since construction and redraws; nothing
	 * happens if that theme was null.
	 */
	public final void onThemeChanged(){
		if (this.theme != null)
		{
			chargingIcon = this.theme.getDrawable("novel_reader_charging_icon.png");
			invalidate();
		}
	}
}
