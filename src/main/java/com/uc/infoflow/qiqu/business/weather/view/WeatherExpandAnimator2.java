package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

/**
 * Expand animation for the weather card: shrinks the content back from a slight zoom, fades the
 * overlay, and slides and fades the detail views upward.
 */
public final class WeatherExpandAnimator2 extends WeatherAnimatorBase {
	@Override
	public final void startAnimation() {
		// The base call runs first so the shared views and animatorSet are ready before the
		// animators below target them.
		super.startAnimation();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[] { 1.05F, 1.0F });
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[] { 1.05F, 1.0F });
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[] { 1.0F, 0.0F });
		// The card is removed only when the overlay fade ends, so the removal waits for the whole
		// set's duration.
		objectAnimator2.addListener(new CardRemoveListener(this));
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
		valueAnimator.addUpdateListener(new WaveUpdateListener(this));
		ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this.cityView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(this.cityView, "alpha", new float[] { 1.0F, 0.0F });
		// Explicit durations on individual animators are shorter than the 500 ms set duration, so
		// the city and icon finish fading at 250 ms while their slide continues.
		objectAnimator4.setDuration(250L);
		ResTools.getDimen(R.dimen.weather_top_view_text_size);
		ResTools.getDimen(R.dimen.weather_main_tempreture_text_size);
		// The temperature rises by the gap between the curve top and the header, so it ends
		// aligned with the header rather than moving a fixed dimension.
		float translation = WeatherWindow.getCurveTopOffset() - TopHeaderView.getTextTopMargin();
		ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(this.temperatureView, "TranslationY", new float[] { 0.0F, -translation });
		// Temperature starts at 1.4 times its size and settles to 1.0 while it moves.
		ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(this.temperatureView, "scaleX", new float[] { 1.4F, 1.0F });
		ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(this.temperatureView, "scaleY", new float[] { 1.4F, 1.0F });
		ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(this.iconView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(this.iconView, "alpha", new float[] { 1.0F, 0.0F });
		objectAnimator9.setDuration(250L);
		ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(this.subtitleView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation2) });
		ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(this.subtitleView, "alpha", new float[] { 1.0F, 0.0F });
		// The subtitle fades in 125 ms, and wind and humidity fade in 100 ms, so the lower rows
		// vanish before the upper ones.
		objectAnimator11.setDuration(125L);
		ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(this.windView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation3) });
		ObjectAnimator objectAnimator13 = ObjectAnimator.ofFloat(this.windView, "alpha", new float[] { 1.0F, 0.0F });
		objectAnimator13.setDuration(100L);
		ObjectAnimator objectAnimator14 = ObjectAnimator.ofFloat(this.humidityView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation3) });
		ObjectAnimator objectAnimator15 = ObjectAnimator.ofFloat(this.humidityView, "alpha", new float[] { 1.0F, 0.0F });
		objectAnimator15.setDuration(100L);
		ObjectAnimator objectAnimator16 = ObjectAnimator.ofFloat(this.airView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator objectAnimator17 = ObjectAnimator.ofFloat(this.airView, "alpha", new float[] { 1.0F, 0.0F });
		// A duration set on an AnimatorSet overrides each child's duration, so the per-view
		// durations above do not apply once the set runs.
		this.animatorSet.setDuration(500L);
		this.animatorSet.setInterpolator(new com.uc.framework.ui.animation.interpolator.CurveInterpolator());
		AnimatorSet animatorSet = this.animatorSet;
		// The array length must match the number of filled slots; a null entry would fail in
		// playTogether.
		Animator animators[] = new Animator[19];
		animators[0] = objectAnimator2;
		animators[1] = valueAnimator;
		animators[2] = objectAnimator;
		animators[3] = objectAnimator1;
		animators[4] = objectAnimator10;
		animators[5] = objectAnimator11;
		animators[6] = objectAnimator12;
		animators[7] = objectAnimator13;
		animators[8] = objectAnimator3;
		animators[9] = objectAnimator4;
		animators[10] = objectAnimator8;
		animators[11] = objectAnimator9;
		animators[12] = objectAnimator5;
		animators[13] = objectAnimator6;
		animators[14] = objectAnimator7;
		animators[15] = objectAnimator14;
		animators[16] = objectAnimator15;
		animators[17] = objectAnimator16;
		animators[18] = objectAnimator17;
		animatorSet.playTogether(animators);
		this.animatorSet.start();
	}
}
