/*
 * Builds and starts the expand transition for the weather card as one set of nineteen animators
 * that begin together. The overlay fades out and the content settles from 105% to full size. The
 * header texts, detail row, curve, forecast and close button slide upward by fixed dimension
 * offsets and fade away. The temperature text moves up toward the curve's top offset and shrinks
 * from 1.4 times to normal size, while a value animator running from 1 to 0 drives the wave
 * through WaveUpdateListener.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class WeatherExpandAnimator2 extends WeatherAnimatorBase {
	@Override
	public final void startAnimation() {
		// The base class runs first; this method then fills and starts the base class's
		// animatorSet.
		super.startAnimation();
		ObjectAnimator contentScaleX = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[] { 1.05F, 1.0F });
		ObjectAnimator contentScaleY = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[] { 1.05F, 1.0F });
		ObjectAnimator overlayAlpha = ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[] { 1.0F, 0.0F });
		// The card-remove listener is tied to the overlay fade alone, not to the whole set.
		overlayAlpha.addListener(new CardRemoveListener(this));
		ValueAnimator waveAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
		waveAnimator.addUpdateListener(new WaveUpdateListener(this));
		// TranslationY ends at minus the dimension, so views move up. City, location and close
		// share translation1, the detail row uses translation2, and curve and forecast use
		// translation3.
		ObjectAnimator cityTranslation = ObjectAnimator.ofFloat(this.cityView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator cityAlpha = ObjectAnimator.ofFloat(this.cityView, "alpha", new float[] { 1.0F, 0.0F });
		// Explicit durations on individual animators are shorter than the 500 ms set duration, so
		// the city and location texts finish fading at 250 ms while their slide continues.
		cityAlpha.setDuration(250L);
		ResTools.getDimen(R.dimen.weather_top_view_text_size);
		ResTools.getDimen(R.dimen.weather_main_tempreture_text_size);
		// This is the distance from the header text's top margin to the curve's top offset. For an
		// offset of 300 and a margin of 40, the temperature rises 260 pixels.
		float translation = WeatherWindow.getCurveTopOffset() - TopHeaderView.getTextTopMargin();
		ObjectAnimator temperatureTranslation = ObjectAnimator.ofFloat(this.temperatureView, "TranslationY", new float[] { 0.0F, -translation });
		ObjectAnimator temperatureScaleX = ObjectAnimator.ofFloat(this.temperatureView, "scaleX", new float[] { 1.4F, 1.0F });
		ObjectAnimator temperatureScaleY = ObjectAnimator.ofFloat(this.temperatureView, "scaleY", new float[] { 1.4F, 1.0F });
		ObjectAnimator locationTranslation = ObjectAnimator.ofFloat(this.locationView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator locationAlpha = ObjectAnimator.ofFloat(this.locationView, "alpha", new float[] { 1.0F, 0.0F });
		locationAlpha.setDuration(250L);
		ObjectAnimator detailTranslation = ObjectAnimator.ofFloat(this.detailView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation2) });
		ObjectAnimator detailAlpha = ObjectAnimator.ofFloat(this.detailView, "alpha", new float[] { 1.0F, 0.0F });
		// The detail row fades in 125 ms, and the curve and forecast fade in 100 ms, so the lower
		// rows vanish before the upper ones.
		detailAlpha.setDuration(125L);
		ObjectAnimator curveTranslation = ObjectAnimator.ofFloat(this.curveView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation3) });
		ObjectAnimator curveAlpha = ObjectAnimator.ofFloat(this.curveView, "alpha", new float[] { 1.0F, 0.0F });
		curveAlpha.setDuration(100L);
		ObjectAnimator forecastTranslation = ObjectAnimator.ofFloat(this.forecastView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation3) });
		ObjectAnimator forecastAlpha = ObjectAnimator.ofFloat(this.forecastView, "alpha", new float[] { 1.0F, 0.0F });
		forecastAlpha.setDuration(100L);
		ObjectAnimator closeTranslation = ObjectAnimator.ofFloat(this.closeView, "TranslationY", new float[] { 0.0F, -ResTools.getDimenInt(R.dimen.weather_expand_translation1) });
		ObjectAnimator closeAlpha = ObjectAnimator.ofFloat(this.closeView, "alpha", new float[] { 1.0F, 0.0F });
		this.animatorSet.setDuration(500L);
		// An interpolator set on an AnimatorSet is applied to each child animator, so all nineteen
		// share this curve.
		this.animatorSet.setInterpolator(new com.uc.framework.ui.animation.interpolator.CurveInterpolator());
		AnimatorSet targetSet = this.animatorSet;
		// The array holds exactly nineteen slots, one per animator above. A new animator needs
		// both a larger size and its own slot.
		Animator animators[] = new Animator[19];
		animators[0] = overlayAlpha;
		animators[1] = waveAnimator;
		animators[2] = contentScaleX;
		animators[3] = contentScaleY;
		animators[4] = detailTranslation;
		animators[5] = detailAlpha;
		animators[6] = curveTranslation;
		animators[7] = curveAlpha;
		animators[8] = cityTranslation;
		animators[9] = cityAlpha;
		animators[10] = locationTranslation;
		animators[11] = locationAlpha;
		animators[12] = temperatureTranslation;
		animators[13] = temperatureScaleX;
		animators[14] = temperatureScaleY;
		animators[15] = forecastTranslation;
		animators[16] = forecastAlpha;
		animators[17] = closeTranslation;
		animators[18] = closeAlpha;
		targetSet.playTogether(animators);
		this.animatorSet.start();
	}
}
