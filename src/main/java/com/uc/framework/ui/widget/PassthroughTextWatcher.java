/*
 * Forwards each TextWatcher callback to the candidate's text change listener with the text and
 * offsets exactly as given, unlike CandidateTextWatcher, which adds the prefix and suffix. The
 * listener is read on every call, and each callback does nothing while it is null.
 */
package com.uc.framework.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class PassthroughTextWatcher
  implements TextWatcher
{
  final EditTextCandidate candidate;

  PassthroughTextWatcher(EditTextCandidate candidate)
  {
    this.candidate = candidate;
  }

  public final void afterTextChanged(Editable editable)
  {
    // The Editable is turned into a String so the listener gets a snapshot rather than the live
    // buffer.
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.afterTextChanged(editable.toString());
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.beforeTextChanged(text, start, count, after);
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.onTextChanged(text, start, before, count);
  }
}
