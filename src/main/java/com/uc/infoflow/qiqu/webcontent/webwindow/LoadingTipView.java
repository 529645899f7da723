package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Tip over a web page that is slow or failed to load: a line of text and a button text under it;
 * with offline content at hand it guides to the offline download instead.
 */
public final class LoadingTipView extends LinearLayout {
    final IUiObserver uiObserver;
    private final TextView tipView;
    private final TextView buttonView;

    public LoadingTipView(Context context, IUiObserver uiObserver) {
        super(context);
        this.uiObserver = uiObserver;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int textSize = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_textsize);
        this.tipView = new TextView(context);
        this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(this.tipView, new LinearLayout.LayoutParams(-2, -2));
        this.buttonView = new TextView(context);
        this.buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(this.buttonView, new LinearLayout.LayoutParams(-2, -2));
        onThemeChange();
    }

    public final void setTipText(String text) {
        this.tipView.setText(text);
    }

    public final void setButtonText(String text) {
        this.buttonView.setText(text);
    }

    /** Shows the offline guide: the network is unusable, download the content for offline reading. */
    public final void showOfflineTip(int type) {
        setTipText(ResTools.getUCString(R.string.infoflow_offline_network_error_guide_tips));
        setButtonText(ResTools.getUCString(R.string.infoflow_offline_network_error_click_text));
        setVisibility(VISIBLE);
    }

    public final void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        this.tipView.setTextColor(ResTools.getColor("default_grayblue"));
        this.buttonView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
