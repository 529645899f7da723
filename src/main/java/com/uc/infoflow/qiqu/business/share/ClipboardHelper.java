/*
 * Puts a string on the system clipboard as a URI clip. copyToClipboard parses the message with
 * Uri.parse and stores it under the label "URI" through the application context's
 * ClipboardManager. The singleton is created eagerly and holds no state, and the copy method is
 * static.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;

import com.uc.base.system.context.AppContextHolder;

public final class ClipboardHelper {
    private static ClipboardHelper instance = new ClipboardHelper();

    public static ClipboardHelper getInstance() {
        return instance;
    }

    // 复制文本内容到粘贴板
    public static void copyToClipboard(String message) {
        // 获得系统剪贴板
        ClipboardManager clipboardManager =
                (ClipboardManager) AppContextHolder.getApplicationContext()
                        .getSystemService("clipboard");
        // 获得URI地址
        Uri uri = Uri.parse(message);
        ClipData clipData = ClipData.newUri(AppContextHolder.getApplicationContext()
                        .getContentResolver(), "URI", uri);
        // 将数据提交
        clipboardManager.setPrimaryClip(clipData);
    }
}
