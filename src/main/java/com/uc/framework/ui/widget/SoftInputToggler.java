/*
 * Toggles the soft keyboard through the EditText's context. Flag 0 shows it unforced, and 2
 * (HIDE_NOT_ALWAYS) hides it unless it was forced open.
 */
package com.uc.framework.ui.widget;

import android.view.inputmethod.InputMethodManager;

// Referenced classes of package com.uc.framework.ui.widget:
//            EditText
final class SoftInputToggler implements Runnable {
 final EditText editText;

 SoftInputToggler(EditText edittext) {
  this.editText = edittext;
 }

 public final void run() {
  ((InputMethodManager)editText.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
 }
}
