/*
 * Abstract feed card where the user picks interest items and confirms the choice. initViews builds
 * a fixed vertical layout: title row, divider, subtitle, a block supplied by createHeaderView, and
 * a confirm button. Subclasses fill that block with rows of SelectionTextView through
 * addItemGroups, which uses the item sizes computed in initViews. Every item click goes through
 * onClick to toggleItem. toggleItem edits the list returned by getSelectedItems and sets the
 * button's selected state, and that state picks the colors set in onThemeChanged. Confirming with
 * nothing selected shows a toast; otherwise a loading overlay appears and a LayoutRunnable is
 * posted, while uploadSelection reports its result through UploadResultListener.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.StateDrawable;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import java.util.ArrayList;

public abstract class BaseInterestCard extends AbstractInfoFlowCard implements View.OnClickListener {

    private ImageView icon;
    private TextView mainTitle;
    private TextView subTitle;
    /**
     * Its selected state mirrors whether any item is chosen, and onThemeChanged styles both its
     * text and its background from that state.
     */
    private PressAlphaTextView confirmButton;
    private View titleDivider;
    private LoadingCircleView loadingView;

    /**
     * Item sizes are set in initViews and read by addItemGroups, so rows must be built after
     * initViews; before that they are zero.
     */
    protected float itemTextSize;
    protected int favColor;
    protected int itemSpacing;
    protected int itemWidth;
    protected int itemHeight;
    protected int itemTopMargin;

    /**
     * Every SelectionTextView made by addItemGroups, in creation order; created on first use by
     * getItemViews.
     */
    private ArrayList itemViews;
    /**
     * addItemGroups appends every key it lays out here, whether or not that item starts selected.
     */
    private ArrayList selectedIds;
    private LinearLayout rootLayout;

    /**
     * Drops to half opacity while a touch is down and returns to full opacity when the gesture
     * ends, as press feedback for the confirm button.
     */
    private final class PressAlphaTextView extends TextView {
        public PressAlphaTextView(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            int cmd = ev.getAction();
            // super handles the event first so normal click handling still runs, and its result is
            // returned unchanged.
            boolean result = super.onTouchEvent(ev);
            switch (cmd) {
                case MotionEvent.ACTION_DOWN: {
                    ViewHelper.setAlpha(this, 0.5F);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    ViewHelper.setAlpha(this, 1.0F);
                    setPressed(false);
                    invalidate();
                    break;
            }
            return result;
        }
    }

    public BaseInterestCard(Context context) {
        super(context);

        // The inherited divider is reshaped only when its params are FrameLayout ones: it spans
        // edge to edge at the special-padding height and is recolored right away.
        if (divider != null && divider.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) divider.getLayoutParams();
            params.rightMargin = 0;
            params.height = (int) ResTools.getDimen(R.dimen.infoflow_item_special_padding);
            params.leftMargin = 0;
            updateBackground();
        }

    }

    @Override
    public final void initViews(Context context) {
        itemSpacing = (int) Utilities.convertDipToPixels(getContext(), 9.0F);
        itemWidth = (int) Utilities.convertDipToPixels(getContext(), 69.0F);
        // On a device 640 px wide or less, item width shrinks by 10%; the compound assignment
        // truncates back to int, so 138 px becomes 124.
        if (HardwareUtil.getDeviceWidth() <= 640) {
            itemWidth *= 0.9F;
        }
        itemHeight = (int) Utilities.convertDipToPixels(getContext(), 30.0F);
        itemTopMargin = (int) Utilities.convertDipToPixels(getContext(), 11.0F);
        itemTextSize = 14.0F;

        cardVisible = false;

        Theme theme = ThemeManager.getInstance().currentTheme;
        rootLayout = new LinearLayout(context);
        // The root takes clicks, but onClick ignores any view that is neither an item nor the
        // confirm button, so taps on empty card space do nothing.
        rootLayout.setOnClickListener(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout titleViewGroup = new LinearLayout(context);
        titleViewGroup.setGravity(Gravity.CENTER_VERTICAL);

        // icon
        icon = new ImageView(context);
        int iconWidth = (int) Utilities.convertDipToPixels(getContext(), 24.0F);
        int iconHeight = (int) Utilities.convertDipToPixels(getContext(), 24.0F);
        titleViewGroup.addView(icon, iconWidth, iconHeight);

        // 小标题
        mainTitle = new TextView(context);
        mainTitle.setTextSize(14.0F);
        mainTitle.setText(ResTools.getUCString(R.string.infoflow_interest_selection_card_main_title));
        LinearLayout.LayoutParams mainTitleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainTitleLP.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 10.0F);
        titleViewGroup.addView(mainTitle, mainTitleLP);

        int height = (int) Utilities.convertDipToPixels(getContext(), 36.0F);
        rootLayout.addView(titleViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, height);

        // 分割线
        titleDivider = new View(context);
        // One-pixel rule under the title row; its color comes from onThemeChanged.
        rootLayout.addView(titleDivider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // 副标题
        subTitle = new TextView(context);
        subTitle.setTextSize(11.0F);
        subTitle.setText(ResTools.getUCString(R.string.infoflow_interest_selection_card_sub_title));
        LinearLayout.LayoutParams subTitleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleLP.topMargin = (int) Utilities.convertDipToPixels(getContext(), 14.0F);
        subTitleLP.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 3.0F);
        rootLayout.addView(subTitle, subTitleLP);

        // Subclasses supply the block between subtitle and button; addItemGroups is the helper for
        // filling it with item rows.
        View customHeaderView = createHeaderView(context);
        rootLayout.addView(customHeaderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // button
        confirmButton = new PressAlphaTextView(context);
        confirmButton.setOnClickListener(this);
        confirmButton.setTextSize(15.0F);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText(ResTools.getUCString(R.string.infoflow_interest_simple_view_button_text));
        int buttonHeight = (int) Utilities.convertDipToPixels(getContext(), 37.0F);
        int buttonMaxWidth = getButtonMaxWidth();
        // The subclass limit is capped at the screen width, so on a narrower screen the button is
        // exactly screen-wide.
        int buttonWidth = Math.min(HardwareUtil.screenWidth, buttonMaxWidth);
        LinearLayout.LayoutParams confirmButtonLP = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        confirmButtonLP.topMargin = (int) Utilities.convertDipToPixels(getContext(), 17.0F);
        confirmButtonLP.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 16.0F);
        rootLayout.addView(confirmButton, confirmButtonLP);

        // padding
        int top = (int) Utilities.convertDipToPixels(getContext(), 3.0F);
        int left = (int) Utilities.convertDipToPixels(getContext(), 13.0F);
        rootLayout.setPadding(left, top, (int) Utilities.convertDipToPixels(getContext(), 13.0F), 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card is as tall as its content.
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(-1, -2);
        addView(rootLayout, rlp);
    }

    abstract View createHeaderView(Context context);

    abstract int getButtonMaxWidth();

    /**
     * Builds one horizontal row of items and adds it, centered, to the given parent. itemKeys and
     * spanWidth are read at every index of itemNames, so they need at least as many entries. Each
     * item starts, without animation, in the state isKeySelected gives for its key.
     */
    protected final void addItemGroups(LinearLayout view, String[] itemNames, String[] itemKeys, int[] spanWidth) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0, length = itemNames.length; i < length; i++) {
            SelectionTextView itemView = new SelectionTextView(getContext(), itemNames[i], itemKeys[i]);
            itemView.setOnClickListener(this);
            itemView.setTextSize(itemTextSize);

            if (selectedIds == null) {
                selectedIds = new ArrayList();
            }
            selectedIds.add(itemKeys[i]);
            itemView.setSelectedAnimated(isKeySelected(itemKeys[i]), false);
            getItemViews().add(itemView);

            // A span of n covers n item widths plus the n-1 gaps between them, so wide items line
            // up with single ones: with width 138 and spacing 18, span 2 gives 138*2 + 18 = 294
            // px.
            int itemTotalWidth = itemWidth * spanWidth[i] + itemSpacing * (spanWidth[i] - 1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemTotalWidth, itemHeight);
            // Leaving the last item without a right margin keeps the row's gaps symmetric once it
            // is centered.
            if (i != length - 1) {
                lp.rightMargin = itemSpacing;
            }
            lp.topMargin = itemTopMargin;
            row.addView(itemView, lp);
        }
        final LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.gravity = Gravity.CENTER_HORIZONTAL;
        view.addView(row, rowLp);
    }

    protected final ArrayList getItemViews() {
        if (itemViews == null) {
            itemViews = new ArrayList();
        }
        return itemViews;
    }

    /**
     * Must return the same mutable list on every call, because toggleItem edits it in place and
     * the button state, isKeySelected and uploadSelection all read it.
     */
    protected abstract ArrayList getSelectedItems();

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        favColor = ResTools.getColor("default_grayblue");
        Drawable iconDrawable = ResTools.getDrawableSmart("interest_selection_card_fav_icon.png");
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setImageDrawable(iconDrawable);

        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(favColor);
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setAntiAlias(true);
        icon.setBackgroundDrawable(background);
        // 小标题
        int mainTitleColor = ResTools.getColor("default_grayblue");
        mainTitle.setTextColor(mainTitleColor);
        // 副标题
        int subTitleColor = ResTools.getColor("default_gray50");
        subTitle.setTextColor(subTitleColor);
        // 分割线
        int dividerColor = ResTools.getColor("default_gray10");
        titleDivider.setBackgroundColor(dividerColor);

        int yellowTextColor = ResTools.getColor("constant_yellow");
        int yellowHightlightTextColor = ResTools.getColor("constant_yellow");
        // ColorStateList takes the first spec that matches, so a selected button, pressed or not,
        // gets the first color (yellow), and an unselected one falls to the empty spec and gets
        // gray.
        ColorStateList colorStateList = getColorStateList(ResTools.getColor("default_gray50"), yellowHightlightTextColor, yellowTextColor);
        confirmButton.setTextColor(colorStateList);

        StateDrawable stateDrawable = new StateDrawable();
        // Selected gets a constant_yellow shape and every other state a default_gray50 one, both
        // with 2dp corners.
        stateDrawable.addState(new int[]{android.R.attr.state_selected},
                CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_yellow"), 255, ResTools.dpToPxI(2F)));
        stateDrawable.addState(new int[0],
                CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_gray50"), 120, ResTools.dpToPxI(2F)));

        confirmButton.setBackgroundDrawable(stateDrawable);

        updateBackground();
    }

    private void updateBackground() {
        if (divider != null) {
            divider.setBackgroundColor(ResTools.getColor("default_background_gray"));
        }
    }

    /**
     * The two arrays pair up by index: def for selected, selected for selected-and-pressed, normal
     * for everything else. If construction throws, the error goes to ExceptionHandler and null is
     * returned.
     */
    private static ColorStateList getColorStateList(int normal, int selected, int def) {
        ColorStateList colorStateList = null;
        try {
            int[] states = new int[] {def, selected, normal};
            int[][] stateArray = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_selected,
                    android.R.attr.state_pressed}, {}};
            colorStateList = new ColorStateList(stateArray, states);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return colorStateList;
    }

    @Override
    public void bind(int position, BaseChannelArticle article) {
        updateButtonState();
    }

    @Override
    public final void unbind() {
    }

    // 用户点击项目的时候会触发
    protected void toggleItem(SelectionTextView view) {
        boolean isSel = !view.isSelected();
        view.setSelected(isSel);

        String key = view.tag;
        boolean selected = view.isSelected();
        // The key is removed first and re-added only if it is now selected, so repeated toggles
        // never grow the list; ArrayList.remove drops only the first match.
        getSelectedItems().remove(key);
        if (selected) {
            getSelectedItems().add(key);
        }
        updateButtonState();
    }

    private boolean hasSelection() {
        return getSelectedItems().size() > 0;
    }

    private void updateButtonState() {
        if (hasSelection()) {
            confirmButton.setSelected(true);
        } else {
            confirmButton.setSelected(false);
        }
    }

    /**
     * Read while rows are built, so any preselected keys must already be in getSelectedItems when
     * addItemGroups runs.
     */
    protected final boolean isKeySelected(String key) {
        return getSelectedItems().contains(key);
    }

    public void onClick(View view) {
        if (view instanceof SelectionTextView) {
            toggleItem((SelectionTextView) view);
        } else if (view == confirmButton) {
            onConfirmClicked();
        }
    }

    /**
     * With nothing selected only a toast appears. Otherwise a tap while the overlay is already
     * visible is ignored, so repeated taps don't start a second loading run.
     */
    protected void onConfirmClicked() {
        if (hasSelection()) {
            boolean hasLoading = (loadingView != null && loadingView.getVisibility() == View.VISIBLE);
            if (!hasLoading) {
                if (loadingView == null) {
                    // The overlay is created on the first confirm, laid over the whole card, and
                    // reused afterwards.
                    loadingView = new LoadingCircleView(getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    addView(loadingView, lp);
                }
                if (loadingView != null) {
                    // themeType 1 takes 0x80000000 as the overlay background; any other theme
                    // takes 0xE6FFFFFF.
                    boolean isNight = (ThemeManager.getInstance().currentTheme.themeType == 1) ? true : false;
                    int defaultLoadingBackgroundColor = 0xE6FFFFFF;
                    int loadingBackgroundColor = isNight ? 0x80000000 : defaultLoadingBackgroundColor;
                    loadingView.backgroundColor = loadingBackgroundColor;
                    loadingView.applyColors();
                }
                if (loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                loadingView.startLoading();
                // The follow-up is posted 500 ms later on this view's queue while the overlay
                // stays shown.
                postDelayed(new LayoutRunnable(this), 500);
            }
        } else {
            Theme theme = ThemeManager.getInstance().currentTheme;
            String tip = ResTools.getUCString(R.string.infoflow_interest_clik_with_no_selection_tip);
            ToastManager.getInstance().showText(tip, Toast.LENGTH_SHORT);
        }
    }

    protected void uploadSelection() {
        // Sends the live selection list; the listener hides the overlay, then calls
        // onUploadSucceeded or showUploadFailTip.
        InterestCardManager.getInstance().uploadInterests(getSelectedItems(), new UploadResultListener(this));
    }

    protected abstract void onUploadSucceeded();

    /**
     * Static so UploadResultListener can show the failure toast without going through a card
     * instance.
     */
    protected static void showUploadFailTip() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        String tip = ResTools.getUCString(R.string.infoflow_interest_upload_fail_tip);
        ToastManager.getInstance().showText(tip, Toast.LENGTH_SHORT);
    }

    /**
     * The pooled ActionParams is recycled as soon as handleAction returns, so it is meant for use
     * only within that call.
     */
    protected final void sendInterestId(long interestId) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.interestId, interestId);
        handleAction(30, params, null);
        params.recycle();
    }

    /**
     * Does nothing before the first confirm. GONE makes onConfirmClicked's visibility check pass,
     * so a later confirm can start loading again.
     */
    protected final void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any overlay left from an earlier confirm each time the card is attached to a window
     * again.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hideLoading();
    }

}
