/*
 * Shows one team as a square network logo above a centered one-line name. bind shrinks the name's
 * font when the name is wider than the logo. Callers bind a LinkInfo for each match and call
 * onThemeChange to recolor the logo and name.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.TextSizeFitter;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.model.LinkInfo;

public final class SingleTeamView extends LinearLayout {
    private TextView nameView;
    private NetImageWrapper logoView;
    private Context mContext;

    public SingleTeamView(Context context) {
        super(context);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        logoView = new NetImageWrapper(mContext);
        // w_h is both the logo's side length and the width of the name row, so the name gets
        // exactly the logo's width.
        int w_h = (int) ResTools.getDimen(R.dimen.infoflow_item_single_sport_live_team_logo_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w_h, w_h);
        addView(logoView, lp);
        logoView.setBitmapSize(w_h, w_h);

        nameView = new TextView(mContext);
        nameView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_single_sport_live_team_text_size));
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w_h, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_single_sport_live_team_text_margint_top);
        lp2.gravity = Gravity.CENTER;
        addView(nameView, lp2);
    }

    public final void bind(LinkInfo info) {
        if (!StringUtils.isEmpty(info.url))
            logoView.setImageUrl(info.url);

        if (!StringUtils.isEmpty(info.name)) {
            float maxTextWidth = ResTools.getDimen(R.dimen.infoflow_item_single_sport_live_team_logo_size);
            // The size is reset to the default before measuring, so a size shrunk for an earlier
            // long name does not carry over to a short one.
            nameView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_team_text_size));
            // shrink the text when the name is wider than the logo
            if (nameView.getPaint().measureText(info.name) > maxTextWidth) {
                // Fitting runs only when the name overflows at the default size. TextSizeFitter
                // gets the logo width as the limit, with the min and default text-size dimensions
                // as bounds and 0.5f as the last argument. Its result is applied in pixels.
                float textSize = TextSizeFitter.fitTextSize(info.name, nameView.getPaint(), (int) maxTextWidth, 1,
                        ResTools.getDimen(R.dimen.infoflow_item_live_team_text_min_size),
                        ResTools.getDimen(R.dimen.infoflow_item_live_team_text_size), 0.5f);
                nameView.setTextSize(0, textSize);
            }
            nameView.setText(info.name);
        }
    }

    public final void onThemeChange() {
        logoView.onThemeChange(null);
        nameView.setTextColor(ResTools.getColor("default_grayblue"));
    }
}
