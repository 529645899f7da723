/*
 * Draws its children, then the owner window's edge gradient as a full-width band starting at
 * getEdgeGradientTop(), as tall as the title-bar edge gradient dimension. The band is drawn only
 * when the drawable exists, the owner enables it and that top is not negative.
 */
package com.uc.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class TitleEdgeGradientView extends SlotLayout
{
    final AbstractWindow2 owner;

    TitleEdgeGradientView(AbstractWindow2 win, Context context)
    {
        super(context);
        this.owner = win;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);
        Drawable localDrawable = this.owner.edgeGradientDrawable;
        if (localDrawable != null)
        {
            if ((this.owner.edgeGradientEnabled) && (this.owner.getEdgeGradientTop() >= 0))
            {
                int i = this.owner.getEdgeGradientTop();
                // For example, with a top of 100 and a 10 px dimension, the bounds are (0, 100,
                // width, 110).
                localDrawable.setBounds(0, i, 0 + getWidth(), i + ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10));
                localDrawable.draw(canvas);
            }
        }
    }
}
