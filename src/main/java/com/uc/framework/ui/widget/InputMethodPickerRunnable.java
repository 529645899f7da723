/*
 * Runnable that opens the system input method picker through the EditText's context when it runs.
 * It does nothing if the input method service is unavailable.
 */
package com.uc.framework.ui.widget;

import android.view.inputmethod.InputMethodManager;

// Referenced classes of package com.uc.framework.ui.widget:
//            EditText
final class InputMethodPickerRunnable implements Runnable {
 final EditText editText;

 InputMethodPickerRunnable(EditText edittext) {
  this.editText = edittext;
 }

 public final void run() {
  InputMethodManager inputmethodmanager = (InputMethodManager)editText.getContext().getSystemService("input_method");
  if (inputmethodmanager != null)
   inputmethodmanager.showInputMethodPicker();
 }
}
