/*
 * Builds one list row with a checkbox at the left, a network-loaded icon with an optional type
 * badge, and a text area that subclasses fill in. bindItem rebinds the row to an item and resets
 * it to the editing or normal layout, skipping the icon reload when the icon url is unchanged.
 * startSlideAnimation moves the row between those two layouts over 500 ms and keeps its animator
 * in slideAnimator, which bindItem cancels. The row registers for theme-change notifications and
 * re-applies its background, badge and icon on each one.
 */
package com.uc.infoflow.qiqu.base.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.DrawableLoader;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;

public abstract class ItemHolder extends FrameLayout implements INotify {
    /**
     * Horizontal shift in pixels applied to the image and text in editing mode, leaving room for
     * the checkbox. Like the sizes below, it is computed once from the application context when
     * the class loads.
     */
    static final int slideOffset = (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 43.0f);
    private static final int imageWidth = (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 84.0f);
    private static final int imageHeight = (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 63.0f);
    public static final int iconSize = (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 60.0f);
    public int position;
    public INormalListItem item = null;
    public IUiObserver uiObserver = null;
    private Context mContext = null;
    private RelativeLayout contentLayout = null;
    public NormalCheckBox checkBox = null;
    RelativeLayout textContainer = null;
    FrameLayout imageContainer = null;
    private ImageView typeBadge = null;
    private NetImageWrapper netImage = null;
    /**
     * Only the most recently started slide animation is kept here; starting another one or
     * rebinding cancels it.
     */
    private ValueAnimator slideAnimator = null;

    public abstract void bindItemContent(INormalListItem iNormalListItem);

    public abstract void setupTextArea(RelativeLayout relativeLayout);

