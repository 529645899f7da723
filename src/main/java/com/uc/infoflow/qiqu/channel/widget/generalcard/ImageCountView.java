/*
 * Shows an image count as white text with a picture icon to its left, on a translucent black
 * rounded-rectangle background. All styling is applied once at construction, and setCount replaces
 * the text with the number.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;

public final class ImageCountView extends TextView {
    /**
     * Field initializers run after super(context) but before the constructor body, so these
     * paddings are already set when initStyle reads them.
     */
    private int paddingLeft = ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_padding_left);
    private int paddingRight = ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_padding_right);
    private int paddingTop = ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_padding_top);

    public ImageCountView(Context context) {
        super(context);
        initStyle();
    }

    final void initStyle() {
        Drawable drawable = ResTools.getDrawable("pic_wt.png");
        // Compound drawables need explicit bounds; without them the icon would not be drawn at the
        // intended size.
        drawable.setBounds(0, 0, ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_icon_width), ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_icon_height));
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.infoflow_pic_card_img_count_icon_padding));
        int color = ResTools.getColor("constant_black50");
        setTextColor(ResTools.getColor("constant_white"));
        setTextSize(0, ResTools.getDimenFloat(R.dimen.infoflow_pic_card_img_count_text_size));
        setGravity(16);
        setBackgroundDrawable(CustomizedUiUtils.getRoundCornerRectDrawable(color, color, color, 8));
        // paddingTop is used for both the top and the bottom, so the text sits vertically centered
        // within equal insets.
        setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingTop);
    }

    public final void setCount(int i) {
        setText(String.valueOf(i));
    }
}
