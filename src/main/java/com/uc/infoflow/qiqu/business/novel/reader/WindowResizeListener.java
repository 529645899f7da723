package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.ViewTreeObserver;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

final class WindowResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NovelReaderHost readerHost;

    WindowResizeListener(NovelReaderHost readerHost) {
        this.readerHost = readerHost;
    }

    @Override
    public final void onGlobalLayout() {
        // Reacts only when ads are not allowed and the window size actually differs from the last
        // one recorded.
        if (!NovelUtils.isAdAllowed() && (HardwareUtil.windowHeight != this.readerHost.lastHeight || HardwareUtil.windowWidth != this.readerHost.lastWidth)) {
            Log.d("novel_dbg", "mLastHeight = " + this.readerHost.lastHeight + " , windowHeight = " + HardwareUtil.windowHeight);
            // Large height jumps only update the stored size without re-laying out the pages
            if (((double) HardwareUtil.windowHeight) > ((double) this.readerHost.lastHeight) * 1.25d || ((double) this.readerHost.lastHeight) > ((double) HardwareUtil.windowHeight) * 1.25d) {
                this.readerHost.lastHeight = HardwareUtil.windowHeight;
                this.readerHost.lastWidth = HardwareUtil.windowWidth;
                return;
            }
            // The size is stored before onGlobalLayoutChanged runs, so a layout pass it triggers will
            // not re-enter this branch.
            this.readerHost.lastHeight = HardwareUtil.windowHeight;
            this.readerHost.lastWidth = HardwareUtil.windowWidth;
            NovelReaderHost.onGlobalLayoutChanged(this.readerHost);
        }
    }
}
