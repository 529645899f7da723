/*
 * Sizes itself and every child to a fixed aspect ratio: in width mode the height is derived from
 * the measured width, otherwise the width is derived from the height. Each child is then measured
 * at exactly that size, so the children fill the box.
 */
package com.uc.base.push.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BoxLayout extends FrameLayout
{
    private final static int modeWidth = 0;
    private final static int modeHeight = 1;
    
    private float ratio = 0;
    private int mode = modeWidth;
    
    public BoxLayout(Context context)
    {
        super(context);
    }
    
    public BoxLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public BoxLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        ratio = 1.7f;
        mode = modeWidth;
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or less, as left by the one-argument constructor, keeps the measurement
        // from the super call.
        if (ratio <= 0) return;
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        if (mode == modeWidth)
        {
            // With 1.7 in width mode, a 1080-pixel width gives a height of 1080 / 1.7 = 635.29,
            // truncated to 635.
            height = (int) (width / ratio);
        }
        else
        {
            width = (int) (height * ratio);
        }
        
        for (int i = 0, N = getChildCount(); i < N; ++i)
        {
            View view = getChildAt(i);
            
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }
}
