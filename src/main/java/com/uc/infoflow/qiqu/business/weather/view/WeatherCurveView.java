/*
 * Draws a temperature curve by handing points and labels to a BezCurve child that fills this frame
 * inside fixed margins. The constructor sizes the child's paints and margins. updateCurve then
 * reads the daily highs from weatherInfos, spreads them across the child's current width, attaches
 * high and low labels, rebuilds the path and any cached bitmap, and asks the child to redraw. It
 * also calls onThemeChanged, so colorText should be set before updating if the chosen curve colour
 * is to apply.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.weather.model.WeatherInfo;
import com.uc.infoflow.qiqu.business.weather.resources.WeatherDataHelper;

import java.util.ArrayList;
import java.util.List;

public final class WeatherCurveView extends FrameLayout {
	private BezCurve curveView;
	private int marginH;
	private int marginV;
	private int maxTemp;
	private int minTemp;
	private int pointCount;
	private Point[] points;
	String colorText;
	/**
	 * List of WeatherInfo entries. When it is still null on update, seven sample entries are put
	 * in so the curve has data.
	 */
	ArrayList weatherInfos;

	public WeatherCurveView(Context context) {
		super(context);
		this.marginV = ResTools.getDimenInt(R.dimen.weather_temperature_curve_margin_v);
		this.marginH = ResTools.getDimenInt(R.dimen.weather_temperature_curve_margin_h);
		this.curveView = new BezCurve(getContext());
		BezCurve curve = this.curveView;
		int labelSize = ResTools.getDimenInt(R.dimen.weather_temperature_curve_lable);
		curve.highlightTextPaint.setTextSize(labelSize);
		curve.textPaint.setTextSize(labelSize);
		// Label line height is the highlight paint's descent minus ascent, taken after the size is
		// set.
		curve.textSize = curve.highlightTextPaint.descent() - curve.highlightTextPaint.ascent();
		this.curveView.linePaint.setStrokeWidth(2.0F);
		// The child's padding equals the side margins below; both are twice marginH.
		this.curveView.padding = this.marginH * 2;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
		layoutParams.leftMargin = this.marginH * 2;
		layoutParams.rightMargin = this.marginH * 2;
		layoutParams.topMargin = this.marginV;
		layoutParams.bottomMargin = this.marginV;
		addView(this.curveView, layoutParams);
		// Lets the curve child draw past its own bounds into this frame's margins.
		setClipChildren(false);
	}

	public final void updateCurve() {
		if (this.weatherInfos == null) {
			this.weatherInfos = new ArrayList();
			this.weatherInfos.add(new WeatherInfo(10, 15));
			this.weatherInfos.add(new WeatherInfo(12, 15));
			this.weatherInfos.add(new WeatherInfo(10, 11));
			this.weatherInfos.add(new WeatherInfo(14, 17));
			this.weatherInfos.add(new WeatherInfo(19, 21));
			this.weatherInfos.add(new WeatherInfo(18, 21));
			this.weatherInfos.add(new WeatherInfo(17, 20));
		}
		// 至少显示3个值以上
		if (this.weatherInfos == null || this.weatherInfos.size() < 3) {
			return;
		}
		this.pointCount = this.weatherInfos.size();
		this.minTemp = Integer.MAX_VALUE;
		this.maxTemp = Integer.MIN_VALUE;
		int[] highTemps = new int[this.pointCount];
		for (int i = 0; i < this.pointCount; i++) {
			WeatherInfo weatherInfo = (WeatherInfo) this.weatherInfos.get(i);
			if (weatherInfo != null) {
				// A high temperature that does not parse counts as 0. Min and max are taken over
				// the highs only, never the lows.
				int temp = StringUtils.parseInt(weatherInfo.highTemper, 0);
				this.minTemp = Math.min(this.minTemp, temp);
				this.maxTemp = Math.max(this.maxTemp, temp);
				highTemps[i] = temp;
			}
		}
		int top = this.marginV;
		int bottom = this.curveView.getHeight() - this.marginV;
		this.points = new Point[this.pointCount];
		// The usable width is split evenly by the entry count with integer division. For width
		// 700, marginH 20 and seven entries, step is 94, so x runs 20, 114, 208, up to 584.
		int step = (this.curveView.getWidth() - 2 * this.marginH) / this.pointCount;
		for (int index = 0; index < this.pointCount; index++) {
			Point point = new Point();
			point.x = (this.marginH + index * step);
			// When every high is equal the range is zero, so y stays 0 rather than dividing by
			// zero.
			if (this.maxTemp != this.minTemp) {
				point.y = Math.round(bottom - (float) (highTemps[index] - this.minTemp) / (this.maxTemp - this.minTemp) * (top - bottom));
			}
			this.points[index] = point;
		}
		// With no measured width yet, the new points are not passed on and the curve keeps its
		// earlier data.
		if (this.curveView.getWidth() == 0) {
			return;
		}
		List<Point> curvePoints = new ArrayList<Point>();
		for (Point point : this.points) {
			curvePoints.add(new Point(point.x, point.y));
		}
		//添加气温信息
		List<BezCurve.BezCurveLabel> temperatures = new ArrayList<BezCurve.BezCurveLabel>();
		// Null entries get no label, so the label list can be shorter than the point list.
		for (int i = 0; i < this.weatherInfos.size(); i++) {
			WeatherInfo info = (WeatherInfo) this.weatherInfos.get(i);
			if (info != null) {
				BezCurve.BezCurveLabel label = new BezCurve.BezCurveLabel();
				label.topText = info.highTemper + "°";
				label.bottomText = info.lowTemper + "°";
				temperatures.add(label);
			}
		}
		BezCurve curve = this.curveView;
		curve.dataPoints = curvePoints;
		curve.labels = temperatures;
		curve.curvePoints = new Point[curvePoints.size()];
		// Layout and path building run only once the child has a nonzero size.
		if (curve.getWidth() > 0 && curve.getHeight() > 0) {
			curve.layoutPoints(curve.getWidth(), curve.getHeight());
			curve.buildCurve(curve.curvePath);
		}
		// Rebuild the cached bitmap if one was already drawn
		if (curve.cacheBitmap != null) {
			if (curve.cacheBitmap != null && !curve.cacheBitmap.isRecycled()) {
				curve.cacheBitmap.recycle();
				curve.cacheBitmap = null;
			}
			curve.prepareCache();
		}
		onThemeChanged();
		curve.prepareCache();
		curve.bitmapPaint.setAlpha(255);
		ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
		animator.setDuration(600L);
		animator.addUpdateListener(new BezCurveUpdateListener(curve));
		curve.visibleRatio = 1.0F;
		curve.refresh();
	}

	/**
	 * The curve colour comes from colorText parsed as a number, with -1 when it does not parse.
	 * Both label paints get default_grayblue, and plain labels drop to alpha 127 of 255, about
	 * half opacity.
	 */
	public final void onThemeChanged() {
		BezCurve curve = this.curveView;
		int color = WeatherDataHelper.getCurveColor(StringUtils.parseInt(this.colorText, -1));
		curve.linePaint.setColor(color);
		if (this.curveView.highlightTextPaint != null) {
			this.curveView.highlightTextPaint.setColor(ResTools.getColor("default_grayblue"));
		}
		if (this.curveView.textPaint != null) {
			this.curveView.textPaint.setColor(ResTools.getColor("default_grayblue"));
			this.curveView.textPaint.setAlpha(127);
		}
	}
}