    public ItemHolder(Context context) {
        super(context);
        this.mContext = context;
        Theme theme = ThemeManager.getInstance().theme;
        setLayoutParams(new AbsListView.LayoutParams(-1, (int) Utilities.convertDipToPixels(this.mContext, 87.0f)));
        this.contentLayout = new RelativeLayout(this.mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(this.contentLayout, params);
        int imageToCheckboxMargin = (int) Utilities.convertDipToPixels(this.mContext, 16.0f);
        this.contentLayout.setPadding(0, (int) Utilities.convertDipToPixels(this.mContext, 12.0f), 0, (int) Utilities.convertDipToPixels(this.mContext, 12.0f));
        this.checkBox = new NormalCheckBox(this.mContext);
        RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(-2, -2);
        checkboxParams.setMargins(ResTools.getDimenInt(R.dimen.checkbox_margin_left), 0, 0, 0);
        checkboxParams.addRule(15, -1);
        this.contentLayout.addView(this.checkBox, checkboxParams);
        this.checkBox.listener = new CheckBoxListener(this);
        this.imageContainer = new FrameLayout(this.mContext);
        // These ids let RelativeLayout rules refer to the views; the text container is positioned
        // against id 1 further down.
        this.imageContainer.setId(1);
        this.netImage = new NetImageWrapper(this.mContext);
        this.netImage.setBitmapSize((int) Utilities.convertDipToPixels(this.mContext, 60.0f), (int) Utilities.convertDipToPixels(this.mContext, 60.0f));
        this.imageContainer.addView(this.netImage, new FrameLayout.LayoutParams(-1, -1));
        this.typeBadge = new ImageView(this.mContext);
        this.typeBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams vtParams = new FrameLayout.LayoutParams(-2, -2, 85);
        vtParams.rightMargin = (int) Theme.getDimen(R.dimen.infoflow_item_property_margin);
        vtParams.bottomMargin = (int) Theme.getDimen(R.dimen.infoflow_item_property_margin);
        this.imageContainer.addView(this.typeBadge, vtParams);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        ivParams.setMargins(imageToCheckboxMargin, 0, 0, 0);
        this.contentLayout.addView(this.imageContainer, ivParams);
        this.textContainer = new RelativeLayout(this.mContext);
        this.textContainer.setId(2);
        int imageToTextMargin = (int) Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), 14.0f);
        int textContainerRightMargin = (int) Utilities.convertDipToPixels(this.mContext, 16.0f);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, -2);
        textParams.leftMargin = imageToTextMargin;
        textParams.rightMargin = textContainerRightMargin;
        textParams.addRule(15, -1);
        // Anchors the text container to the view with id 1, which is the image container.
        textParams.addRule(1, 1);
        this.contentLayout.addView(this.textContainer, textParams);
        // Runs inside this constructor, so a subclass's override executes before that subclass's
        // own field initializers and constructor body.
        setupTextArea(this.textContainer);
        // The item is still null here, so updateTypeBadge and loadIcon do nothing yet; only the
        // background is applied.
        onThemeChange();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void bindItem(INormalListItem newItem, int position, boolean editing) {
        this.position = position;
        // Reloads the icon unless the old and new items both exist and share the same non-null
        // url. For example, rebinding a recycled row to an item with an identical url keeps the
        // image that is already loaded.
        boolean needLoadImage = this.item == null || newItem == null || newItem.getItemIconUrl() == null || !StringUtils.equals(newItem.getItemIconUrl(), this.item.getItemIconUrl());
        this.item = newItem;
        // With a null item, the text, icon and badge keep their previous content; only the
        // checkbox and the translations are reset below.
        if (this.item != null) {
            bindItemContent(this.item);
            if (needLoadImage) {
                loadIcon();
            }
            updateTypeBadge();
        }
        // Cancels the animator first, because cancel runs its end callback synchronously and that
        // callback can hide the checkbox. The settings below then override whatever it changed,
        // and no running animator keeps overwriting the translations.
        if (this.slideAnimator != null) {
            this.slideAnimator.cancel();
            this.slideAnimator = null;
        }
        this.checkBox.setTranslationX(0.0f);
        this.checkBox.setVisibility(View.INVISIBLE);
        this.checkBox.setChecked(newItem != null && newItem.isSelected(), true, false);
        // Editing rows start already shifted by slideOffset with the checkbox showing, the same
        // state a forward slide animation ends in.
        if (editing) {
            this.imageContainer.setTranslationX(slideOffset);
            this.textContainer.setTranslationX(slideOffset);
            this.checkBox.setVisibility(View.VISIBLE);
        } else {
            this.imageContainer.setTranslationX(0.0f);
            this.textContainer.setTranslationX(0.0f);
        }
    }

    /**
     * The placeholder drawables are re-read from resources on every call, so they follow the
     * current theme before the url is set.
     */
    private void loadIcon() {
        if (this.item != null) {
            INetImageViewManager.ThemeDrawables themeDrawables = new INetImageViewManager.ThemeDrawables();
            themeDrawables.initDrawable = ResTools.getDrawable("favorite_default_icon.png");
            themeDrawables.loadingDrawable = ResTools.getDrawable("favorite_default_icon.png");
            themeDrawables.errorDrawable = ResTools.getDrawable("favorite_default_icon.png");
            this.netImage.onThemeChange(themeDrawables);
            String url = this.item.getItemIconUrl();
            this.netImage.setImageUrl(url);
        }
    }

    public void onThemeChange() {
        // States are matched in order and the empty state set matches any state, so it must stay
        // last as the white fallback.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{16842919}, new ColorDrawable(ResTools.getColor("default_gray10")));
        sld.addState(new int[0], new ColorDrawable(ResTools.getColor("default_white")));
        setBackgroundDrawable(sld);
        updateTypeBadge();
        loadIcon();
    }

    /**
     * Type 2 and type 5 each get their own badge, and every other type hides it. With no item
     * bound, the badge keeps whatever it showed before.
     */
    private void updateTypeBadge() {
        if (this.item != null) {
            if (this.item.getItemType() == 2) {
                this.typeBadge.setVisibility(View.VISIBLE);
                this.typeBadge.setImageDrawable(DrawableLoader.getDrawable("infoflow_property_video.png"));
            } else if (this.item.getItemType() == 5) {
                this.typeBadge.setVisibility(View.VISIBLE);
                this.typeBadge.setImageDrawable(DrawableLoader.getDrawable("favorite_item_gallery_property.png"));
            } else {
                this.typeBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * slide goes both to the update listener and to the end-of-animation flag. With false, the
     * checkbox is hidden once the animation finishes; with true, it stays shown. The caller's
     * listener may be null and otherwise receives every callback.
     */
    public final void startSlideAnimation(boolean slide, Animator.AnimatorListener listener) {
        // Cancelling the old animator fires its end callbacks before the new one starts.
        if (this.slideAnimator != null) {
            this.slideAnimator.cancel();
        }
        this.slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.slideAnimator.setInterpolator(new EaseOutQuartInterpolator());
        this.slideAnimator.setDuration(500L);
        this.slideAnimator.addUpdateListener(new SlideUpdateListener(this, slide));
        this.slideAnimator.addListener(new AnimationVisibilityListener(this, listener, slide));
        this.slideAnimator.start();
    }

    @Override // com.uc.framework.core.INotify
    public void notify(NotificationEvent event) {
        // Only theme changes are handled; other notification ids are ignored.
        if (NotificationIds.THEME_CHANGED == event.id) {
            onThemeChange();
        }
    }
}
