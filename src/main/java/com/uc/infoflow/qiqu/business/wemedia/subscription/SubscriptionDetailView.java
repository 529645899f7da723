/*
 * Lays out one subscription row. On the left, a frame holds the circular avatar, with the name
 * pinned to its top and the time pinned to its bottom; the frame takes weight 1, so it absorbs
 * spare width. On the right, a strip holds the title, an unread badge and a right-pointing arrow.
 * The badge has two looks, a fixed round dot and a padded pill for longer text. onThemeChange
 * recolours every view, rebuilds both badge drawables and picks the look from the badge text,
 * while the show methods switch the look directly. Public fields and the ID constants let other
 * code fill in and find the child views.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView;

public class SubscriptionDetailView extends BaseItemView {
    /**
     * View IDs given to the child views with setId, so other code can look those children up.
     */
    public static int ID_AVATAR = 0;
    public static int ID_NAME = 1;
    public static int ID_TITLE = 2;
    public static int ID_TIME = 3;
    public static int ID_REDTIPS = 4;
    /**
     * Avatar, name and time share this frame, so the texts overlap the avatar's area and are kept
     * clear of it only by their left margins.
     */
    private FrameLayout avatarContainer = new FrameLayout(getContext());
    public CircleImageView avatarView = new CircleImageView(getContext());
    public TextView nameView;
    public TextView redTipsView;
    /**
     * A single shared params object for the badge; the show methods change its width and height in
     * place.
     */
    private LinearLayout.LayoutParams redTipsLayoutParams;
    private ImageView arrowView;
    public TextView timeView;
    public TextView titleView;
    private LinearLayout titleContainer;
    /**
     * Background for the dot look; replaced with a theme-coloured copy on each onThemeChange.
     */
    private ShapeDrawable redTipsDrawable;
    /**
     * Background for the pill look; its own padding insets the text. It is built only in
     * onThemeChange or lazily in showWideRedTips.
     */
    private ShapeDrawable wideRedTipsDrawable;
    public FrameLayout.LayoutParams nameLayoutParams;

    public SubscriptionDetailView(Context context) {
        super(context);
        // Default head image until another image is set.
        this.avatarView.setImageDrawable(ResTools.getDrawable("chat_default_head.png"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResTools.getDimenInt(R.dimen.wemedia_subscribe_avatar_diameter), ResTools.getDimenInt(R.dimen.wemedia_subscribe_avatar_diameter));
        layoutParams.gravity = 19;
        this.avatarContainer.addView(this.avatarView, layoutParams);
        this.avatarView.setId(ID_AVATAR);
        this.nameView = new TextView(getContext());
        this.nameView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_name_text_size));
        this.nameView.setSingleLine();
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Full width with the same left margin as the time, so both texts start to the right of
        // the avatar; the name stays on one line and is ellipsized at the end.
        this.nameLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        this.nameLayoutParams.leftMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_name_left_margin);
        this.nameLayoutParams.topMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_top_margin);
        this.nameLayoutParams.gravity = Gravity.TOP;
        this.avatarContainer.addView(this.nameView, this.nameLayoutParams);
        this.nameView.setId(ID_NAME);
        this.timeView = new TextView(getContext());
        this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_time_text_size));
        this.timeView.setSingleLine();
        this.timeView.setEllipsize(TextUtils.TruncateAt.END);
        // The time wraps its text and sits at the bottom, using the same margin dimension that the
        // name uses at the top.
        layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_name_left_margin);
        layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_top_margin);
        layoutParams.gravity = Gravity.BOTTOM;
        this.avatarContainer.addView(this.timeView, layoutParams);
        this.timeView.setId(ID_TIME);
        this.titleContainer = new LinearLayout(getContext());
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_title_text_size));
        this.titleView.setTypeface(this.titleView.getTypeface(), 3);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        // Leaves a 4dp gap between the title and the badge.
        layoutParams2.rightMargin = ResTools.dpToPxI(4.0f);
        layoutParams2.gravity = Gravity.CENTER;
        this.titleContainer.addView(this.titleView, layoutParams2);
        this.redTipsView = new TextView(getContext());
        // Initial dot background; the onThemeChange call below replaces it with a fresh one.
        this.redTipsDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter), ResTools.getColor("constant_yellow"));
        this.redTipsView.setBackgroundDrawable(this.redTipsDrawable);
        this.redTipsView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_redtips_text_size));
        // A square of the badge diameter, the starting size of the dot look.
        this.redTipsLayoutParams = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter), ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter));
        this.redTipsLayoutParams.gravity = Gravity.CENTER;
        this.titleContainer.addView(this.redTipsView, this.redTipsLayoutParams);
        this.redTipsView.setId(ID_REDTIPS);
        this.arrowView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = Gravity.CENTER_VERTICAL;
        this.titleContainer.addView(this.arrowView, layoutParams3);
        // Called after every child exists, so the null guard in onThemeChange passes; the badge
        // has no text yet, so it takes the dot look.
        onThemeChange();
        // The frame's weight of 1 takes the leftover width, while the title strip keeps its
        // content width; both use the item height.
        addView(this.avatarContainer, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_height), 1.0f));
        addView(this.titleContainer, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_height)));
        // Only a 12dp left inset; there is no padding on the other sides.
        setPadding((int) Utilities.convertDipToPixels(getContext(), 12.0f), 0, 0, 0);
    }

    /** A count of two or more digits gets a badge as wide as its text, with side padding. */
    public final void showLongUnreadCount() {
        // Unlike showWideRedTips, this keeps the current background and height and insets the text
        // with the view's own 4dp side padding.
        int padding = ResTools.dpToPxI(4.0f);
        this.redTipsView.setPadding(padding, 0, padding, 0);
        this.redTipsLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Reassigning the params makes the view apply the new width.
        this.redTipsView.setLayoutParams(this.redTipsLayoutParams);
    }

    /** A one-digit count sits in a round badge. */
    public final void showShortUnreadCount() {
        // Clears the padding left by showLongUnreadCount so the digit is centred in the
        // diameter-wide badge; the height is left unchanged.
        this.redTipsView.setPadding(0, 0, 0, 0);
        this.redTipsLayoutParams.width = ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter);
        this.redTipsView.setLayoutParams(this.redTipsLayoutParams);
    }

    @Override
    protected final void onThemeChange() {
        super.onThemeChange();
        // Skips all styling until the five views exist, which covers a call made before the
        // constructor has built them.
        if (this.nameView != null && this.timeView != null && this.titleView != null && this.redTipsView != null && this.avatarView != null) {
            this.nameView.setTextColor(ResTools.getColor("default_grayblue"));
            this.timeView.setTextColor(ResTools.getColor("default_gray50"));
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
            this.redTipsView.setTextColor(ResTools.getColor("default_white"));
            // Both badge backgrounds are rebuilt so they take the current theme's yellow; the pill
            // gets 4dp side padding and 1dp vertical padding.
            this.wideRedTipsDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(10.0f), ResTools.getColor("constant_yellow"));
            this.wideRedTipsDrawable.setPadding(ResTools.dpToPxI(4.0f), ResTools.dpToPxI(1.0f), ResTools.dpToPxI(4.0f), ResTools.dpToPxI(1.0f));
            this.redTipsDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter), ResTools.getColor("constant_yellow"));
            // Text length decides the look: null or empty text, or one character such as "5",
            // gives the dot, while two characters such as "12" give the pill.
            if (this.redTipsView.getText() == null || this.redTipsView.getText().length() <= 1) {
                showDotRedTips();
            } else {
                showWideRedTips();
            }
            this.avatarView.onThemeChanged();
            // The back-arrow image, turned 180 degrees, points right and is drawn at 70% opacity.
            this.arrowView.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
            this.arrowView.setRotation(180.0f);
            this.arrowView.setAlpha(0.7f);
        }
    }

    // Wraps the badge around multi-character text with a padded rounded background.
    public final void showWideRedTips() {
        // Both sides wrap their content, so the badge grows around its text plus the drawable's
        // padding.
        this.redTipsLayoutParams.width = -2;
        this.redTipsLayoutParams.height = -2;
        // Built here only when onThemeChange has not yet run its styling.
        if (this.wideRedTipsDrawable == null) {
            this.wideRedTipsDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(10.0f), ResTools.getColor("constant_yellow"));
            this.wideRedTipsDrawable.setPadding(ResTools.dpToPxI(4.0f), ResTools.dpToPxI(1.0f), ResTools.dpToPxI(4.0f), ResTools.dpToPxI(1.0f));
        }
        this.redTipsView.setBackgroundDrawable(this.wideRedTipsDrawable);
    }

    // Fixed-size round badge for a single character.
    public final void showDotRedTips() {
        this.redTipsLayoutParams.width = ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter);
        this.redTipsLayoutParams.height = ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter);
        // Clears padding a previous background may have applied, so one character stays centred
        // in the fixed circle.
        this.redTipsView.setPadding(0, 0, 0, 0);
        this.redTipsView.setGravity(Gravity.CENTER);
        if (this.redTipsDrawable == null) {
            this.redTipsDrawable = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.wemedia_subscribe_redtips_diameter), ResTools.getColor("constant_yellow"));
        }
        this.redTipsView.setBackgroundDrawable(this.redTipsDrawable);
    }
}
