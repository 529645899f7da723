/*
 * Linear layout that paints a rating picker's decoration around its children: a background bar, a
 * highlighted slot with an underline at the horizontal center, and a circle, then, after the
 * children, a small score dot with a label. Geometry comes from dimension resources and the window
 * width, and vertical placement is measured from the view returned by getContentView. The paints
 * and radius fields are protected and read on every draw, so changing one and invalidating changes
 * the picture.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public class ScoreLayout extends LinearLayout {
    /**
     * Radius of the centered circle; 0 draws nothing visible.
     */
    protected float radius;
    /**
     * Radius of the score dot at the slot's lower-right corner.
     */
    protected float scoreRadius;

    protected int textMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    protected int scoreWidth = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_score_width);

    protected int lineHeight = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_3);
    protected int itemWidth = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width);
    protected int pickerHeight = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_height);
    protected float maxRadius = ResTools.getDimen(R.dimen.infoflow_light_interaction_picker_max_radius);
    // 中心偏移量
    protected int centerOffset = (HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width) - (this.textMargin * 2)) / 2;

    protected Paint circlePaint = new Paint(1);
    protected Rect pickerBounds = new Rect();
    protected Paint pickerPaint = new Paint(1);
    protected Paint linePaint = new Paint(1);
    protected Paint dotPaint = new Paint(1);
    protected Paint backgroundPaint = new Paint(1);
    protected Paint textPaint = new Paint(1);

    public ScoreLayout(Context context) {
        super(context);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize((float) ResTools.dpToPxI(13.0f));
        // The dot and its label start fully transparent, so nothing shows in the corner until
        // their alphas are raised.
        this.dotPaint.setAlpha(0);
        this.textPaint.setAlpha(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // getContentView must return a view here; this base returns null, so a subclass has to
        // override it before drawing.
        int top = getTop() + getContentView().getTop();
        // Left edge of the centered slot is the spacer width plus the outer margin. Example:
        // window 1080, item 120, margin 36 give centerOffset 444 and a slot from 480 to 600,
        // centered on 540.
        int centerX = this.centerOffset + this.textMargin;
        canvas.drawRect((float) this.textMargin, (float) top,
                (float) (getWidth() - this.textMargin), (float) (this.pickerHeight + top), this.backgroundPaint);
        canvas.drawRect((float) centerX, (float) top,
                (float) (this.itemWidth + centerX), (float) (this.pickerHeight + top), this.pickerPaint);
        // The underline fills the last lineHeight pixels of the picker height inside the slot.
        int lineTop = (this.pickerHeight + top) - this.lineHeight;
        canvas.drawRect((float) centerX, (float) lineTop, (float) (this.itemWidth + centerX),
                (float) (this.lineHeight + lineTop), this.linePaint);
        // Circle centered horizontally and on the vertical middle of pickerBounds, measured from
        // the same top.
        canvas.drawCircle((float) (getWidth() / 2), (float) (((getTop() + getContentView().getTop()) + this.pickerBounds.top) + (this.pickerBounds.height() / 2)), this.radius, this.circlePaint);
        // Children are drawn between the two groups, so the bars sit beneath them and the score
        // dot and label paint over them.
        super.dispatchDraw(canvas);
        top = getTop() + getContentView().getTop();
        int margin = ResTools.dpToPxI(2.0f);
        // The dot center sits half scoreWidth in from the slot's right and bottom edges, then 2 dp
        // right and down; with the numbers above and scoreWidth 40, x is 480 + 120 - 20 + margin.
        int scoreX = (((this.centerOffset + this.textMargin) + this.itemWidth) - (this.scoreWidth / 2)) + margin;
        int scoreY = ((top + this.pickerHeight) - (this.scoreWidth / 2)) + margin;
        canvas.drawCircle((float) scoreX, (float) scoreY, this.scoreRadius, this.dotPaint);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // top is negative and bottom positive, so this is the offset from baseline to the text's
        // vertical middle; subtracting it centers the label on the dot.
        float baseline = (fontMetrics.bottom + fontMetrics.top) / 2.0f;
        canvas.drawText(ResTools.getUCString(R.string.infoflow_light_interaction_score), (float) scoreX, ((float) scoreY) - baseline, this.textPaint);
    }

    protected View getContentView() {
        return null;
    }
}
