/*
 * Builds a loading screen: a spinner centred in the layout, a hidden tips text below it, and a
 * hidden button-style tips view pinned to the bottom, all sized and coloured through ResTools.
 * Callers set both texts and show or hide the two tip views together through setTipsVisibility.
 * onThemeChange recreates only the spinner's gradient, so the text colours keep the values read at
 * construction. Subclasses can style the button view in onViewAttached, but it runs inside this
 * constructor, before any subclass field initialisers have run.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.SweepGradient;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;

public class LoadingView extends RelativeLayout
{
  private final int loadingId = 1001;
  private LoadingSpinner circleView;
  private android.widget.TextView tipsView;
  private android.widget.TextView buttonTipsView;

  public LoadingView(Context context)
  {
    super(context);
    this.circleView = new LoadingSpinner(getContext());
    this.circleView.setStrokeWidth(5.0F);
    this.circleView.radius = ResTools.getDimenInt(R.dimen.load_circle_radius);
    // Colour stops at 0, 1 and 1 ramp gray10 to gray50 across the whole sweep; the last gray10
    // shares stop 1.
    this.circleView.setShader(new SweepGradient(0.0F, 0.0F, new int[] { ResTools.getColor("default_gray10"), ResTools.getColor("default_gray50"), ResTools.getColor("default_gray10") }, new float[] { 0.0F, 1.0F, 1.0F }));
    this.circleView.rotationSpeed = 12.0F;
    // The id must be set here, because the tips rule below reads it to place the tips view under
    // the spinner.
    this.circleView.setId(1001);
    RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.load_size), ResTools.getDimenInt(R.dimen.load_size));
    // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
    circleParams.addRule(13);
    addView(this.circleView, circleParams);
    this.tipsView = new android.widget.TextView(getContext());
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels. Gravity 17 is
    // CENTER, and visibility 8 is GONE.
    this.tipsView.setTextSize(0, ResTools.getDimenInt(R.dimen.load_tips_size));
    this.tipsView.setTextColor(ResTools.getColor("constant_black50"));
    this.tipsView.setGravity(17);
    this.tipsView.setVisibility(8);
    RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 14 is CENTER_HORIZONTAL and rule 3 is BELOW the spinner's id.
    tipsParams.addRule(14);
    tipsParams.addRule(3, this.circleView.getId());
    tipsParams.topMargin = ResTools.getDimenInt(R.dimen.load_tips_top_margin);
    addView(this.tipsView, tipsParams);
    this.buttonTipsView = new android.widget.TextView(getContext());
    this.buttonTipsView.setTextSize(0, ResTools.getDimenInt(R.dimen.load_button_tips_size));
    this.buttonTipsView.setTextColor(ResTools.getColor("default_grayblue"));
    this.buttonTipsView.setGravity(17);
    this.buttonTipsView.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, 12.0F));
    RelativeLayout.LayoutParams buttonTipsParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.load_button_tips_width), ResTools.getDimenInt(R.dimen.load_button_tips_height));
    // Rule 12 is ALIGN_PARENT_BOTTOM.
    buttonTipsParams.addRule(12);
    buttonTipsParams.addRule(14);
    buttonTipsParams.bottomMargin = ResTools.getDimenInt(R.dimen.load_button_tips_bottom_margin);
    addView(this.buttonTipsView, buttonTipsParams);
    // The hook sees the view already in the layout. The following setVisibility(8) means a hook
    // cannot leave it visible.
    onViewAttached(this.buttonTipsView);
    this.buttonTipsView.setVisibility(8);
  }

  // Hook for subclasses to customize the button tips view after it is added.
  public void onViewAttached(View view)
  {
  }

  public final void setTips(String tips)
  {
    this.tipsView.setText(tips);
  }

  public final void setButtonTips(String tips)
  {
    this.buttonTipsView.setText(tips);
  }

  public final void setTipsVisibility(int visibility)
  {
    // Both tip views take the same value, so this method cannot show only one of them.
    this.buttonTipsView.setVisibility(visibility);
    this.tipsView.setVisibility(visibility);
  }

  public final void onThemeChange()
  {
    // The shader must be rebuilt because its colours are fixed when it is created.
    this.circleView.setShader(new SweepGradient(0.0F, 0.0F, new int[] { ResTools.getColor("default_gray10"), ResTools.getColor("default_gray50"), ResTools.getColor("default_gray10") }, new float[] { 0.0F, 1.0F, 1.0F }));
  }
}
