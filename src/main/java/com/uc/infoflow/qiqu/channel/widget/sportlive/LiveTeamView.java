/*
 * Shows one team as a vertical stack: a square network logo centered above a one-line, ellipsized
 * name. The view is built once, then filled by bind for each match and recolored by onThemeChange.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.model.LinkInfo;

public final class LiveTeamView extends LinearLayout {
    private NetImageWrapper logoView;
    private TextView nameView;
    private Context mContext;

    public LiveTeamView(Context context) {
        super(context);
        this.mContext = context;

        setOrientation(LinearLayout.VERTICAL);
        logoView = new NetImageWrapper(mContext);
        // logoWidth sets both sides of the logo box and of the bitmap size. teamWidth is the fixed
        // width of the name row, so a long name is cut with an ellipsis instead of widening the
        // column.
        int logoWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_logo_size);
        int teamWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoWidth, logoWidth);
        lp.gravity = Gravity.CENTER;
        addView(logoView, lp);
        logoView.setBitmapSize(logoWidth, logoWidth);

        nameView = new TextView(mContext);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension value is used as raw pixels with
        // no further scaling.
        nameView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_live_team_text_size));
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(teamWidth, (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_name_text_height));
        lp2.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_live_team_text_margint_top);
        lp2.gravity = Gravity.CENTER;
        addView(nameView, lp2);
    }

    public final void bind(LinkInfo info) {
        // An empty url or name skips that part, and the view keeps whatever logo or text it showed
        // before.
        if (!StringUtils.isEmpty(info.url))
            logoView.setImageUrl(info.url);
        if (!StringUtils.isEmpty(info.name))
            nameView.setText(info.name);
    }

    public final void onThemeChange() {
        logoView.onThemeChange(null);
        nameView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
