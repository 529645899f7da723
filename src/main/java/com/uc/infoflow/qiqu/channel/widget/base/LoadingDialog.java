/*
 * Non-cancelable dialog that shows a spinner on a rounded, translucent black square. The square is
 * a quarter of the window width on each side and is centered on screen.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.LoadingSpinner;
import com.uc.infoflow.qiqu.R;

public final class LoadingDialog extends Dialog {
    private LoadingSpinner contentView;

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentTheme);
        contentView = new LoadingSpinner(context);
        contentView.setStrokeWidth(8.0f);
        contentView.radius = ResTools.getDimen(R.dimen.loading_window_radius);
        contentView.setBackgroundColor(0);
        contentView.setBackgroundDrawable(CustomizedUiUtils
                .getRoundRectShapeDrawable(30,
                        ResTools.getColor("constant_black50")));
        // This is integer division, so a 1080px-wide window gives a 270px square.
        int contentSize = HardwareUtil.windowWidth / 4;
        setContentView(contentView, new ViewGroup.LayoutParams(contentSize, contentSize));
        // The back key doesn't close this dialog, so the caller must call dismiss.
        setCancelable(false);
    }

    @Override
    public final void show() {
        super.show();
        // The window attributes are changed after super.show() and then written back with
        // setAttributes. This makes the window wrap the spinner and sit in the center.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
