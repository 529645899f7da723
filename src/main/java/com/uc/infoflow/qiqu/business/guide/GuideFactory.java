/*
 * Maps a numeric guide id to a new GuideController: 1 SlideGuide, 2 PicGuide, 4 VideoSpeedGuide, 5
 * XmlyGuide. Any other id, including 3, returns null, so callers must check the result.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.content.Context;

public final class GuideFactory {
    public static GuideController create(Context context, int id) {
        switch (id) {
            case 1:
                return new SlideGuide(context);
            case 2:
                return new PicGuide(context);
            case 4:
                return new VideoSpeedGuide(context);
            case 5:
                return new XmlyGuide(context);
            default:
                return null;
        }
    }
}
