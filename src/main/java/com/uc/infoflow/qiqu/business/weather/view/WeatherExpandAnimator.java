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
    super.startAnimation();
    ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.contentView, "scaleX", new float[] { 1.0F, 1.05F });
    ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.contentView, "scaleY", new float[] { 1.0F, 1.05F });
    ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[] { 0.0F, 1.0F });
    ValueAnimator localValueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    localValueAnimator.addUpdateListener(new WeatherAnimationListener(this));
    // Each text view slides down from above its place to rest while fading in; deeper rows travel
    // the larger dimens 2 and 3.
    ObjectAnimator localObjectAnimator4 = ObjectAnimator.ofFloat(this.cityView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator localObjectAnimator5 = ObjectAnimator.ofFloat(this.cityView, "alpha", new float[] { 0.0F, 1.0F });
    ResTools.getDimen(R.dimen.weather_top_view_text_size);
    ResTools.getDimen(R.dimen.weather_main_tempreture_text_size);
    // The temperature starts raised by the curve top minus the header offset and slides to 0,
    // growing 1.0 to 1.4 as it does.
    float f1 = WeatherWindow.getCurveTopOffset() - TopHeaderView.getTextTopMargin();
    ObjectAnimator localObjectAnimator6 = ObjectAnimator.ofFloat(this.temperatureView, "TranslationY", new float[] { -f1, 0.0F });
    ObjectAnimator localObjectAnimator7 = ObjectAnimator.ofFloat(this.temperatureView, "scaleX", new float[] { 1.0F, 1.4F });
    ObjectAnimator localObjectAnimator8 = ObjectAnimator.ofFloat(this.temperatureView, "scaleY", new float[] { 1.0F, 1.4F });
    ObjectAnimator localObjectAnimator9 = ObjectAnimator.ofFloat(this.iconView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator localObjectAnimator10 = ObjectAnimator.ofFloat(this.iconView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator localObjectAnimator11 = ObjectAnimator.ofFloat(this.subtitleView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation2), 0.0F });
    ObjectAnimator localObjectAnimator12 = ObjectAnimator.ofFloat(this.subtitleView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator localObjectAnimator13 = ObjectAnimator.ofFloat(this.windView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation3), 0.0F });
    ObjectAnimator localObjectAnimator14 = ObjectAnimator.ofFloat(this.windView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator localObjectAnimator15 = ObjectAnimator.ofFloat(this.humidityView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation3), 0.0F });
    ObjectAnimator localObjectAnimator16 = ObjectAnimator.ofFloat(this.humidityView, "alpha", new float[] { 0.0F, 1.0F });
    ObjectAnimator localObjectAnimator17 = ObjectAnimator.ofFloat(this.airView, "TranslationY", new float[] { -ResTools.getDimenInt(R.dimen.weather_expand_translation1), 0.0F });
    ObjectAnimator localObjectAnimator18 = ObjectAnimator.ofFloat(this.airView, "alpha", new float[] { 0.0F, 1.0F });
    // All 19 animators play together for 500 ms with one shared interpolator set on the set.
    this.animatorSet.setDuration(500L);
    this.animatorSet.setInterpolator(new AnimationInterpolator());
    AnimatorSet localAnimatorSet = this.animatorSet;
    Animator[] arrayOfAnimator = new Animator[19];
    arrayOfAnimator[0] = localObjectAnimator3;
    arrayOfAnimator[1] = localValueAnimator;
    arrayOfAnimator[2] = localObjectAnimator1;
    arrayOfAnimator[3] = localObjectAnimator2;
    arrayOfAnimator[4] = localObjectAnimator11;
    arrayOfAnimator[5] = localObjectAnimator12;
    arrayOfAnimator[6] = localObjectAnimator13;
    arrayOfAnimator[7] = localObjectAnimator14;
    arrayOfAnimator[8] = localObjectAnimator4;
    arrayOfAnimator[9] = localObjectAnimator5;
    arrayOfAnimator[10] = localObjectAnimator9;
    arrayOfAnimator[11] = localObjectAnimator10;
    arrayOfAnimator[12] = localObjectAnimator6;
    arrayOfAnimator[13] = localObjectAnimator7;
    arrayOfAnimator[14] = localObjectAnimator8;
    arrayOfAnimator[15] = localObjectAnimator15;
    arrayOfAnimator[16] = localObjectAnimator16;
    arrayOfAnimator[17] = localObjectAnimator17;
    arrayOfAnimator[18] = localObjectAnimator18;
    localAnimatorSet.playTogether(arrayOfAnimator);
    this.animatorSet.addListener(new ExpandAnimatorListener(this));
    // Visibility 4 is INVISIBLE. The views are hidden until onAnimationStart shows them, so no
    // unanimated frame appears.
    setViewsVisibility(4, new View[] { this.cityView, this.iconView, this.subtitleView, this.windView, this.airView, this.waveView, this.humidityView });
    // Pre-applies the start offset, so the temperature doesn't flash at its rest place before the
    // first frame.
    this.temperatureView.setTranslationY(-f1);
    this.animatorSet.start();
  }
}
