/*
 * Button preset with the dialog background and text color selectors, resolved by applyTheme once
 * both are set.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public final class DialogButton extends Button {
 public DialogButton(Context context) {
  super(context);
  setBackgroundSelector("dialog_button_bg_selector.xml");
  setTextColorSelector("dialog_button_text_color_selector.xml");
  applyTheme();
 }
}
