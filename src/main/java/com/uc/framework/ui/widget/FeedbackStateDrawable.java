package com.uc.framework.ui.widget;

import android.graphics.drawable.StateListDrawable;

import java.util.HashSet;

/**
 * Bridges drawable state changes to its owner view, reporting only whether the pressed state is
 * present.
 */
final class FeedbackStateDrawable extends StateListDrawable {
 final AbstractFeedbackWrapperView owner;

 FeedbackStateDrawable(AbstractFeedbackWrapperView view) {
  this.owner = view;
 }

 /**
  * Always returns true, so each state change is treated as handled; duplicate state values
  * collapse in the set.
  */
 protected final boolean onStateChange(int stateSet[]) {
  HashSet hashset = new HashSet();
  int states[] = stateSet;
  int j = stateSet.length;
  for (int k = 0; k < j; k++)
   hashset.add(Integer.valueOf(states[k]));
  // 0x10100a7 is android.R.attr.state_pressed. StateListDrawable's constructor calls this
  // before owner is set: the update is skipped until then.
  if (owner != null)
   AbstractFeedbackWrapperView.updatePressedState(owner, hashset.contains(Integer.valueOf(0x10100a7)));
  return true;
 }
}
