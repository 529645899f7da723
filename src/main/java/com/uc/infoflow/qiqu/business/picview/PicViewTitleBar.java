/*
 * Overlay title bar for the picture viewer with a back button on the left, a more button on the
 * right and a centered single-line title. Both buttons share one translucent black rounded
 * background. Every click goes to the IPicViewerTitleBarCallback: the back button through its id,
 * any other view with its own id. setMode switches which of the three parts are visible, and
 * onThemeChange reloads the colors and icons.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class PicViewTitleBar extends FrameLayout implements View.OnClickListener {
    private ImageView backButton;
    public ImageView moreButton;
    private TextView titleText;
    /**
     * Starts at 0, so the first setMode call with 1, 2 or 3 always takes effect.
     */
    private int mode = 0;

    private PicViewerTitltebar.IPicViewerTitleBarCallback callback;

    /**
     * Id that onClick uses to recognize the back button; the more button gets id 1.
     */
    private final int returnButtonId = 1001;

    public PicViewTitleBar(Context context, PicViewerTitltebar.IPicViewerTitleBarCallback callback) {
        super(context);
        this.callback = callback;

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                (int) context.getResources().getDimension(R.dimen.picture_viewer_text_size));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(ResTools.getUCString(R.string.picview_recommend_title));
        // The corner radius is half the item width, and alpha 128 of 255 makes the black about
        // half transparent. The same Drawable instance backs both buttons.
        Drawable titleTextBackground = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width) / 2,
                Color.BLACK);
        titleTextBackground.setAlpha(128);
        
        backButton = new ImageView(getContext());
        backButton.setId(returnButtonId);
        backButton.setBackgroundDrawable(titleTextBackground);
        backButton.setOnClickListener(this);
        
        moreButton = new ImageView(getContext());
        moreButton.setId(1);
        moreButton.setBackgroundDrawable(titleTextBackground);
        moreButton.setOnClickListener(this);

        LayoutParams backButtonLp = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
        backButtonLp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        backButtonLp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
        addView(backButton, backButtonLp);

        LayoutParams moreButtonLp = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
        moreButtonLp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
        moreButtonLp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        addView(moreButton, moreButtonLp);

        LayoutParams titleTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextLp.gravity = Gravity.CENTER;
        titleTextLp.topMargin = ResTools.getDimenInt(R.dimen.picviewer_page_margin_top);
        addView(titleText, titleTextLp);

        // Applies the theme once at construction, so the text color and icons are set before the
        // first draw.
        onThemeChange();
    }

    /**
     * 设置标题栏模式
     *
     * @param mode 可选值：1、2、3
     */
    public void setMode(int mode) {
        // Repeating the current mode does nothing. Modes 1 and 3 show the more button and hide the
        // title, and mode 2 does the reverse. Only mode 3 touches the back button, hiding it,
        // while 1 and 2 leave it as it was. Other values are stored with no visible change.
        if (this.mode != mode) {
            this.mode = mode;
            switch (mode) {
                case 1: {
                    titleText.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    titleText.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    titleText.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    public void onThemeChange() {
        Theme theme = ThemeManager.getInstance().theme;

        titleText.setTextColor(theme.getColor("constant_white"));
        moreButton.setImageDrawable(ResTools.getDrawable("infoflow_menu_more_press.png"));
        backButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "constant_white"));
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            // With no callback, clicks are dropped. The back button is matched by returnButtonId,
            // so the more button reports id 1.
            if (view.getId() == returnButtonId) {
                callback.onReturnBtnClick(view);
            } else {
                callback.onTitleBarItemClick(view.getId(), view);
            }
        }
    }
}
