/*
 * Full-screen window holding an avatar crop view, with swiping turned off, plus a switch that
 * shows or hides upload progress inside that view. The crop view is made in the constructor and
 * kept in cropView, which setUploading and onThemeChange both reach into.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class AccountMgmtAvatarCropWindow extends AbstractWindow {

    AccountMgmtAvatarCropView cropView;

    public AccountMgmtAvatarCropWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks) {
        super(context, defaultWindowCallBacks);
        setSwipeEnabled(false);
        clearReuseView();
        cropView = new AccountMgmtAvatarCropView(getContext());
        mBaseLayer.addView(cropView, createDefaultParams());
        setStatusBarMode(1);
    }

    /**
     * The progress container becomes visible in both cases, and when progressText is null nothing
     * else changes. With true, the spinner starts and a gray in-progress message appears. With
     * false, the spinner stops, both spinner and text are hidden, and the text color is preset to
     * red.
     */
    public final void setUploading(boolean isUploading) {
        AccountMgmtAvatarCropView accountMgmtAvatarCropView = cropView;
        accountMgmtAvatarCropView.progressContainer.setVisibility(View.VISIBLE);
        if (accountMgmtAvatarCropView.progressText != null) {
            if (isUploading) {
                accountMgmtAvatarCropView.progressView.setVisibility(View.VISIBLE);
                accountMgmtAvatarCropView.progressView.startRotation();
                TextView textView = accountMgmtAvatarCropView.progressText;
                Theme theme = ThemeManager.getInstance().mTheme;
                textView.setText(Theme.getString(R.string.account_mgmt_upload_in_progress));
                accountMgmtAvatarCropView.progressText.setTextColor(ResTools.getColor("default_gray50"));
                accountMgmtAvatarCropView.progressText.setVisibility(View.VISIBLE);
            } else {
                accountMgmtAvatarCropView.progressView.stopRotation();
                accountMgmtAvatarCropView.progressView.setVisibility(View.GONE);
                accountMgmtAvatarCropView.progressText.setVisibility(View.GONE);
                accountMgmtAvatarCropView.progressText.setTextColor(ResTools.getColor("constant_red"));
            }
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (cropView != null) {
            // The crop view applies theme colors to its own children.
            cropView.onThemeChange();
        }
    }

    /**
     * Contract for the crop result: a file path on completion, or a cancel signal.
     */
    public interface IAccountMgmtAvatarCropListener {
        void onCropCompleted(String filePath);

        void onCropCanceled();
    }
}
