/*
 * Row with a 177dp picture card: a center-cropped image, a dark gradient over it, a white title of
 * up to two lines pinned to the bottom, and a short accent bar just above the title.
 * createImageView and createTitleView build and store the image and title views so subclasses can
 * place them in their own layout. onThemeChange recolours everything and must run after initViews;
 * it skips the gradient and accent views when a subclass never created them.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public class ImageTitleItem extends BaseItemView {

    protected ImageView imageView;

    protected InfoFlowTextView titleView;

    protected View gradientView;
    protected View accentView;

    private RelativeLayout container;

    public ImageTitleItem(Context context) {
        super(context);
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.setOrientation(LinearLayout.VERTICAL);

        // Children of the RelativeLayout draw in insertion order, so image, gradient, title and
        // accent stack from bottom to top.
        container = new RelativeLayout(getContext());
        int height = (int) Utilities.convertDipToPixels(getContext(), 177);
        addView(container, LayoutParams.MATCH_PARENT, height);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        container.addView(createImageView(), layoutParams);

        gradientView = new View(getContext());
        container.addView(gradientView, LayoutParams.MATCH_PARENT, height);

        layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.topMargin = (int) Utilities.convertDipToPixels(getContext(), 8);
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 11);
        container.addView(createTitleView(), layoutParams);

        accentView = new View(getContext());
        layoutParams =
                new RelativeLayout.LayoutParams((int) Utilities.convertDipToPixels(getContext(), 44),
                        (int) Utilities.convertDipToPixels(getContext(), 2));
        // Places the bar above the view with id 1001, the id createTitleView gives the title;
        // changing one without the other detaches the bar from the title.
        layoutParams.addRule(RelativeLayout.ABOVE, 1001);
        layoutParams.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 12);
        container.addView(accentView, layoutParams);

    }

    protected final View createTitleView() {
        titleView = new InfoFlowTextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        float lineSpacing = ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing);
        titleView.setLineSpacing(lineSpacing, 1.0f);
        titleView.setId(1001);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        return titleView;
    }

    protected final View createImageView() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This colour is replaced by default_gray10 in onThemeChange, which runs right after
        // initViews.
        imageView.setBackgroundColor(ResTools.getColor("defalt_background_gray"));
        return imageView;
    }

    @Override
    protected void onThemeChange() {
        applyColorFilter(imageView);
        titleView.setTextColor(ResTools.getColor("constant_white"));
        int margin = (int) Utilities.convertDipToPixels(getContext(), 12);
        // 12dp horizontal padding lines the title text up with the accent bar's 12dp left margin.
        titleView.setPadding(margin, 0, margin, 0);

        imageView.setBackgroundColor(ResTools.getColor("default_gray10"));

        // Null when a subclass's initViews never created these views.
        if (null != gradientView) {
            // Fades from fully transparent at the top to 0x4d black (77/255, about 30%) at the
            // bottom, darkening the area behind the title.
            int[] colors = new int[] { 0x00000000, 0x4d000000 };
            GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            GradientDrawable drawable = new GradientDrawable(orientation, colors);
            gradientView.setBackgroundDrawable(drawable);
        }
        if (null != accentView) {
            accentView.setBackgroundColor(ResTools.getColor("constant_yellow"));
        }

    }
}
