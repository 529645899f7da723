/*
 * Leaves candidate mode when the candidate's middle view is long-clicked while it is not GONE (8).
 * It returns false, so the long click is not consumed and later handling still runs.
 */
package com.uc.framework.ui.widget;

import android.view.View;

final class HideOnLongClickListener
  implements View.OnLongClickListener
{
  final EditTextCandidate candidate;

  HideOnLongClickListener(EditTextCandidate paramEditTextCandidate)
  {
    this.candidate = paramEditTextCandidate;
  }

  public final boolean onLongClick(View paramView)
  {
    if ((paramView == this.candidate.middleView) && (8 != this.candidate.middleView.getVisibility()))
      this.candidate.setCandidateMode(false);
    return false;
  }
}
