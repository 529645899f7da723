/*
 * Toolbar entry with a rounded background and one line of comment prompt text. initIconView builds
 * the text view but leaves it unattached. refresh attaches it once the holder has an item.
 * onThemeChange recolours the text for night or day mode and rebuilds the background.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;

public class CommentToolbarItem extends MenuItemHolder {

    public CommentToolbarItem(Context context) {
        super(context);
    }

    private TextView commentTextView;

    @Override
    public void initIconView() {
        setBackgroundDrawable(
                CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.picviewer_toolbar_comment_corner), 
                        ResTools.getColor("constant_black10")));
        // The view stays unattached until refresh, and onThemeChange uses it without a null check,
        // so initIconView must run before any theme change.
        commentTextView = new TextView(getContext());
        commentTextView.setText(ResTools.getUCString(R.string.infoflow_toolbar_comment));
        commentTextView.setTextColor(ResTools.getColor("default_grayblue"));
        commentTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        commentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_textsize));
    }

    @Override
    public void refresh() {
        // Each call adds the same text view again. A second call while it is still attached makes
        // addView throw, since a view can have only one parent.
        if (item != null && commentTextView != null) {
            // -1 by -1 is match-parent in both directions, so the text spans the holder and its
            // left gravity places it at the margin set below.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_edittextpadding);
            addView(commentTextView, lp);
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if(ResTools.isNightMode()) {
        	commentTextView.setTextColor(ResTools.getColor("constant_white50"));
        } else {
        	commentTextView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        setBackgroundDrawable(
        		CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.picviewer_toolbar_comment_corner), 
                        ResTools.getColor("constant_black10")));
    }

}
