/*
 * Lays out a horizontal row that holds a fixed-size network image and a bar that takes the
 * remaining width. When isSmallDensity is set, the image comes first and the bottom padding uses a
 * different dimension; otherwise the bar comes first and the image sits on the right. The theme is
 * applied once all children are in place.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public abstract class ImageAndTextLayout extends ImageAndTextCard {

    public ImageAndTextLayout(Context context, boolean isSmallDensity) {
        super(context, isSmallDensity);
    }

    @Override
    protected final void init(Context context, boolean isSmallDensity) {
        int bottomPadding;
        this.setOrientation(0);
        // 0 is LinearLayout.HORIZONTAL and 16 is Gravity.CENTER_VERTICAL, so the image and bar
        // share one centred row.
        this.setGravity(16);
        if(isSmallDensity) {
            bottomPadding = (int)ResTools.getDimenInt(R.dimen.infoflow_general_image_left_padding_top);
        } else {
            bottomPadding = (int)ResTools.getDimen(R.dimen.infoflow_item_vertical_padding);
        }

        this.setPadding((int)ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), (int)ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), (int)ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), bottomPadding);
        this.imageView = new NetImageWrapper(context);
        int w = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_width);
        int h = (int) ResTools.getDimen(R.dimen.infoflow_item_smalldensity_small_image_height);
        // The same width and height serve as both bitmap size and view size.
        this.imageView.setBitmapSize(w, h);
        LinearLayout.LayoutParams image_lp = new LinearLayout.LayoutParams(w, h);
        this.bottomBar = new BarWithParent(this, context);
        int baseW = 0;
        int baseH = -2;
        // Width 0 with weight 1 makes the bar fill whatever width the image and its margin leave.
        this.bottomBarParams = new LinearLayout.LayoutParams(baseW, baseH, 1.0F);
        if(isSmallDensity) {
            // The margin always faces the bar: a right margin when the image comes first, a left
            // margin when it comes last.
            image_lp.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_general_image_left_margin);
            this.addView(this.imageView, image_lp);
            this.addView(this.bottomBar, this.bottomBarParams);
        } else {
            image_lp.leftMargin = (int) ResTools.getDimen(R.dimen.infoflow_general_image_right_margin);
            this.addView(this.bottomBar, this.bottomBarParams);
            this.addView(this.imageView, image_lp);
        }

        this.onThemeChanged();
    }
}
