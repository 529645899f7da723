/*
 * Frame layout that, after each child is drawn, fills the canvas with the white theme colour at
 * maskAlpha, washing children toward white. Alpha 0 leaves them unchanged and 255 covers them.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;

public class MaskFrameLayout extends FrameLayout {
    public MaskFrameLayout(Context context) {
        super(context);
    }

    private int maskAlpha;

    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        canvas.drawARGB(this.maskAlpha, Color.red(ResTools.getColor("default_white")), Color.green(ResTools.getColor("default_white")), Color.blue(ResTools.getColor("default_white")));
        return drawn;
    }
}
