/*
 * Supplies a centered, themed text label as the content of a feedback wrapper view, filling the
 * wrapper in both directions. The label is built lazily, so createContent and any other caller of
 * getTextView share one instance.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.infoflow.qiqu.R;

public class BlockButtonView extends AbstractFeedbackWrapperView {
 private ATTextView textView;

 public BlockButtonView(Context context, AbstractFeedbackWrapperView.FeedbackCallback callback) {
  super(context, false, callback);
 }

 @Override
 public final View createContent() {
  return getTextView();
 }

 public String getDefaultBackgroundColor() {
  return "default_grayblue";
 }

 public String getDefaultTextColor() {
  return "constant_yellow";
 }

 /**
  * Builds the label on the first call and returns that same instance afterwards, so settings made
  * through it persist. Gravity 17 is Gravity.CENTER, and the text size comes from a dimension
  * resource.
  */
 public final ATTextView getTextView() {
  if (textView == null) {
   textView = new ATTextView(getContext());
   textView.setGravity(17);
   textView.setTextSize(0, ResTools.getDimenInt(R.dimen.dialog_block_button_text_size));
   textView.setColorName(getDefaultBackgroundColor());
  }
  return textView;
 }

 @Override
 public final FrameLayout.LayoutParams createContentLayoutParams() {
  // -1 is MATCH_PARENT for both width and height.
  return new FrameLayout.LayoutParams(-1, -1);
 }
}
