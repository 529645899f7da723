/*
 * Custom view that draws a line from a point on its top edge down to a circle, ending where the
 * line meets the circle on the side facing that point. All the work happens in onDraw, which reads
 * startX, centerX, centerY and radius, works out the meeting point, and then draws the line and
 * the circle with the two paints.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * <li>ClassName:DayNightSwitchEggView</li>
 * <li>Function:彩蛋view,用来显示日夜开关按钮</li>
 */
public class DayNightSwitchEggView extends View {
    private static final String TAG = DayNightSwitchEggView.class.getName();
    private boolean enabled = true;        //开关开
    private int startX;
    private int centerX;
    private int centerY;
    private int radius;
    private Paint linePaint;
    private Paint circlePaint;
    private DrawType drawType = DrawType.HIDE;
    public DayNightSwitchEggView(Context context,final AttributeSet attrs){
        super(context,attrs);
    }

    private enum DrawType{
        HIDE,   //隐藏
        NOMAL,
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn unless centerX and centerY are both positive, the switch is on and
        // drawType is not HIDE.
        if(centerX > 0 && centerY > 0 && enabled && drawType != DrawType.HIDE){
            float endX;
            float endY;
            // When the centre is straight below startX, the line meets the circle at its top point
            // and no angle is needed.
            if(centerX - startX == 0){
                endX = centerX;
                endY = centerY - radius;
            }else{
                double angleX = Math.atan2(centerY, (centerX - startX));   //连线方向的弧度

                // Both branches give the circle point nearest (startX, 0), because cos(-a) equals
                // cos a and sin(-a) equals -sin a. For example, startX 0, centre (30, 40) and
                // radius 10 give an angle with cos 0.6 and sin 0.8, so the line ends at (24, 32).
                if(centerX > startX){
                    endX = (float) (centerX - radius * Math.cos(angleX));
                    endY = (float) (centerY - radius * Math.sin(angleX));
                }else{
                    endX = (float) (centerX - radius * Math.cos(-angleX));
                    endY = (float) (centerY + radius * Math.sin(-angleX));
                }
            }
            canvas.drawLine(startX,0, endX, endY, linePaint);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            super.onDraw(canvas);
        }
    }
}
