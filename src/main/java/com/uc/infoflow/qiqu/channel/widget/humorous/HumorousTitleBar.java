/*
 * Builds a horizontal title bar for a humorous card, entirely in the constructor. Left to right it
 * holds a round avatar, a weighted column with name and update time, an op-mark icon and its text,
 * and a right-aligned column with a count badge and an extra count. The package-private fields
 * expose these views and style values for other classes in the package to fill. This class sets
 * sizes, layout and some colours, but no text content.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

/**
 * HumorousCard的标题栏
 */

public final class HumorousTitleBar extends LinearLayout {

    private LinearLayout nameContainer;        //人名容器
    private LinearLayout countContainer;
    private NetImageWrapper opMarkImage;

    TextView nameView;                          //人名
    TextView updateTimeView;                    //更新时间
    NetImageWrapper avatarImage;                //头像
    TextView opMarkText;
    /**
     * Fixed 48x20dp badge with centred white text.
     */
    TextView countView;
    /**
     * Starts as GONE, so it takes no space in the count column until made visible.
     */
    TextView extraCountView;
    CircleImageView avatarView;
    /**
     * Holds a colour resource key, not a resolved colour; the constructor stores default_gray50
     * but does not apply it to nameView.
     */
    String nameTextColor;      //名字颜色
    boolean flagged;
    int cardStyle;

    public HumorousTitleBar(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);

        avatarView = new CircleImageView(context);
        // The CircleImageView draws the avatar, but it is the wrapper that gets added to the bar.
        avatarImage = new NetImageWrapper(context, this.avatarView, false);
        int imageSize = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_img_size);
        // The decode size and the layout size come from the same dimen, so the bitmap matches the
        // on-screen square.
        avatarImage.setBitmapSize(imageSize, imageSize);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        addView(avatarImage, imageParams);

        nameContainer = new LinearLayout(context);
        nameContainer.setOrientation(LinearLayout.VERTICAL);
        nameContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 lets the name column take the width left by the fixed-size avatar, op mark and
        // count column, keeping those at their ends.
        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        layout.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_name_left_margin);
        addView(nameContainer, layout);

        nameView = new TextView(context);
        // A single line with end ellipsis cuts long names with "…" instead of wrapping them.
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Text sizes are read from dimens already in pixels, so COMPLEX_UNIT_PX avoids scaling
        // them a second time.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_text_size));
        nameTextColor = "default_gray50";
        // -1 by -2 is MATCH_PARENT width by WRAP_CONTENT height.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -2);
        nameParams.gravity = Gravity.CENTER;
        nameContainer.addView(nameView, nameParams);

        updateTimeView = new TextView(getContext());
        updateTimeView.setSingleLine();
        updateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_common_textsize_11));
        LinearLayout.LayoutParams updateTimeViewParams = new LinearLayout.LayoutParams(-1, -2);
        updateTimeViewParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_updatetime_top_margin);
        updateTimeViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        nameContainer.addView(updateTimeView, updateTimeViewParams);

        opMarkImage = new NetImageWrapper(context);
        // The op-mark icon uses one dimen for both its decode size and its square layout size.
        int opMarkIconSize = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_opmark_size);
        opMarkImage.setBitmapSize(opMarkIconSize, opMarkIconSize);
        addView(opMarkImage, new LinearLayout.LayoutParams(opMarkIconSize, opMarkIconSize));

        opMarkText = new TextView(context);
        opMarkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_opmark_text_size));
        LinearLayout.LayoutParams opMarkTextParams = new LinearLayout.LayoutParams(-2, -2);
        opMarkTextParams.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin);
        addView(opMarkText, opMarkTextParams);

        countContainer = new LinearLayout(getContext());
        countContainer.setOrientation(LinearLayout.VERTICAL);
        // Stacks the two counts vertically, right-aligned and centred in height.
        countContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(countContainer, new LinearLayout.LayoutParams(-2, -2));

        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_common_textsize_11));
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(ResTools.getColor("default_white"));
        LinearLayout.LayoutParams countViewParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(48.0f), ResTools.dpToPxI(20.0f));
        countContainer.addView(countView, countViewParams);

        extraCountView = new TextView(context);
        extraCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResTools.getDimen(R.dimen.infoflow_common_textsize_12));
        extraCountView.setTextColor(ResTools.getColor("default_gray50"));
        extraCountView.setVisibility(View.GONE);
        extraCountView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams extraCountViewParams = new LinearLayout.LayoutParams(-2, -2);
        extraCountViewParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_updatetime_top_margin);
        countContainer.addView(extraCountView, extraCountViewParams);

        // Centres every child vertically within the bar's height.
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
