package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

/**
 * Covers the web page when it failed to load: "network error, tap to retry". The web widget
 * reloads the page on a click.
 */
public final class ReloadView extends FrameLayout {
    private final TextView tipView;

    public ReloadView(Context context) {
        super(context);
        this.tipView = new TextView(context);
        this.tipView.setText(ResTools.getUCString(R.string.infoflow_network_error));
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_textsize));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        addView(this.tipView, lp);
        onThemeChange();
    }

    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        this.tipView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
