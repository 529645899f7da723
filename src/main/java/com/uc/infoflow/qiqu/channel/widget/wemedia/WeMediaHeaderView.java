package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * Status bar on top of a we-media article card: the author's status text on the left and a
 * follow button on the right that shows whether the author is followed. Taps on the button go to
 * {@link #actionHandler}, read at tap time.
 */
public final class WeMediaHeaderView extends LinearLayout implements View.OnClickListener {
    HeaderActionHandler actionHandler;
    boolean followed;
    private TextView mStatusView;
    private TextView mFollowButton;

    public WeMediaHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mStatusView = new TextView(context);
        mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_common_textsize_12));
        mStatusView.setMaxLines(1);
        mStatusView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mStatusView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFollowButton = new TextView(context);
        mFollowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_common_textsize_12));
        mFollowButton.setMaxLines(1);
        mFollowButton.setOnClickListener(this);
        addView(mFollowButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the status text and the follow state of the card's author.
     */
    public final void updateState(String statusInfo, boolean followed) {
        this.followed = followed;
        mStatusView.setText(statusInfo);
        mFollowButton.setText(ResTools.getUCString(followed ? R.string.infoflow_wemida_rank_list_followed : R.string.infoflow_wemida_rank_list_follow));
        onThemeChanged();
    }

    public final void onThemeChanged() {
        mStatusView.setTextColor(ResTools.getColor("default_gray50"));
        mFollowButton.setTextColor(ResTools.getColor(followed ? "default_gray50" : "default_grayblue"));
    }

    @Override
    public final void onClick(View view) {
        if (actionHandler != null) {
            actionHandler.onClick(view);
        }
    }
}
