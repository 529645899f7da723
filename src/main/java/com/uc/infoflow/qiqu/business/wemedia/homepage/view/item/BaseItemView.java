/*
 * Base homepage row: the constructor runs initViews, then onThemeChange, then registers for
 * THEME_CHANGED, and notify reruns onThemeChange on each such event. Subclasses create their
 * children in initViews and restyle them in onThemeChange. Both hooks run inside this constructor,
 * before subclass field initializers, so a subclass field set there must have no initializer or it
 * is overwritten once the constructor returns.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.Utilities;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.resources.ThemeManager;

public class BaseItemView extends LinearLayout implements INotify {

    /**
     * Multiplies each colour channel by 0x88/0xff and adds nothing, so a channel of 200 becomes
     * about 106.
     */
    public static final ColorFilter grayFilter = new LightingColorFilter(0xff888888, 0x00000000);

    public BaseItemView(Context context) {
        super(context);
        initViews();
        onThemeChange();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    protected void initViews() {
    }

    /**
     * 构造时及切换主题时调用，刷新随主题变化的颜色和图标
     */
    protected void onThemeChange() {

    }

    @Override
    public void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }

    protected final void applyTextSize(TextView text, float size) {
        // Dips are converted to pixels and applied in px units, so the system font scale is not
        // applied.
        size = Utilities.convertDipToPixels(getContext(), size);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置左右padding，固定为12dp
     */
    protected final void applyPadding() {
        int padding = (int) Utilities.convertDipToPixels(getContext(), 12);
        setPadding(padding, 0, padding, 0);
    }

    protected static void applyColorFilter(ImageView view) {
        // 主题类型为1时给图片加灰色滤镜
        switch (ThemeManager.getInstance().currentTheme.themeType) {
        case 1:
            view.setColorFilter(grayFilter);
            break;
        default:
            // Any other theme type clears the filter, so switching back from type 1 removes the
            // gray.
            view.setColorFilter(null);
        }
    }

}
