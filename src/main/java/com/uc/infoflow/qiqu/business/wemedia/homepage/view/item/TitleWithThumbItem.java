/*
 * Horizontal row with a title of up to two lines on the left and a center-cropped thumbnail of
 * dimen-defined size on the right, both vertically centred. The title takes whatever width the
 * thumbnail, the padding and its 20dp gap leave.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public class TitleWithThumbItem extends BaseItemView {

    private InfoFlowTextView titleView;
    public ImageView imageView;

    public TitleWithThumbItem(Context context) {
        super(context);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        this.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) Utilities.convertDipToPixels(getContext(), 12);
        // 12dp padding on the left and 5dp on the other three sides.
        setPadding(padding, ResTools.dpToPxI(5), ResTools.dpToPxI(5), ResTools.dpToPxI(5));

        titleView = new InfoFlowTextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        float lineSpacing = ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing);
        titleView.setLineSpacing(lineSpacing, 1.0f);
        titleView.setPadding(0, 0, 0, (int) Utilities.convertDipToPixels(getContext(), 4));
        int margin = (int) Utilities.convertDipToPixels(getContext(), 20);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, margin, 0);
        addView(titleView, layoutParams);

        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = getImageWidth();
        layoutParams =
                new LinearLayout.LayoutParams(width, ResTools.getDimenInt(R.dimen.wemedia_item_small_image_height));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView, layoutParams);
    }

    /**
     * Declared without an initializer, so the value cached during the base constructor's initViews
     * survives.
     */
    private int imageWidth;

    public final int getImageWidth() {
        // Zero means not yet read, so a dimension that converts to 0 is looked up again on every
        // call.
        if (imageWidth == 0) {
            this.imageWidth = (int) ResTools.getDimen(R.dimen.wemedia_item_small_image_width);
        }
        return imageWidth;
    }

    @Override
    protected final void onThemeChange() {
        // Reapplies or clears the gray filter for the current theme type.
        applyColorFilter(imageView);
        titleView.setTextColor(ResTools.getColor("default_grayblue"));
        imageView.setBackgroundColor(ResTools.getColor("defalt_background_gray"));
    }

}
