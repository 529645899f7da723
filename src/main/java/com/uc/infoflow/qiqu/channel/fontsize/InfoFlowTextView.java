/*
 * Bold text view that follows the app-wide font size. It registers for FONT_SIZE_CHANGED on
 * construction and on each notification recomputes its pixel size from FontSizeConfig, an optional
 * extra dp amount and an optional scale.
 */
package com.uc.infoflow.qiqu.channel.fontsize;

import android.content.Context;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class InfoFlowTextView extends TextView implements INotify {
    private float extraSizeDp;
    private float sizeScale;

    public InfoFlowTextView(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.FONT_SIZE_CHANGED);
        getPaint().setFakeBoldText(true);
        setTextSize(0, FontSizeConfig.getFontSizePx());
    }

    public final void setExtraSizeDp(float f) {
        extraSizeDp = f;
        onFontSizeChange();
    }

    private void onFontSizeChange() {
        float fontSizePx = FontSizeConfig.getFontSizePx();
        // 0 means no extra size and no scale. The scale applies after the extra is added: for
        // example, a 16 dp base, 2 dp extra and scale 1.5 give 27 dp in pixels.
        if (extraSizeDp != 0.0f) {
            fontSizePx += ResTools.dpToPxF(extraSizeDp);
        }
        if (sizeScale != 0.0f) {
            fontSizePx *= sizeScale;
        }
        // Unit 0 is pixels, so the computed value is used as-is without sp scaling.
        setTextSize(0, fontSizePx);
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.FONT_SIZE_CHANGED) {
            onFontSizeChange();
        }
    }
}
