/*
 * Continues the image path of PushNotificationSender.showPush: it reads the two-slot bitmap array
 * shared with ImageLoadTask and picks the styled or standard notification, using the same test
 * that showPush applies when no image is needed.
 */
package com.uc.base.push;

import android.graphics.Bitmap;

final class PushImageReadyTask implements Runnable {
    final PushNotificationSender sender;
    final Bitmap[] bitmaps;

    PushImageReadyTask(PushNotificationSender pushNotificationSender, Bitmap[] bitmapArr) {
        this.sender = pushNotificationSender;
        this.bitmaps = bitmapArr;
    }

    @Override
    public final void run() {
        // Messages on channel "UGRD" stop here, and no notification is shown for them.
        if (!this.sender.pushData.mChannel.equals("UGRD")) {
            if ("4".equals((String) this.sender.pushData.notificationData.get("style")) || (this.sender.supportsBigPicture && PushNotificationSender.canShowStyledPush())) {
                this.sender.showStyledNotification(this.bitmaps[0]);
            } else {
                this.sender.buildAndShowNotification(this.bitmaps[0], this.bitmaps[1]);
            }
        }
    }
}
