/*
 * Runs the expand transition into the weather window, on top of the setup in the base class.
 * startAnimation plays nineteen animators together for 500 ms. The info-flow content zooms to 1.05
 * while the overlay fades in, and a 0-to-1 value animator reports through
 * WeatherAnimationListener. Each weather view slides down from an offset to its resting place as
 * it fades in, and the temperature also grows to 1.4 times its size. Before the set starts, seven
 * views are hidden and the temperature is moved to its starting offset. ExpandAnimatorListener
 * then reveals them and cleans up at the end.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.animation.interpolator.AnimationInterpolator;
import com.uc.infoflow.qiqu.R;

public final class WeatherExpandAnimator extends WeatherAnimatorBase
{
  @Override
  public final void startAnimation()
  {
    // Must run first, because it fills contentView, overlayView, the weather view fields and
    // animatorSet, all used below.
    super.startAnimation();
    ObjectAnimator contentScaleX = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[] { 1.0F, 1.05F });
    ObjectAnimator contentScaleY = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[] { 1.0F, 1.05F });
    ObjectAnimator overlayAlpha = ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[] { 0.0F, 1.0F });
    ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    progressAnimator.addUpdateListener(new WeatherAnimationListener(this));
    // The city text starts one translation1 dimension above its layout position and slides to 0.
    // For example, a 30 px dimension moves it from −30 to 0.
    ObjectAnimator cityTranslation = ObjectAnimator.ofFloat(this.cityView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator cityAlpha = ObjectAnimator.ofFloat(this.cityView, "alpha", new float[] { 0.0F, 1.0F });
    ResTools.getDimen(R.dimen.weather_top_view_text_size);
    ResTools.getDimen(R.dimen.weather_main_tempreture_text_size);
    // Distance from the header text margin to the curve top. For example, a curve top of 200 and a
    // margin of 40 give 160, so the temperature starts 160 px higher and drops into place.
    float temperatureOffset = WeatherWindow.getCurveTopOffset() - TopHeaderView.getTextTopMargin();
    ObjectAnimator temperatureTranslation = ObjectAnimator.ofFloat(this.temperatureView, "TranslationY", new float[] { -temperatureOffset, 0.0F });
    // The end listener resets only the content view's scale, so the temperature ends at 1.4 times
    // its laid-out size.
    ObjectAnimator temperatureScaleX = ObjectAnimator.ofFloat(this.temperatureView, "scaleX", new float[] { 1.0F, 1.4F });
    ObjectAnimator temperatureScaleY = ObjectAnimator.ofFloat(this.temperatureView, "scaleY", new float[] { 1.0F, 1.4F });
    ObjectAnimator locationTranslation = ObjectAnimator.ofFloat(this.locationView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator locationAlpha = ObjectAnimator.ofFloat(this.locationView, "alpha", new float[] { 0.0F, 1.0F });
    // The detail view uses translation2, while the curve and forecast views use translation3, so
    // these groups can start from different distances than the city, location and close views.
    ObjectAnimator detailTranslation = ObjectAnimator.ofFloat(this.detailView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation2), 0.0F });
    ObjectAnimator detailAlpha = ObjectAnimator.ofFloat(this.detailView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator curveTranslation = ObjectAnimator.ofFloat(this.curveView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation3), 0.0F });
    ObjectAnimator curveAlpha = ObjectAnimator.ofFloat(this.curveView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator forecastTranslation = ObjectAnimator.ofFloat(this.forecastView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation3), 0.0F });
    ObjectAnimator forecastAlpha = ObjectAnimator.ofFloat(this.forecastView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator closeTranslation = ObjectAnimator.ofFloat(this.closeView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator closeAlpha = ObjectAnimator.ofFloat(this.closeView, "alpha", new float[] { 0.0F, 1.0F });
    // The set's duration and interpolator apply to every child animator, so all nineteen share the
    // same 500 ms timing.
    this.animatorSet.setDuration(500L);
    this.animatorSet.setInterpolator(new AnimationInterpolator());
    AnimatorSet targetSet = this.animatorSet;
    // The array size must match the nineteen slots filled below; playTogether would receive a null
    // for any slot left unset.
    Animator[] animators = new Animator[19];
    animators[0] = overlayAlpha;
    animators[1] = progressAnimator;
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
    this.animatorSet.addListener(new ExpandAnimatorListener(this));
    // 4 is View.INVISIBLE: the views keep their layout space but stay hidden until the set's start
    // callback makes them visible, at which point most of them begin at alpha 0.
    setViewsVisibility(4, new View[] { this.cityView, this.locationView, this.detailView, this.curveView, this.closeView, this.waveView, this.forecastView });
    // The temperature is not in the hidden list, so moving it to the start offset here keeps it
    // from appearing at its resting position before the first frame.
    this.temperatureView.setTranslationY(-temperatureOffset);
    this.animatorSet.start();
  }
}
