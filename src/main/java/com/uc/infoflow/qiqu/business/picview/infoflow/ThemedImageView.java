/*
 * An image view that stretches its drawable to fill its bounds and runs every drawable it is given
 * through the current theme's filter. At construction it hands the network image manager a gray
 * color drawable for the initial, loading and error states, so any image not yet loaded shows as a
 * flat gray box.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageViewManagerImpl;

public final class ThemedImageView extends ImageView {
    INetImageViewManager netImageManager;
    private Theme theme;

    public ThemedImageView(Context context) {
        super(context);
        this.netImageManager = new NetImageViewManagerImpl(this);
        // The theme reference is read once here and reused by setImageDrawable for every later
        // image.
        this.theme = ThemeManager.getInstance().currentTheme;
        setScaleType(ScaleType.FIT_XY);
        INetImageViewManager.ThemeDrawables themeDrawables = new INetImageViewManager.ThemeDrawables();
        themeDrawables.initDrawable = new ColorDrawable(this.theme.getColor("default_gray10"));
        themeDrawables.loadingDrawable = new ColorDrawable(this.theme.getColor("default_gray10"));
        themeDrawables.errorDrawable = new ColorDrawable(this.theme.getColor("default_gray10"));
        this.netImageManager.onThemeChange(themeDrawables);
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        // The filter is applied before the drawable reaches the view, so the first frame shown is
        // already filtered.
        this.theme.applyFilter(drawable);
        super.setImageDrawable(drawable);
    }
}
