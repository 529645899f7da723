/*
 * Shows a bold "TOP n" label, where n is the node's index, with one thin gray bar drawable drawn
 * on both its left and right sides. Text size and color come from the ImageNode. onThemeChange
 * builds the bar again because its color is fixed in the drawable's paint.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.TextView;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.node.ImageNode;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public final class RankBadgeView extends TextView implements ISkinCallback {
    private ImageNode rankInfo;

    public RankBadgeView(Context context, ImageNode info) {
        super(context);
        this.rankInfo = info;
        RectShape shape = new RectShape();
        ShapeDrawable sd = new ShapeDrawable(shape);
        sd.getPaint().setColor(ResTools.getColor("default_gray10"));
        // Each bar is half the window width minus 50dp wide and 4dp tall. For example, a 1080px
        // window at density 3 gives 540 - 150 = 390px. Bounds must be set here because
        // setCompoundDrawables draws with the given bounds.
        sd.setBounds(0, 0, (HardwareUtil.windowWidth / 2) - ResTools.dpToPxI(50.0f), ResTools.dpToPxI(4.0f));
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        setCompoundDrawables(sd, null, sd, null);
        setLineSpacing(0.0f, 1.2f);
        setGravity(17);
        setTypeface(getTypeface(), 1);
        setText("  TOP " + info.index + "  ");
        setTextSize((float) info.textSize);
        setTextColor(ResTools.getColor(info.fontName));
    }

    @Override
    public final void onThemeChange() {
        RectShape shape = new RectShape();
        ShapeDrawable sd = new ShapeDrawable(shape);
        sd.getPaint().setColor(ResTools.getColor("default_gray10"));
        sd.setBounds(0, 0, (HardwareUtil.windowWidth / 2) - ResTools.dpToPxI(50.0f), ResTools.dpToPxI(4.0f));
        setCompoundDrawables(sd, null, sd, null);
        setTextColor(ResTools.getColor(this.rankInfo.fontName));
    }
}
