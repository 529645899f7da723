/*
 * Provides the non-swipeable window that holds the disclaimer content view. createContentView
 * creates the DisclaimerContentView and attaches it to the base layer. The controller then fills
 * that view and reads the checkbox through isNoMoreTipChecked. The window's background and the
 * content's background are both painted default_white, and the content's is repainted on each
 * theme change.
 */
package com.uc.infoflow.qiqu.business.disclaimer;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;

/**
 * 用户协议的独立页面窗口
 */
public final class DisclaimerWindow extends AbstractWindow2 {
    public interface IDisclaimerWindowCallback {
        void onCanceled();
        void onConfirmed();
    }

    DisclaimerContentView contentView;

    public DisclaimerWindow(Context context, DisclaimerController disclaimerController) {
        super(context, disclaimerController);
        setSwipeEnabled(false);
        setStatusBarMode(2);
        setBackgroundColor(ResTools.getColor("default_white"));

        TitleBarParams titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(ResTools.getUCString(R.string.disclaimer_window_title));
        }
        // A clickable root consumes touches, so taps do not fall through to views underneath.
        setClickable(true);
    }

    @Override
    protected final View createContentView() {
        contentView = new DisclaimerContentView(getContext());
        contentView.setBackgroundColor(ResTools.getColor("default_white"));
        // The same instance is stored in contentView, added to the layer, and returned.
        baseLayer.addView(contentView, createContentViewParams());
        return contentView;
    }

    /**
     * Makes sure the content (license text, no-more-tips box and buttons) is built before the
     * controller fills it; the window builds it while it is made, so a second call adds nothing.
     */
    public final void initContent() {
        if (contentView == null) {
            createContentView();
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (contentView != null) {
            contentView.setBackgroundColor(ResTools.getColor("default_white"));
        }
    }

    /**
     * Returns false when there is no content or no checkbox.
     */
    public final boolean isNoMoreTipChecked() {
        boolean checked = false;
        if (contentView != null) {
            DisclaimerContentView content = contentView;
            if (content.nomoreCheckBox != null) {
                checked = content.nomoreCheckBox.isChecked();
            }
        }
        return checked;
    }
}
