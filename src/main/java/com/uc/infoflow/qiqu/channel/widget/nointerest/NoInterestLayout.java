/*
 * Builds a vertical panel for choosing feedback reasons: a mirror of an existing view, a title, a
 * wrapping group of toggleable reason chips and a red delete button, with the mirror placed first
 * or last. Each chip carries its FeedbackInfo as its tag. Clicking a chip flips the view's
 * selected state and the item's hasReview flag, then relabels the button by whether any item is
 * now flagged. getSelectedItems and dispatchDelete read those flags back, so the FeedbackInfo
 * objects passed in hold the selection state and are changed in place. The add helpers run only
 * from the constructor, and their call order fixes the child positions.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channelarticles.FeedbackInfo;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.AutoNextLineLayout;
import com.uc.framework.ui.widget.mirrorview.MirrorView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;

import java.util.ArrayList;
import java.util.List;

public class NoInterestLayout extends LinearLayout implements View.OnClickListener {
    /**
     * When true the mirror sits above the title, and when false it sits below the delete button.
     * NoInterestView also reads this to pick the reveal direction.
     */
    protected boolean mirrorFirst;
    protected MirrorView mirrorView;
    IUiObserver observer;
    protected TextView titleView = null;
    /**
     * Raw list that every loop casts to List<FeedbackInfo>. It must be non-null and hold only
     * FeedbackInfo objects, or iteration throws.
     */
    private List items;
    protected AutoNextLineLayout itemsLayout = null;
    protected TextView deleteButton = null;
    /**
     * Picks which FeedbackInfo string each chip shows: extra when true, message when false.
     */
    protected boolean showTitleText = false;

    /** Hands the selected items to the observer. */
    static void dispatchDelete(NoInterestLayout layout) {
        // The params object is recycled right after handleAction returns, so the observer can only
        // use it during that call.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.SELECTED_ITEMS, layout.getSelectedItems());
        layout.observer.handleAction(101, params, null);
        params.recycle();
    }

    /**
     * The mirror is built from view before any child is added. The helpers then run in one of two
     * fixed orders, so mirrorFirst alone decides whether the mirror is at the top or the bottom.
     */
    public NoInterestLayout(Context context, IUiObserver uiObserver, View view, List feedbackInfoList, boolean mirrorFirst, boolean showTitleTexts) {
        super(context);
        this.observer = uiObserver;
        this.mirrorView = new MirrorView(getContext(), view);
        this.items = feedbackInfoList;
        this.mirrorFirst = mirrorFirst;
        this.showTitleText = showTitleTexts;
        setOrientation(1);
        if (this.mirrorFirst) {
            addMirrorView();
            addTitleView();
            addItemsLayout();
            addDeleteButton();
            return;
        }
        addTitleView();
        addItemsLayout();
        addDeleteButton();
        addMirrorView();
    }

    private void addMirrorView() {
        // The mirror is sized from the source view's current width and height, so the source
        // should already be laid out; before layout both are 0. Nothing is added when there is no
        // source view.
        if (this.mirrorView != null && this.mirrorView.sourceView != null) {
            View view = this.mirrorView.sourceView;
            LayoutParams layoutParams = new LayoutParams(view.getWidth(), view.getHeight());
            layoutParams.gravity = 1;
            addView(this.mirrorView, layoutParams);
        }
    }

    private void addItemsLayout() {
        // Chip text colours: the first two state sets map to red and the empty set is the
        // catch-all gray. ColorStateList takes the first set that matches, so the empty set must
        // stay last.
        int[][] iArr = new int[][]{new int[]{16842919}, new int[]{16842913}, new int[0]};
        ColorStateList colorStateList = new ColorStateList(iArr, new int[]{ResTools.getColor("constant_red"), ResTools.getColor("constant_red"), ResTools.getColor("default_gray50")});
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.gravity = 1;
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_no_interest_item_margin);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_no_interest_item_margin);
        this.itemsLayout = new AutoNextLineLayout(getContext());
        this.itemsLayout.horizontalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        this.itemsLayout.verticalSpacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        this.itemsLayout.horizontalForce = AutoNextLineLayout.HorizontalForce.middle;
        this.itemsLayout.requestLayout();
        for (FeedbackInfo feedbackInfo : (List<FeedbackInfo>) this.items) {
            // Each chip gets its own StateListDrawable, because a drawable's state belongs to a
            // single view. The two listed states use opaque red (alpha 255), and the fallback uses
            // a faint gray (alpha 25).
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{16842919}, CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_red"), 255, Utilities.convertDipToPixels(getContext(), 2.0f)));
            stateListDrawable.addState(new int[]{16842913}, CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_red"), 255, Utilities.convertDipToPixels(getContext(), 2.0f)));
            stateListDrawable.addState(new int[0], CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_gray50"), 25, Utilities.convertDipToPixels(getContext(), 2.0f)));
            int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_no_interest_item_text_padding);
            TextView textView = new TextView(getContext());
            if (this.showTitleText) {
                textView.setText(feedbackInfo.extra);
            } else {
                textView.setText(feedbackInfo.message);
            }
            textView.setGravity(17);
            textView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_no_interest_item_text_size));
            textView.setTextColor(colorStateList);
            textView.setHeight(ResTools.getDimenInt(R.dimen.infoflow_no_interest_item_height));
            textView.setBackgroundDrawable(stateListDrawable);
            int i = dimenInt;
            textView.setPadding(i, 0, i, 0);
            textView.setClickable(true);
            textView.setFocusable(true);
            // Chips start unselected. onClick toggles from this view state, not from hasReview.
            textView.setSelected(false);
            textView.setOnClickListener(this);
            // The tag links the chip back to its FeedbackInfo so onClick can flag it.
            textView.setTag(feedbackInfo);
            this.itemsLayout.addView(textView, new ViewGroup.LayoutParams(-2, -2));
        }
        addView(this.itemsLayout, layoutParams);
    }

    private void addTitleView() {
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // The same top-margin dimension is used above and below the title.
        layoutParams.setMargins(0, ResTools.getDimenInt(R.dimen.infoflow_no_interest_title_margin_top), 0, ResTools.getDimenInt(R.dimen.infoflow_no_interest_title_margin_top));
        layoutParams.gravity = 17;
        this.titleView = new TextView(getContext());
        this.titleView.setText(ResTools.getUCString(R.string.infoflow_delete_title));
        this.titleView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_no_interest_title_text_size));
        this.titleView.setTextColor(ResTools.getColor("default_gray50"));
        addView(this.titleView, layoutParams);
    }

    private void addDeleteButton() {
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_no_interest_bottom_padding);
        LayoutParams layoutParams = new LayoutParams(-2, ResTools.getDimenInt(R.dimen.infoflow_no_interest_bottom_height));
        layoutParams.gravity = 1;
        layoutParams.setMargins(0, ResTools.getDimenInt(R.dimen.infoflow_no_interest_bottom_margin_top), 0, ResTools.getDimenInt(R.dimen.infoflow_no_interest_bottom_margin_top));
        this.deleteButton = new TextView(getContext());
        this.deleteButton.setText(ResTools.getUCString(R.string.infoflow_delete_button_text));
        this.deleteButton.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_no_interest_bottom_text_size));
        this.deleteButton.setBackgroundColor(ResTools.getColor("constant_red"));
        this.deleteButton.setTextColor(ResTools.getColor("default_white"));
        TextView textView = this.deleteButton;
        int i = dimenInt;
        textView.setPadding(i, 0, i, 0);
        this.deleteButton.setGravity(17);
        this.deleteButton.setClickable(true);
        this.deleteButton.setOnClickListener(new DismissClickListener(this));
        addView(this.deleteButton, layoutParams);
    }

    public final MirrorView getMirrorView() {
        return this.mirrorView;
    }

    public final boolean isMirrorFirst() {
        return this.mirrorFirst;
    }

    public void onClick(View view) {
        // The new state is the inverse of the view's current selection. It is copied into
        // hasReview so getSelectedItems can find it. A view without a FeedbackInfo tag still
        // toggles but flags nothing.
        boolean z = !view.isSelected();
        view.setSelected(z);
        if (view.getTag() instanceof FeedbackInfo) {
            ((FeedbackInfo) view.getTag()).hasReview = z;
        }
        // Any flagged item switches the button to its second label and returns early; only when no
        // item is flagged does the label go back to the default. Example: select A gives the
        // second label; select B and deselect A keeps it; deselect B restores the default.
        for (FeedbackInfo feedbackInfo : (List<FeedbackInfo>) this.items) {
            if (feedbackInfo.hasReview) {
                this.deleteButton.setText(ResTools.getUCString(R.string.infoflow_delete_button_text2));
                return;
            }
        }
        this.deleteButton.setText(ResTools.getUCString(R.string.infoflow_delete_button_text));
    }

    public final List getSelectedItems() {
        // Returns a fresh list in the order of items, empty when nothing is flagged. Its elements
        // are the same FeedbackInfo objects held in items.
        List arrayList = new ArrayList();
        for (FeedbackInfo feedbackInfo : (List<FeedbackInfo>) this.items) {
            if (feedbackInfo.hasReview) {
                arrayList.add(feedbackInfo);
            }
        }
        return arrayList;
    }
}
