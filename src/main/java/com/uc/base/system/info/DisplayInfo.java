package com.uc.base.system.info;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size and orientation of the display (orientation as in Configuration: 1 portrait, 2 landscape).
 */
public final class DisplayInfo {
    public int screenWidth;
    public int screenHeight;
    public int orientation;

    /** The current display of the context. */
    public static DisplayInfo of(Context context) {
        DisplayInfo info = new DisplayInfo();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        info.orientation = context.getResources().getConfiguration().orientation;
        return info;
    }
}
