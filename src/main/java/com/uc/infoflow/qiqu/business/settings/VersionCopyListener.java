/*
 * Long-press handler for the About window. It shows a toast made of a fixed build string, a space,
 * "release" and "qiqu" (no space between the last two), records a stat, and copies only the build
 * string to the clipboard.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.ClipboardManager;
import android.view.View;

import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.base.stat.about.AboutStats;

final class VersionCopyListener implements View.OnLongClickListener {
    final AboutWindow owner;

    VersionCopyListener(AboutWindow aboutwindow) {
        owner = aboutwindow;
    }

    @Override
    public final boolean onLongClick(View view) {
        StringBuffer stringbuffer = (new StringBuffer()).append("170728152022");
        stringbuffer.append(" ");
        stringbuffer.append("release");
        stringbuffer.append("qiqu");
        ToastManager.getInstance().showText(stringbuffer.toString(), 0);
        AboutStats.statVersionCopy();
        String s = "170728152022";
        ((ClipboardManager)owner.getContext().getSystemService("clipboard")).setText(s);
        // Returning false reports the long press as not consumed.
        return false;
    }
}
