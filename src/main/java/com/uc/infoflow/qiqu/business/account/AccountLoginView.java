/*
 * Builds a vertical login form (a username row, a divider, a password row, a forgot-password link
 * and a login button) and routes its events to `loginListener`, which is set from outside. The
 * username edit reports text changes to a ClearButtonVisibilityWatcher, and the password edit
 * sends editor actions to an EditorActionSubmitListener; both are built with this view. `onClick`
 * drops every click while `loginListener` is null. Otherwise the login button runs `submitLogin`,
 * the clear button empties the username, and the link calls the listener's forgot-password method.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;

public final class AccountLoginView extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Receives the login and forgot-password events. `onClick` does nothing until this is assigned.
   */
  AccountLoginWindow.IAccountLoginListener loginListener;
  private LinearLayout formContainer;
  ImageView usernameIcon;
  EditText usernameEdit;
  ImageView usernameClearButton;
  ImageView divider;
  ImageView passwordIcon;
  EditText passwordEdit;
  TextView forgetPasswordView;
  Button loginButton;

  public AccountLoginView(Context context)
  {
    super(context);
    setOrientation(LinearLayout.VERTICAL);

    Theme themeExtension = ThemeManager.getInstance().theme;
    formContainer = new LinearLayout(getContext());
    formContainer.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    // 49 is TOP | CENTER_HORIZONTAL. The form fills the width (-1) and wraps its height (-2), with
    // equal side margins.
    params.gravity = 49;
    params.topMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_marginTop));
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    params.rightMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    addView(this.formContainer, params);

    themeExtension = ThemeManager.getInstance().theme;
    LinearLayout row = new LinearLayout(getContext());
    row.setOrientation(LinearLayout.HORIZONTAL);
    // Each input row is a full-width horizontal strip with a fixed height taken from a dimension
    // resource.
    this.formContainer.addView(row, new LinearLayout.LayoutParams(-1, (int)Theme.getDimen(R.dimen.account_login_window_uc_input_item_height)));

    this.usernameIcon = new ImageView(getContext());
    params = new LinearLayout.LayoutParams(-2, -2);
    // 19 is CENTER_VERTICAL | LEFT, so the icon sits at the row's left edge.
    params.gravity = 19;
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_icon_margin));
    row.addView(this.usernameIcon, params);

    this.usernameEdit = new EditText(getContext());
    this.usernameEdit.setHint(Theme.getString(R.string.account_login_window_uc_username_hint_text));
    this.usernameEdit.setSingleLine();
    this.usernameEdit.setBackgroundDrawable(null);
    this.usernameEdit.setGravity(Gravity.CENTER_VERTICAL);
    this.usernameEdit.setTextSize(0, Theme.getDimen(R.dimen.account_login_window_uc_input_textsize));
    // Input type 1 is plain text. IME option 5 is the Next action, so the keyboard offers to move
    // on rather than submit.
    this.usernameEdit.setInputType(1);
    this.usernameEdit.setImeOptions(5);
    this.usernameEdit.addTextChangedListener(new ClearButtonVisibilityWatcher(this));
    // A width of 0 with weight 1 lets the edit take whatever space the icon and the clear button
    // leave.
    params = new LinearLayout.LayoutParams(0, -1);
    params.gravity = 19;
    params.weight = 1;
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_text_margin));
    row.addView(this.usernameEdit, params);

    this.usernameClearButton = new ImageView(getContext());
    this.usernameClearButton.setOnClickListener(this);
    // Starts GONE (8). No code in this class makes it visible again, and a click on it empties
    // `usernameEdit`.
    this.usernameClearButton.setVisibility(8);
    params = new LinearLayout.LayoutParams(-2, -2);
    // 21 is CENTER_VERTICAL | RIGHT, which keeps the clear button at the row's right end.
    params.gravity = 21;
    params.rightMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_icon_margin));
    row.addView(this.usernameClearButton, params);

    themeExtension = ThemeManager.getInstance().theme;
    this.divider = new ImageView(getContext());
    this.formContainer.addView(this.divider, new LinearLayout.LayoutParams(-1, (int)Theme.getDimen(R.dimen.account_divider_height)));

    themeExtension = ThemeManager.getInstance().theme;
    row = new LinearLayout(getContext());
    row.setOrientation(LinearLayout.HORIZONTAL);
    this.formContainer.addView(row, new LinearLayout.LayoutParams(-1, (int)Theme.getDimen(R.dimen.account_login_window_uc_input_item_height)));

    this.passwordIcon = new ImageView(getContext());
    params = new LinearLayout.LayoutParams(-2, -2);
    params.gravity = 19;
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_icon_margin));
    row.addView(this.passwordIcon, params);

    this.passwordEdit = new EditText(getContext());
    this.passwordEdit.setSingleLine();
    this.passwordEdit.setHint(Theme.getString(R.string.account_login_window_uc_password_hint_text));
    this.passwordEdit.setBackgroundDrawable(null);
    this.passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
    this.passwordEdit.setTextSize(0, Theme.getDimen(R.dimen.account_login_window_uc_input_textsize));
    // 129 is the text class (1) plus the password variation (128), so the typed characters are
    // masked.
    this.passwordEdit.setInputType(129);
    this.passwordEdit.applyTypeface();
    // IME option 6 is Done. The resulting editor action goes to EditorActionSubmitListener.
    this.passwordEdit.setImeOptions(6);
    this.passwordEdit.setOnEditorActionListener(new EditorActionSubmitListener(this));
    // This row has no clear button, so the edit matches the row width instead of using a weight.
    params = new LinearLayout.LayoutParams(-1, -1);
    params.gravity = 19;
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_text_margin));
    params.rightMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_icon_margin));
    row.addView(this.passwordEdit, params);

    themeExtension = ThemeManager.getInstance().theme;
    row = new LinearLayout(getContext());
    row.setOrientation(LinearLayout.HORIZONTAL);
    ViewHelper.setLayoutDirection(row, 0);
    params = new LinearLayout.LayoutParams(-1, -2);
    // 51 is TOP | LEFT for the row itself. Inside the row, gravity 5 (RIGHT) pushes the link text
    // to the right side.
    params.gravity = 51;
    params.topMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_input_register_marginTop));
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    params.rightMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    addView(row, params);
    this.forgetPasswordView = new TextView(getContext());
    this.forgetPasswordView.setGravity(Gravity.CENTER_VERTICAL);
    this.forgetPasswordView.setOnClickListener(this);
    this.forgetPasswordView.setTextSize(0, Theme.getDimen(R.dimen.account_login_window_uc_input_register_textsize));
    this.forgetPasswordView.setText(Theme.getString(R.string.account_login_window_uc_password_forget_text));
    params = new LinearLayout.LayoutParams(-2, -2);
    params.gravity = 5;
    row.addView(this.forgetPasswordView, params);

    themeExtension = ThemeManager.getInstance().theme;
    this.loginButton = new Button(getContext());
    this.loginButton.setOnClickListener(this);
    this.loginButton.setTextSize(0, Theme.getDimen(R.dimen.account_login_window_uc_login_button_textsize));
    this.loginButton.setText(Theme.getString(R.string.account_login_window_uc_login_button_text));
    // 17 centres the label both ways. The button spans the width at a fixed height, set below the
    // link row by its top margin.
    this.loginButton.setGravity(17);
    params = new LinearLayout.LayoutParams(-1, (int)Theme.getDimen(R.dimen.account_login_window_uc_login_button_height));
    params.gravity = 49;
    params.rightMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_login_window_margin));
    params.topMargin = ((int)Theme.getDimen(R.dimen.account_login_window_uc_login_button_marginTop));
    addView(this.loginButton, params);
    setBackgroundColor(ResTools.getColor("default_white"));
  }

  /**
   * Reads both fields as strings. If either one is empty, it shows a toast with the message
   * LoginErrorMessage returns for code 1002 and stops. Otherwise it passes account and password,
   * in that order, to `loginListener`. The listener is used without a null check, so it must
   * already be set. The click path guarantees this through `onClick`'s early return.
   */
  final void submitLogin()
  {
    String account = this.usernameEdit.getText().toString();
    String password = this.passwordEdit.getText().toString();
    if ((StringUtils.isEmpty(account)) || (StringUtils.isEmpty(password)))
    {
      ToastManager.getInstance().showText(LoginErrorMessage.getErrorMessage(1002), 1);
      return;
    }
    this.loginListener.onAccountUcLoginButtonClick(account, password);
  }

  /**
   * Dispatches by identity against the three clickable children and ignores any other view. For
   * example, with a listener set, tapping `usernameClearButton` calls `setText(null)` and returns
   * before the forgot-password check.
   */
  public final void onClick(View view)
  {
    if (this.loginListener == null)
      return;
    if (view == this.loginButton)
    {
      submitLogin();
      return;
    }
    if (view == this.usernameClearButton)
    {
      this.usernameEdit.setText(null);
      return;
    }
    if (view == this.forgetPasswordView)
    {
      this.loginListener.onAccountPasswordFogetClick();
      return;
    }
  }
}
