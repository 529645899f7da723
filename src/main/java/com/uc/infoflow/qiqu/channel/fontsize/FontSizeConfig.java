/*
 * Keeps the app-wide article font size as static state: an index into four dp steps and the
 * matching size, converted to pixels on each request. loadSavedSize restores the index from device
 * storage. selectSizeIndex changes it and posts FONT_SIZE_CHANGED so that registered text views
 * resize.
 */
package com.uc.infoflow.qiqu.channel.fontsize;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.model.DeviceStore;

public final class FontSizeConfig {
    private static int selectedIndex;
    private static boolean sizeOverridden;
    public static final float[] fontSizeSteps;
    private static float currentSizeDp;

    static {
        fontSizeSteps = new float[]{15.0f, 16.0f, 18.0f, 21.0f};
        // 16 dp matches step 1, yet selectedIndex starts at 0 until loadSavedSize or
        // selectSizeIndex runs.
        currentSizeDp = 16.0f;
    }

    public static void selectSizeIndex(int i) {
        // Out-of-range indices are ignored with no notification. For example, 4 changes nothing.
        // The choice is not written to device storage here.
        if (i >= 0 && i <= fontSizeSteps.length - 1) {
            sizeOverridden = true;
            currentSizeDp = fontSizeSteps[i];
            selectedIndex = i;
            NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.FONT_SIZE_CHANGED));
        }
    }

    public static float getFontSizePx() {
        return ResTools.dpToPxF(currentSizeDp);
    }

    public static void loadSavedSize() {
        selectedIndex = readSavedSizeIndex();
        // A stored -1, meaning nothing saved, falls back to 16 dp while selectedIndex stays -1.
        if (selectedIndex < 0 || selectedIndex > fontSizeSteps.length - 1) {
            currentSizeDp = 16.0f;
        } else {
            currentSizeDp = fontSizeSteps[selectedIndex];
        }
    }

    public static int readSavedSizeIndex() {
        int intValue = DeviceStore.getIntValue("24b0296570b11c955538116c4024db2d", -1);
        // One-time adjustment: shifts the stored index down by one step
        if (!sizeOverridden && SystemPermissionUtil.hasPermission(AppContextHolder.getApplicationContext()) && !DeviceStore.getBoolean("45C8D0A7148ED90C4BF320BE75954ADF", false)) {
            DeviceStore.setBoolean("45C8D0A7148ED90C4BF320BE75954ADF", true);
            sizeOverridden = true;
            if (intValue > 0) {
                intValue--;
                DeviceStore.setIntValue("24b0296570b11c955538116c4024db2d", intValue);
            }
        }
        return intValue;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }
}
