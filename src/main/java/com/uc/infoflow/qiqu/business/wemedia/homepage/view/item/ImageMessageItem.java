/*
 * Vertical row with a 30dp header of icon and fixed caption, followed by a 157dp center-cropped
 * image with 15dp below it. imageView is public so callers load the picture themselves;
 * onThemeChange grays it for theme type 1, resets padding and recolours the header.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;

public class ImageMessageItem extends BaseItemView {

    public ImageView imageView;

    private TextView titleView;
    private ImageView iconView;

    public ImageMessageItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        setOrientation(VERTICAL);

        // The header row centres the icon and caption vertically inside its fixed 30dp height.
        LinearLayout toplayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp;

        toplayout.setOrientation(LinearLayout.HORIZONTAL);
        toplayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(toplayout, LayoutParams.MATCH_PARENT,
                (int) Utilities.convertDipToPixels(getContext(), 30));

        iconView = new ImageView(getContext());
        toplayout.addView(iconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        titleView = new TextView(getContext());
        titleView.setText("图片消息");
        applyTextSize(titleView, 11);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 6dp gap between the icon and the caption.
        lp.setMargins((int) Utilities.convertDipToPixels(getContext(), 6), 0, 0, 0);
        toplayout.addView(titleView, lp);

        imageView = new ImageView(getContext());
        // CENTER_CROP fills the full width and 157dp height, cutting off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = (int) Utilities.convertDipToPixels(getContext(), 157);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, 0, 0, (int) Utilities.convertDipToPixels(getContext(), 15));
        addView(imageView, lp);
    }

    @Override
    protected final void onThemeChange() {
        applyColorFilter(imageView);
        applyPadding();
        imageView.setBackgroundColor(ResTools.getColor("defalt_background_gray"));
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        // The icon drawable is fetched again on each theme change so it follows the current
        // theme's resources.
        iconView.setImageDrawable(ResTools.getDrawableSmart("icon_pic.svg"));
    }
}
