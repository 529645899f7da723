/*
 * Draws a battery icon centred in the view: a stroked rounded body, a filled head on the right,
 * and a fill bar whose width is progress times the inner width. setLevel maps a BatteryLevel to a
 * fixed progress and fill colour: red at or below lowThreshold, gray above it, green while
 * charging. For CHARGING it also overlays chargingBitmap across the whole inner area.
 * onThemeChanged reads the colours from the current theme and re-applies the fill colour from
 * levelState. Sizes come from dimension resources once, in the constructor.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public final class BatteryView extends View {

    public static enum BatteryLevel {
        LOW, MEDIUM, FULL, CHARGING
    }

    private int bodyHeight;

    private int bodyWidth;

    /**
     * Fill fraction of the inner width, from 0 to 1.
     */
    private float progress = 0f;

    private BatteryLevel level = BatteryLevel.FULL;

    /**
     * Progress at or below this value counts as low. LOW is mapped to exactly this value, so it
     * always draws red.
     */
    private float lowThreshold = 0.3f;

    private int innerPadding;

    private RectF rect = new RectF();

    private int offsetX;

    private int offsetY;

    private int headHeight;

    private int headWidth;

    private int strokeWidth;

    private int cornerRadius;

    private int grayColor;

    private int redColor;

    private int greenColor;

    private static final int LEVEL_LOW = 1;

    private static final int LEVEL_FULL = 0;

    private static final int LEVEL_CHARGING = 2;

    /**
     * Records which colour the fill uses so onThemeChanged can re-apply it. MEDIUM shares
     * LEVEL_FULL because 0.6 is above the threshold.
     */
    private int levelState = LEVEL_FULL;

    private Bitmap chargingBitmap;

    Paint strokePaint = new Paint();
    Paint headPaint = new Paint();
    Paint levelPaint = new Paint();


    public BatteryView(Context context) {
        super(context);
        Theme theme=ThemeManager.getInstance().currentTheme;
        headHeight = (int)Theme.getDimen(R.dimen.video_battery_head_height);
        headWidth = (int)Theme.getDimen(R.dimen.video_battery_head_width);
        bodyHeight = (int)Theme.getDimen(R.dimen.video_battery_body_height);
        bodyWidth = (int)Theme.getDimen(R.dimen.video_battery_body_width);
        strokeWidth = (int)Theme.getDimen(R.dimen.video_battery_stroke_width);
        cornerRadius = (int)Theme.getDimen(R.dimen.video_battery_stroke_corner);
        innerPadding = (int)Theme.getDimen(R.dimen.video_battery_inner_padding);

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        headPaint.setAntiAlias(true);

        levelPaint.setAntiAlias(true);

        chargingBitmap = theme.getBitmap("player_battery_charging_content.png", 0);

    }

    public final void onThemeChanged() {
        Theme theme=ThemeManager.getInstance().currentTheme;
        grayColor = theme.getColor("default_gray50");
        redColor = theme.getColor("constant_red");
        greenColor = theme.getColor("constant_green");
        // Only the fill colour depends on levelState. The outline and the head are always gray.
        if (levelState == LEVEL_FULL) {
            levelPaint.setColor(grayColor);
        } else if (levelState == LEVEL_LOW) {
            levelPaint.setColor(redColor);
        } else {
            levelPaint.setColor(greenColor);
        }
        strokePaint.setColor(grayColor);
        headPaint.setColor(grayColor);
    }

    private void setProgress(float s) {
        this.progress = s;
        // Examples: 0.3 gives LEVEL_LOW and red, while 0.6 or 1 gives LEVEL_FULL and gray.
        if (s <= lowThreshold) {
            levelState = LEVEL_LOW;
            levelPaint.setColor(redColor);
        } else {
            levelState = LEVEL_FULL;
            levelPaint.setColor(grayColor);
        }

        invalidate();
    }

    public final void setLevel(BatteryLevel l) {
        this.level = l;
        switch (l) {
            case LOW:
                setProgress(lowThreshold);
                break;
            case FULL:
                setProgress(1f);
                break;
            case MEDIUM:
                setProgress(0.6f);
                break;
            case CHARGING:
                // CHARGING bypasses setProgress so the 0.4 fill is not classified against the
                // threshold and stays green.
                progress = 0.4f;
                levelState = LEVEL_CHARGING;
                levelPaint.setColor(greenColor);
                invalidate();
                break;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres body plus head. For a 100x40 view with a 30x16 body and a 3 px wide head,
        // offsetY = (40-16)/2 = 12 and offsetX = (100-30-3)/2 = 33. Both offsets are clamped to 0
        // when the view is smaller than the icon.
        offsetY = (getMeasuredHeight() - bodyHeight) / 2;
        offsetX = (getMeasuredWidth() - bodyWidth - headWidth) / 2;
        if (offsetY < 0) {
            offsetY = 0;
        }
        if (offsetX < 0) {
            offsetX = 0;
        }

        rect.left = offsetX;
        rect.right = rect.left + bodyWidth;
        rect.top = offsetY;
        rect.bottom = rect.top + bodyHeight;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);

        rect.left = offsetX + bodyWidth;
        rect.right = rect.left + headWidth;
        // The head is centred vertically against the body, not against the view.
        rect.top = offsetY + (bodyHeight - headHeight) / 2;
        rect.bottom = rect.top + headHeight;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, headPaint);

        // The fill is inset by stroke plus innerPadding on every side. For example, with bodyWidth
        // 30 and padding 3 the inner width is 24, so progress 0.6 gives a bar 14.4 px wide.
        int padding = strokeWidth + innerPadding;
        rect.left = offsetX + padding;
        rect.right = rect.left + progress * (bodyWidth - 2 * padding);
        rect.top = offsetY + padding;
        rect.bottom = offsetY + bodyHeight - padding;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, levelPaint);

        if (level == BatteryLevel.CHARGING) {
            // Widens rect to the full inner width so the charging bitmap covers the whole
            // interior, not just the 0.4 fill.
            rect.right = rect.left + (bodyWidth - 2 * padding);
            ResTools.drawBitmap(getContext(), canvas, chargingBitmap, null, rect, null);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes regardless of mode, so a wrap_content view fills whatever size the
        // parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
