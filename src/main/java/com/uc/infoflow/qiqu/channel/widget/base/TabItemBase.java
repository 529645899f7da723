/*
 * Base class for tab items. It keeps a selected flag and a progress value from 0 to 1, which it
 * passes to subclasses through setProgress. It also draws a small red tip dot near the top right,
 * and bindTip links that dot to a channel id through InfoFlowChannelTipsModel.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;

public abstract class TabItemBase extends LinearLayout {
    public boolean selected;
    public float progress;
    public long tipTime;
    protected final Paint mPaint = new Paint(1);
    protected int tipTopOffset;
    protected int tipRadius;
    protected boolean showTip;

    public TabItemBase(Context context) {
        super(context);
        initDimens();
    }

    public void initDimens() {
        this.mPaint.setColor(ResTools.getColor("constant_red"));
        this.tipTopOffset = (int) Utilities.convertDipToPixels(getContext(), 10.0f);
        this.tipRadius = (int) Utilities.convertDipToPixels(getContext(), 3.0f);
    }

    public abstract void setProgress(float f);

    public final void select() {
        this.selected = true;
        setProgress(1.0f);
    }

    public final void deselect() {
        this.selected = false;
        setProgress(0.0f);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (this.showTip) {
            // The dot is drawn before the children, so they paint over it. Its center sits one
            // radius right of the padded content edge. For example, at density 2 with width 200,
            // right padding 20 and top padding 0, the dot is centered at (186, 26) with radius 6.
            canvas.drawCircle(
                    (float) (getWidth() - getPaddingRight() + this.tipRadius),
                    (float) (getPaddingTop() + this.tipTopOffset + this.tipRadius),
                    (float) this.tipRadius, this.mPaint);
        }
        super.dispatchDraw(canvas);
    }

    public final void setShowTip(boolean show) {
        this.showTip = show;
        invalidate();
    }

    public final void bindTip(long id) {
        // This only turns the dot on, when the model already holds the id. The listener is then
        // registered and also stored as the view's tag.
        if (InfoFlowChannelTipsModel.containsChannelId(id)) {
            setShowTip(true);
        }
        ChannelTipsListener listener = new ChannelTipsListener(TabItemBase.this, id);
        setTag(listener);
        InfoFlowChannelTipsModel.addListener(listener);
    }
}
