/*
 * Builds a horizontal row holding a circular avatar image, loaded through a NetImageWrapper,
 * followed by a one-line name label. The topStyle flag set at construction picks one of two looks.
 * One has an avatar border, a smaller name text and a top margin on the name. The other has no
 * border, a separate avatar dimension and both children centered vertically. The wrapper, its
 * layout params and the name view are public, so callers can change them after construction.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class AvatarNameView extends LinearLayout {

    CircleImageView avatarView;
    public NetImageWrapper avatarWrapper;
    public LinearLayout.LayoutParams avatarParams;
    public InfoFlowTextView nameView;
    private boolean topStyle;
    public AvatarNameView(Context context, boolean topStyle) {
        super(context);
        this.topStyle = topStyle;

        setOrientation(HORIZONTAL);

        /* avatar view */
        avatarView = new CircleImageView(context);
        {
            // Only the non-top style draws a border; the top style sets the border width to zero.
            if (!this.topStyle) {
                avatarView.setBorderWidth(ResTools.getDimenInt(
                        R.dimen.infoflow_item_avatar_image_border));
            } else {
                avatarView.setBorderWidth(0);
            }
        }
        avatarWrapper = new NetImageWrapper(context, avatarView, true);
        avatarWrapper.setShowBackgroundDrawable(true);
        {
            int avatarLenth;
            if (!this.topStyle) {
                avatarLenth = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_length);
            } else {
                avatarLenth = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_top_length);
            }
            // The avatar is square because one dimension is used for both width and height.
            avatarParams = new LinearLayout.LayoutParams(avatarLenth, avatarLenth);
            if (this.topStyle) {
                avatarParams.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        addView(avatarWrapper, avatarParams);

        /* name view */
        nameView = new InfoFlowTextView(context);
        if (!this.topStyle) {
            // Shrinks the name text by 2dp from the size InfoFlowTextView would otherwise use.
            nameView.setExtraSizeDp(-2.0f);
        }
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams nameParams;
        // Zero width with weight 1 gives the name all the width left after the avatar, so a long
        // name ends in an ellipsis instead of widening the row.
        nameParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (!this.topStyle) {
            // The name's top margin adds the bar offset to the name's own top margin.
            nameParams.topMargin = ResTools.getDimenInt(
                    R.dimen.infoflow_item_avatar_bar_offset) +
                    ResTools.getDimenInt(R.dimen.infoflow_item_avatar_name_margin_top);
        } else {
            nameParams.gravity = Gravity.CENTER_VERTICAL;
        }
        nameParams.leftMargin = ResTools.getDimenInt(
                R.dimen.infoflow_item_avatar_and_name_margin);
        addView(nameView, nameParams);
    }

}
