/*
 * Base frame for card players: the constructor asks the subclass for a content view that fills the
 * frame and an optional title label, then lays both out. Subclasses supply image loading and
 * theming; setPlayMode does nothing unless overridden.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public abstract class MediaPlayerBase extends FrameLayout {
    /**
     * Zero means not yet computed.
     */
    private static int cachedWidth;
    TextView titleView;
    private View coverView;

    protected abstract TextView createTitleView();

    protected abstract View createContentView();

    public void setPlayMode(int playMode) {
    }

    public abstract void onThemeChanged();

    public abstract void setImage(String str, int i, int i2);

    public MediaPlayerBase(Context context) {
        super(context);
        // These factory calls run before subclass field initializers, so subclasses must keep the
        // created views in fields without initializers.
        coverView = createContentView();
        if (coverView != null) {
            addView(coverView, -1, -1);
        }
        titleView = createTitleView();
        if (titleView != null) {
            LayoutParams lp = new LayoutParams(-2, -2);
            // Gravity 85 is BOTTOM combined with RIGHT.
            lp.gravity = 85;
            lp.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_5);
            lp.rightMargin = lp.bottomMargin;
            addView(titleView, lp);
        }
    }

    public static int getCachedWidth() {
        if (cachedWidth == 0) {
            // Half the width minus a gap, scaled to 9:16; for example 1080 and 18 give 531 *
            // 0.5625, truncated to 298.
            cachedWidth = (int) ((HardwareUtil.getDeviceWidth() - ResTools.getDimenInt(R.dimen.infoflow_common_dimen_6)) / 2 * 0.5625f);
        }
        return cachedWidth;
    }
}
