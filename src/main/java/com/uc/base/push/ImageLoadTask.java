/*
 * Downloads the images a push notification needs into an array the caller supplies. The icon goes
 * into slot 0. For style "3" messages outside the "UGRD" business type, on supported devices, the
 * poster goes into slot 1. The owner's push data supplies both URLs, and the caller reads the
 * array once run returns.
 */
package com.uc.base.push;

import android.graphics.Bitmap;
import android.os.Build;

import com.uc.base.util.PhoneTypeUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ImageUtil;

final class ImageLoadTask implements Runnable {
    final PushNotificationSender owner;
    /**
     * Must have at least two slots whenever the poster branch can run. A slot whose load is
     * skipped or throws keeps its earlier value.
     */
    final Bitmap[] bitmaps;

    ImageLoadTask(PushNotificationSender pushNotificationSender, Bitmap[] bitmapArr) {
        this.owner = pushNotificationSender;
        this.bitmaps = bitmapArr;
    }

    @Override
    public final void run() {
        try {
            this.bitmaps[0] = ImageUtil.createImageFromNetworkSync((String) this.owner.pushData.notificationData.get("icon"));
            if (!this.owner.pushData.businessType.equals("UGRD") && "3".equals((String) this.owner.pushData.notificationData.get("style"))) {
                // The poster is only loaded on API 11+ and never on MI/MIUI devices
                boolean posterSupported = Build.VERSION.SDK_INT >= 11
                        && !(PhoneTypeUtil.isMIBrand() || PhoneTypeUtil.isMIPhone() || PhoneTypeUtil.isMIUISystemV5OrAbove());
                if (posterSupported) {
                    this.bitmaps[1] = ImageUtil.createImageFromNetworkSync((String) this.owner.pushData.notificationData.get("poster"));
                }
            }
        } catch (Throwable th) {
            // Anything thrown stops the task here, so a throw during the icon load also skips the
            // poster.
            ExceptionHandler.processFatalException(th);
        }
    }
}
