/*
 * A tile with an icon at the top centre, a numeric badge at the top right and a one-line title at
 * the bottom centre. Colours come from theme colour names held in fields, and onThemeChanged
 * applies them again. That method runs at construction, after setIcon and setSubText, and whenever
 * NotificationCenter posts THEME_CHANGED, which the view registers for in its constructor.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;

public final class IconBadgeView extends FrameLayout implements INotify {
    private TextView badgeView;
    /**
     * The last count passed to setBadgeCount, capped at 99 when positive.
     */
    public int badgeCount;
    public ImageView iconView = new ImageView(getContext());
    private String iconColorName;
    private Drawable iconDrawable;
    TextView titleView;
    String titleColorName;

    public IconBadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 49 is TOP | CENTER_HORIZONTAL; the badge uses 53 (TOP | RIGHT) and the title
        // uses 81 (BOTTOM | CENTER_HORIZONTAL).
        iconParams.gravity = 49;
        addView(this.iconView, iconParams);
        this.badgeView = new TextView(getContext());
        // Hidden until setBadgeCount receives a positive count.
        this.badgeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(-2, -2);
        badgeParams.gravity = 53;
        badgeParams.rightMargin = ResTools.dpToPxI(18.0f);
        addView(this.badgeView, badgeParams);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, ResTools.dpToPxI(16.0f));
        this.titleView.setSingleLine(true);
        this.titleColorName = "default_grayblue";
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.gravity = 81;
        addView(this.titleView, titleParams);
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void setIcon(Drawable drawable) {
        if (this.iconView != null) {
            this.iconDrawable = drawable;
            this.iconView.setImageDrawable(this.iconDrawable);
            onThemeChanged();
        }
    }

    public final void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void setBadgeCount(int count) {
        if (this.badgeView != null) {
            // Counts of zero or below hide the badge and are stored as given. Above 99 the badge
            // shows 99, so 150 displays "99" and badgeCount becomes 99.
            if (count > 0) {
                this.badgeView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    count = 99;
                }
                this.badgeView.setText(String.valueOf(count));
            } else {
                this.badgeView.setVisibility(View.GONE);
            }
            this.badgeCount = count;
        }
    }

    /**
     * The item's second colour: its icon takes this colour name (callers pass the same name as the
     * title's), and the title and icon are coloured again.
     */
    public final void setSubText(String colorName) {
        this.iconColorName = colorName;
        onThemeChanged();
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event != null && event.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    private void onThemeChanged() {
        if (this.titleView != null) {
            this.titleView.setTextColor(ResTools.getColor(this.titleColorName));
        }
        if (this.badgeView != null) {
            // The badge text is coloured constant_yellow on every call, whatever the theme.
            this.badgeView.setTextColor(ResTools.getColor("constant_yellow"));
        }
        switch (ThemeManager.getInstance().theme.themeType) {
            // Theme type 1 tints the ImageView itself, falling back to constant_white when no icon
            // colour name is set; other types tint the drawable through setIconColor.
            case 1:
                if (this.iconView != null) {
                    this.iconView.setColorFilter(new LightingColorFilter(ResTools.getColor(StringUtils.isEmpty(this.iconColorName) ? "constant_white" : this.iconColorName), 2137483111));
                    return;
                }
                return;
            default:
                setIconColor(this.iconColorName);
                return;
        }
    }

    /**
     * Does nothing until setIcon has supplied a drawable, and in that case the colour name is not
     * stored either.
     */
    public final void setIconColor(String colorName) {
        if (this.iconDrawable != null && this.iconView != null) {
            this.iconColorName = colorName;
            // A multiplier of 0xFF000000 zeroes the red, green and blue channels, so each pixel
            // becomes the added colour while keeping its alpha. This paints the icon in one flat
            // colour.
            this.iconDrawable.setColorFilter(new LightingColorFilter(-16777216, ResTools.getColor(colorName)));
        }
    }
}
