/*
 * Guide overlay for the picture viewer that inflates a fixed layout into itself and fills its left
 * and right hint images with themed drawables at construction.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

/**
 * 图片查看器的引导提示
 */
public class PicViewGuideTip extends RelativeLayout {

    public ImageView leftTipImage = null;
    public ImageView rightTipImage = null;

    public PicViewGuideTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicViewGuideTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both XML constructors route here, and the layout must contain both image ids, because the
     * views found are used without a null check.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.picturemode_guide_tip_view, this, true);

        leftTipImage = (ImageView) findViewById(R.id.picture_mode_left_tip_image);
        rightTipImage = (ImageView) findViewById(R.id.picture_mode_right_tip_image);

        // The drawables come from the current theme once, and a later theme switch does not
        // refresh them here.
        Theme theme = ThemeManager.getInstance().theme;
        leftTipImage.setImageDrawable(theme.getDrawable("picture_mode_guide_left.png"));
        rightTipImage.setImageDrawable(theme.getDrawable("picture_mode_guide_right.png"));
    }

}
