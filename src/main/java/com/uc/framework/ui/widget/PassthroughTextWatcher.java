package com.uc.framework.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards edit events unchanged when the text is not split into prefix, middle and suffix.
 */
final class PassthroughTextWatcher
  implements TextWatcher
{
  final EditTextCandidate candidate;

  PassthroughTextWatcher(EditTextCandidate paramEditTextCandidate)
  {
    this.candidate = paramEditTextCandidate;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.afterTextChanged(paramEditable.toString());
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.beforeTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.candidate.textChangeListener != null)
      this.candidate.textChangeListener.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
  }
}
