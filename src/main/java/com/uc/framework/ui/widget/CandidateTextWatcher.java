package com.uc.framework.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class CandidateTextWatcher
  implements TextWatcher
{
  final EditTextCandidate candidate;

  CandidateTextWatcher(EditTextCandidate paramEditTextCandidate)
  {
    this.candidate = paramEditTextCandidate;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.candidate.textChangeListener != null)
    {
      EditTextCandidate.TextChangeListener localTextChangeListener = this.candidate.textChangeListener;
      EditTextCandidate localEditTextCandidate = this.candidate;
      // Reports the full joined text of prefix, middle and suffix, not just the edited part.
      localTextChangeListener.afterTextChanged(localEditTextCandidate.prefixView.getText().toString() + localEditTextCandidate.middleView.getText().toString() + localEditTextCandidate.suffixView.getText().toString());
    }
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.candidate.textChangeListener != null)
    {
      String str = this.candidate.prefixView.getText().toString() + paramCharSequence.toString() + this.candidate.suffixView.getText().toString();
      // The start index is shifted by the prefix length so it indexes the joined string; counts
      // are unchanged.
      this.candidate.textChangeListener.beforeTextChanged(str, paramInt1 + this.candidate.prefixView.getText().length(), paramInt2, paramInt3);
    }
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.candidate.textChangeListener != null)
    {
      String str = this.candidate.prefixView.getText().toString() + paramCharSequence.toString() + this.candidate.suffixView.getText().toString();
      // Same offset rule as before the change: positions are relative to prefix plus edited text
      // plus suffix.
      this.candidate.textChangeListener.onTextChanged(str, paramInt1 + this.candidate.prefixView.getText().length(), paramInt2, paramInt3);
    }
  }
}
