/*
 * Shows a modal loading dialog with a spinning RotateView and a message to its right. The first
 * showMessage builds the dialog, and the same one is reused while it stays open.
 * LoadingDialogDismissListener and LoadingDialogDismissTask set the dialog field back to null when
 * it closes, so the next call builds a new one. The dialog and loadingView fields are
 * package-visible because those two classes read and clear them.
 */
package com.uc.infoflow.qiqu.business.account;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RotateView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 显示加载提示的dialog
 */
public final class LoadingDialog {
    private Context mContext;
    private TextView messageView;
    /**
     * Null while no dialog is open; otherwise messageView and loadingView belong to this dialog.
     */
    Dialog dialog;
    RotateView loadingView;

    public LoadingDialog(Context context) {
        mContext = context;
    }

    /**
     * Shows the dialog with the theme's login-in-progress text.
     */
    public final void showLoginMessage() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        showMessage(Theme.getString(R.string.account_operate_msg_login));
    }

    public final void showMessage(String text) {
        // The dialog is rebuilt after any dismissal, because the dismiss paths null this field. A
        // call while it is still open only replaces the text and restarts the rotation.
        if (dialog == null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            dialog = new Dialog(mContext, R.style.dialog_theme);
            // Touching outside does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            LinearLayout linearLayout = new LinearLayout(mContext);
            // 0 is LinearLayout.HORIZONTAL, so the spinner and the text sit side by side; -2 below
            // is WRAP_CONTENT.
            linearLayout.setOrientation(0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            // 16 is Gravity.CENTER_VERTICAL.
            layoutParams.gravity = 16;
            loadingView = new RotateView(mContext);
            linearLayout.addView(loadingView, layoutParams);

            messageView = new TextView(mContext);
            messageView.setTextColor(theme.getColor("default_white"));
            messageView.setTextSize(0, Theme.getDimen(R.dimen.account_operate_dialog_textsize));

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            // 19 is Gravity.CENTER_VERTICAL combined with Gravity.LEFT (16 | 3).
            textParams.gravity = 19;
            textParams.leftMargin = (int) Theme.getDimen(R.dimen.account_operate_dialog_text_marginLeft);
            linearLayout.addView(messageView, textParams);
            dialog.setContentView(linearLayout);

            // However the dialog closes, this listener clears the field so a closed dialog is not
            // shown again.
            dialog.setOnDismissListener(new LoadingDialogDismissListener(this));
        }
        messageView.setText(text);
        loadingView.startRotation();
        // show can throw when the Context can no longer host a window; the failure is reported
        // silently and the app does not crash.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Throwable th) {
            ExceptionHandler.processSilentException(th);
        }
    }

}
