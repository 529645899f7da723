/*
 * Gives article text size in pixels: the configured font size plus one dp.
 */
package com.uc.framework.html;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.fontsize.FontSizeConfig;

public final class FontSizes {

    public static float getFontSize() {
        return FontSizeConfig.getFontSizePx() + ResTools.dpToPxF(1.0F);
    }
}
