/*
 * Reports edits to the candidate's text change listener as if prefixView, the watched text and
 * suffixView were one string. The watched text is taken as the middle part, so every offset is
 * shifted by the prefix length. Each callback does nothing while the listener is null.
 */
package com.uc.framework.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class CandidateTextWatcher
  implements TextWatcher
{
  final EditTextCandidate candidate;

  CandidateTextWatcher(EditTextCandidate candidate)
  {
    this.candidate = candidate;
  }

  public final void afterTextChanged(Editable editable)
  {
    if (this.candidate.textChangeListener != null)
    {
      EditTextCandidate.TextChangeListener listener = this.candidate.textChangeListener;
      EditTextCandidate target = this.candidate;
      // Rebuilds the joined string from the three views at call time instead of using the passed
      // Editable, so the listener always gets the full visible text.
      listener.afterTextChanged(target.prefixView.getText().toString() + target.middleView.getText().toString() + target.suffixView.getText().toString());
    }
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    if (this.candidate.textChangeListener != null)
    {
      String str = this.candidate.prefixView.getText().toString() + text.toString() + this.candidate.suffixView.getText().toString();
      // Example: with prefix "ab", an edit at start 3 of the watched text is reported at start 5
      // of the joined string; count and after pass through unchanged.
      this.candidate.textChangeListener.beforeTextChanged(str, start + this.candidate.prefixView.getText().length(), count, after);
    }
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (this.candidate.textChangeListener != null)
    {
      String str = this.candidate.prefixView.getText().toString() + text.toString() + this.candidate.suffixView.getText().toString();
      this.candidate.textChangeListener.onTextChanged(str, start + this.candidate.prefixView.getText().length(), before, count);
    }
  }
}
