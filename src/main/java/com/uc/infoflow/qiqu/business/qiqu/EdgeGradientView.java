/*
 * Layout that paints the frame's edge gradient over its children, in a strip that starts at the
 * title bar's bottom.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.graphics.Canvas;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.SlotLayout;
import com.uc.infoflow.qiqu.R;

final class EdgeGradientView extends SlotLayout {
    final ArticleListFrame frame;
    
    EdgeGradientView(ArticleListFrame obj, Context context) {
        super(context);
        frame = obj;
    }

    @Override
    public final void draw(Canvas c) {
        // Children are drawn first so the gradient lands on top of them; the strip spans the full
        // width and is as tall as the edge-gradient dimension.
        super.draw(c);
        if (frame.edgeGradientDrawable != null) {
            int sTop = frame.titleBar.getBottom();
            int gw = (0 + getWidth()) - 0;
            int gh = ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10) + sTop;
            frame.edgeGradientDrawable.setBounds(0, sTop, gw, gh);
            frame.edgeGradientDrawable.draw(c);
        }
    }
}
