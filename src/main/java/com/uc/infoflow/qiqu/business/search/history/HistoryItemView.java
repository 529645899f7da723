/*
 * Builds one history chip: a single-line label cut with an ellipsis at the end, followed by a 16dp
 * delete icon. A tap on the icon goes to ItemDeleteClickListener (action 358). A tap elsewhere on
 * the chip goes to ClearClickListener (action 359). Both listeners read the observer and position
 * fields stored here, so bind must set position before a click can report the right index.
 */
package com.uc.infoflow.qiqu.business.search.history;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.splashscreen.TouchAreaUtils;

public final class HistoryItemView extends LinearLayout {
    IUiObserver observer;
    /**
     * Index of the entry in its history list. It stays 0 until bind receives a non-null entry, and
     * this view never updates it afterwards; after a deletion RefreshItemsTask builds new views
     * with new indices.
     */
    int position;
    private TextView label;
    private ImageView deleteIcon;

    /**
     * 搜索历史搜索记录item控件
     */
    public HistoryItemView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        this.label = new TextView(this.getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches dpToPxF already giving a pixel
        // value.
        this.label.setTextSize(0, ResTools.dpToPxF(15.0F));
        this.label.setSingleLine();
        this.label.setEllipsize(TextUtils.TruncateAt.END);
        // -2 is WRAP_CONTENT. Weight 1 gives the label the leftover width, which keeps the icon at
        // the chip's end.
        LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(-2, -2, 1.0F);
        // 17 is Gravity.CENTER, which centres the label vertically in the row.
        labelParam.gravity = 17;
        labelParam.leftMargin = ResTools.dpToPxI(10.0F);
        labelParam.topMargin = ResTools.dpToPxI(7.0F);
        labelParam.bottomMargin = ResTools.dpToPxI(7.0F);
        labelParam.rightMargin = ResTools.dpToPxI(10.0F);
        this.addView(this.label, labelParam);

        this.deleteIcon = new ImageView(this.getContext());
        LinearLayout.LayoutParams deleteParam = new LinearLayout.LayoutParams(ResTools.dpToPxI(16.0F), ResTools.dpToPxI(16.0F));
        deleteParam.gravity = 17;
        deleteParam.rightMargin = ResTools.dpToPxI(7.0F);
        this.addView(this.deleteIcon, deleteParam);
        // Passes 5dp for each of the four sides of the 16dp icon.
        TouchAreaUtils.expandTouchArea(this.deleteIcon, ResTools.dpToPxI(5.0F), ResTools.dpToPxI(5.0F), ResTools.dpToPxI(5.0F), ResTools.dpToPxI(5.0F));
        this.deleteIcon.setOnClickListener(new ItemDeleteClickListener(this));
        this.setOnClickListener(new ClearClickListener(this));
        this.setBackgroundColor(ResTools.getColor("default_background_gray"));
        this.deleteIcon.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_gray50"));
        this.label.setTextColor(ResTools.getColor("default_gray50"));
    }

    /**
     * A null entry leaves both the position and the label text unchanged.
     */
    public final void bind(int position, HistoryEntry entry) {
        if (entry != null) {
            this.position = position;
            this.label.setText(entry.text);
        }

    }
}
