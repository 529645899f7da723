/*
 * Lays out one settings row: a vertical column on the left holds the title and an optional bottom
 * line, and a detail text sits on the right, both centered vertically. When the row is built
 * without detail text, the detail view carries a right arrow drawable instead, and that choice is
 * remembered so theme changes can reload it. initView calls the overridable createTitleParams,
 * createDetailParams, getTitleTextSize, setDetailText and showArrow during construction, so
 * subclass overrides run before the subclass's own fields are initialized. Clicks go through
 * ItemClickListener2 with an action id.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public class SettingItemView extends RelativeLayout implements ISkinCallback {
    /**
     * When false, the detail view is still created and added, but it is set to GONE.
     */
    protected boolean subtitleVisible;
    protected TextView detailView;
    protected TextView titleView;
    protected IUiObserver observer;
    private String bottomTextColorName;
    /**
     * Set only by showArrow, so that onThemeChange knows to reload the arrow drawable for the new
     * theme.
     */
    private boolean arrowShown;
    private LinearLayout contentLayout;
    protected TextView bottomTextView;

    public SettingItemView(Context context, IUiObserver observer, String title) {
        super(context);
        this.subtitleVisible = true;
        this.observer = observer;
        initView(title, null);
    }

    public SettingItemView(Context context, IUiObserver observer, String title, String detail) {
        super(context);
        this.subtitleVisible = true;
        this.observer = observer;
        initView(title, detail);
    }

    public SettingItemView(Context context, IUiObserver observer, String title, boolean subtitleVisible) {
        super(context);
        this.subtitleVisible = true;
        this.observer = observer;
        this.subtitleVisible = subtitleVisible;
        initView(title, null);
    }

    private void initView(String title, String detail) {
        setClickable(true);
        setFocusable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 3;
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(getContext());
        this.titleView.setText(title);
        this.titleView.setTextSize(0, (float) getTitleTextSize());
        this.titleView.setId(4097);
        this.contentLayout.addView(this.titleView, layoutParams);
        addView(this.contentLayout, createTitleParams());
        this.detailView = new TextView(getContext());
        this.detailView.setId(4098);
        setDetailText(detail);
        if (TextUtils.isEmpty(detail)) {
            // The arrow is decided once, here. A later setDetailText call sets text but does not
            // remove an arrow already shown.
            showArrow();
        }
        addView(this.detailView, createDetailParams());
        if (!this.subtitleVisible) {
            this.detailView.setVisibility(View.GONE);
        }
        this.bottomTextColorName = "default_gray50";
    }

    protected RelativeLayout.LayoutParams createTitleParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(15);
        layoutParams.leftMargin = ResTools.dpToPxI(28.0f);
        return layoutParams;
    }

    protected RelativeLayout.LayoutParams createDetailParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        layoutParams.rightMargin = ResTools.dpToPxI(28.0f);
        layoutParams.addRule(15);
        return layoutParams;
    }

    protected int getTitleTextSize() {
        return ResTools.getDimenInt(R.dimen.setting_item_text_size);
    }

    /**
     * Removes the view from the layout but keeps the field, so onThemeChange still recolors the
     * detached view.
     */
    public final void removeDetailView() {
        if (this.detailView != null) {
            removeView(this.detailView);
        }
    }

    public void setDetailText(String text) {
        // Null or empty text is ignored, so this method cannot clear a detail that was set
        // earlier.
        if (!TextUtils.isEmpty(text)) {
            this.detailView.setText(text);
            this.detailView.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_item_text_size));
            this.detailView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    protected void showArrow() {
        this.arrowShown = true;
        Drawable drawable = ResTools.getDrawable("account_shopping_right_arrow.png");
        // The bounds must be set because setCompoundDrawables draws with the drawable's own
        // bounds; this fixes the arrow at 18dp square whatever the image's size.
        drawable.setBounds(0, 0, ResTools.dpToPxI(18.0f), ResTools.dpToPxI(18.0f));
        this.detailView.setCompoundDrawables(null, null, drawable, null);
    }

    public final void setBottomText(String text) {
        // Each call replaces the previous bottom line. The new view gets no color here; it is
        // colored by setBottomTextColorName or by the next onThemeChange.
        if (this.bottomTextView != null) {
            this.contentLayout.removeView(this.bottomTextView);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 3;
        layoutParams.setMargins(0, ResTools.getDimenInt(R.dimen.setting_item_bottom_text_margin_top), 0, 0);
        this.bottomTextView = new TextView(getContext());
        this.bottomTextView.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_item_text_size_4));
        this.bottomTextView.setText(text);
        this.bottomTextView.setSingleLine();
        this.bottomTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.contentLayout.addView(this.bottomTextView, layoutParams);
    }

    public final void setBottomTextColorName(String colorName) {
        // The name is stored even before a bottom line exists, and onThemeChange applies it later.
        // An empty name keeps the previous one.
        if (!TextUtils.isEmpty(colorName)) {
            this.bottomTextColorName = colorName;
            if (this.bottomTextView != null) {
                this.bottomTextView.setTextColor(ResTools.getColor(this.bottomTextColorName));
            }
        }
    }

    public final void setTitle(String text) {
        this.titleView.setText(text);
    }

    public void onThemeChange() {
        setBackgroundDrawable(ResTools.getDrawable("account_item_bg.xml"));
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        if (this.detailView != null) {
            // Only a detail that has text is recolored, matching setDetailText, which colors only
            // non-empty text.
            if (!TextUtils.isEmpty(this.detailView.getText())) {
                this.detailView.setTextColor(ResTools.getColor("default_gray50"));
            }
            if (this.arrowShown) {
                showArrow();
            }
        }
        if (this.bottomTextView != null) {
            this.bottomTextView.setTextColor(ResTools.getColor(this.bottomTextColorName));
        }
    }

    public void setItemClickAction(int clickActionId) {
        // Each call installs a new listener, replacing any earlier action id.
        setOnClickListener(new ItemClickListener2(this, clickActionId));
    }
}
