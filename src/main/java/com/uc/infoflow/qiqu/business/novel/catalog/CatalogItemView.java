/*
 * Frame view that wraps an image with an id and a stored image URL. It applies press feedback by
 * fading its image and title, and refreshes the tip and title look from the current theme.
 * markTipRead hides the red tip and persists the tip's key as read in DeviceStore. The title and
 * tip views are touched only when they are non-null.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public final class CatalogItemView extends FrameLayout {
    protected Rect padding;
    private TextView titleView;
    protected ImageView redTipView;
    protected ImageView imageView;
    protected int mId;
    protected String imageUrl;

    protected String tipKey;

    public CatalogItemView(Context context, int id) {
        super(context);
        imageView = new ImageView(context);
        mId = id;
        addView(imageView);
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final int getItemId() {
        return mId;
    }

    /**
     * Without a padding Rect, the image gets theme dimensions: novel_common_padding on the left
     * and right, and novel_common_hotview_padding on the top and bottom. A set Rect replaces both.
     */
    public final void setDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            if (padding == null) {
                Theme theme = ThemeManager.getInstance().currentTheme;
                int imgPadding = (int) Theme.getDimen(R.dimen.novel_common_hotview_padding);
                Theme paddingTheme = ThemeManager.getInstance().currentTheme;
                int imgPadding2 = (int) Theme.getDimen(R.dimen.novel_common_padding);
                imageView.setPadding(imgPadding2, imgPadding, imgPadding2, imgPadding);
            } else {
                imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }
        }
    }

    /**
     * Both the image and the title drop to alpha 128 while pressed and return to 255 when
     * released.
     */
    public final void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float titleAlpha = 255F;
        if (imageView != null) {
            ViewHelper.setAlpha(imageView, pressed ? 128F : 255F);
        }
        if (pressed) titleAlpha = 128F;
        if (titleView != null) {
            ViewHelper.setAlpha(titleView, titleAlpha);
        }
    }

    /**
     * Does nothing unless both tipKey and redTipView are set. Otherwise it hides the tip and
     * stores true under tipKey, so the read state outlives this view.
     */
    public final void markTipRead() {
        if (tipKey != null && redTipView != null) {
            redTipView.setVisibility(GONE);
            DeviceStore.putBooleanValue(tipKey, true);
        }
    }

    /**
     * Re-reads the tip drawable and title color from the current theme, so call it after each
     * theme switch.
     */
    public final void onThemeChange() {
        if (redTipView != null) {
            redTipView.setImageDrawable(ThemeManager.getInstance().currentTheme.getDrawable("red_tips.svg"));
        }
        if (titleView != null) {
            titleView.setTextColor(ResTools.getColor("novel_titlebar_textcolor"));
        }
    }
}
