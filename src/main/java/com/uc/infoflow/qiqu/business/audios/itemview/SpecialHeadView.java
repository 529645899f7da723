/*
 * Section title row: an accent bar on the left followed by a single-line title, filled from an
 * AudioTitleItem. Binding a title also hides the divider inherited from the base row. Theme
 * changes recolor both the text and the bar.
 */
package com.uc.infoflow.qiqu.business.audios.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioTitleItem;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class SpecialHeadView extends AudioItemView {
    private View accentBar;
    private InfoFlowTextView titleView;

    public SpecialHeadView(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
    }

    @Override
    public final void initViews() {
        // Left and right padding both come from the same margin dimen, read once as a truncated
        // float and once as an int.
        int dimen = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_special_head_top_padding);
        int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_item_special_head_bottom_padding);
        setPadding(dimen, dimenInt, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), dimenInt2);
        this.titleView = new InfoFlowTextView(getContext());
        this.titleView.setExtraSizeDp(3.0f);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setGravity(Gravity.LEFT);
        int dimenInt3 = ResTools.getDimenInt(R.dimen.infoflow_item_special_head_new_text_yellowleft_width);
        int dpToPxI = ResTools.dpToPxI(6.0f);
        this.accentBar = new View(getContext());
        // The bar is exactly as tall as one line of title text, measured from the title's paint
        // after its size settings; gravity 19 is LEFT with CENTER_VERTICAL.
        int fontHeight = (int) InfoFlowUtils.getFontHeight(this.titleView.getPaint());
        LayoutParams layoutParams = new LayoutParams(dimenInt3, fontHeight);
        layoutParams.gravity = 19;
        addView(this.accentBar, layoutParams);
        layoutParams = new LayoutParams(-1, -2);
        // The title starts past the bar plus a 6dp gap, so it never overlaps the bar.
        layoutParams.leftMargin = dimenInt3 + dpToPxI;
        addView(this.titleView, layoutParams);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void bind(AudioItem audioItem) {
        Object obj;
        // Null or non-title items leave the view unchanged; obj serves only as a flag.
        if (audioItem == null || !(audioItem instanceof AudioTitleItem)) {
            obj = null;
        } else {
            obj = 1;
        }
        if (obj != null) {
            this.titleView.setText(((AudioTitleItem) audioItem).getTitle());
            // Nothing in the row makes the divider visible again, so it stays hidden for the life
            // of this view once a title is bound.
            hideDivider();
        }
    }

    @Override
    public final int getViewType() {
        return AudioItemViewType.TYPE_SPECIAL_HEAD;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Also runs from the base constructor, which is why titleView and accentBar must already
        // exist from initViews.
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.accentBar.setBackgroundColor(ResTools.getColor("constant_yellow"));
    }
}
