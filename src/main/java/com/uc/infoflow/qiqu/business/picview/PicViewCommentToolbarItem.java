/*
 * Comment entry of the picture viewer's toolbar, drawn as a rounded translucent box with a
 * placeholder text view. initIconView builds the background and the text view, refresh attaches
 * the text view once an item is set, and onThemeChange reloads the colours. The text view is
 * created only in initIconView, so refresh does nothing before that call and onThemeChange expects
 * it to have run.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.webcontent.webwindow.CommentToolbarItem;

public final class PicViewCommentToolbarItem extends CommentToolbarItem {
    private TextView mCommentView;

    public PicViewCommentToolbarItem(Context context) {
        super(context);
    }

    @Override
    public final void initIconView() {
        // The base item's text view is built too, since its theme pass recolours it.
        super.initIconView();
        setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.picviewer_toolbar_comment_corner), ResTools.getColor("constant_white10")));

        mCommentView = new TextView(getContext());
        mCommentView.setText(ResTools.getUCString(R.string.infoflow_toolbar_comment));
        mCommentView.setTextColor(ResTools.getColor("constant_white50"));
        // 19 is Gravity.CENTER_VERTICAL (16) combined with Gravity.LEFT (3), so the text sits at
        // the left and is centred vertically.
        mCommentView.setGravity(19);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used as raw pixels.
        mCommentView.setTextSize(0, (float)ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_textsize));
    }

    @Override
    public final void refresh() {
        if (item != null && mCommentView != null) {
            // -1 is MATCH_PARENT for both sides, and rule 15 is RelativeLayout.CENTER_VERTICAL.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(15);
            params.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_edittextpadding);
            addView(mCommentView, params);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();

        // Reapplies the same colors as initIconView so a theme switch takes effect.
        mCommentView.setTextColor(ResTools.getColor("constant_white50"));
        setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.picviewer_toolbar_comment_corner), ResTools.getColor("constant_white10")));
    }
}
