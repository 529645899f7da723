/*
 * Paints a translucent quadrilateral whose top edge slopes down from the top-left corner at a
 * fixed angle, covering the rest of the view below that edge.
 */
package com.uc.base.push.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LockScreenMaskView extends View
{
    private int maskColor = 0;
    private float angleDegrees = 15;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public LockScreenMaskView(Context context)
    {
        super(context);
        init();
    }
    
    public LockScreenMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public LockScreenMaskView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        maskColor = Color.parseColor("#CC070708");
        angleDegrees = 15;
        // No background is drawn, so only the painted path covers what lies underneath.
        setBackgroundDrawable(null);
        setMinimumWidth(100);
        setMinimumHeight(100);
    }
    
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Nothing is drawn until the view has been laid out with a positive size.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        // The right edge starts at width times tan(15°); for a 1000-pixel-wide view that is about
        // 268 pixels down.
        path.lineTo(getWidth(), (float) (getWidth() * Math.tan(Math.toRadians(angleDegrees))));
        path.close();
        mPaint.setColor(maskColor);
        canvas.drawPath(path, mPaint);
    }
}
