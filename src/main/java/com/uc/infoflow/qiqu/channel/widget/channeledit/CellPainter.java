/*
 * Holds a single-line, end-ellipsized, centred name label and paints an anti-aliased rounded
 * rectangle behind it on every draw, sized from the view's first drawn size.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 栏目名称的容器，绘制时在名称下方画一个圆角矩形背景。
 */
public final class CellPainter extends FrameLayout {
    TextView nameView;
    /** 背景圆角矩形 */
    private RectF roundRect = null;
    /** 圆角矩形的圆角半径 */
    private int cornerRadius = 0;
    /** 当前绑定的栏目数据 */
    ChannelItem item;

    Paint mPaint = null;

    public CellPainter(Context context) {
        super(context);
        nameView = new TextView(context);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.CENTER);
        nameView.setDrawingCacheEnabled(true);
        addView(nameView);

        cornerRadius = (int) ResTools.getDimen(R.dimen.color_picker_item_selected_frame_corner);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // Turns off child drawing caches, including the one the constructor enabled on the name
        // label, before each pass.
        setChildrenDrawingCacheEnabled(false);
        if (roundRect == null) {
            // Built once from the size at the first draw and then reused; a later size change
            // keeps the first rectangle.
            roundRect = new RectF(0, 0, getWidth(), getHeight());
        }
        // Drawn before super.dispatchDraw so the name label paints on top of the background.
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, mPaint);
        super.dispatchDraw(canvas);
    }
}
