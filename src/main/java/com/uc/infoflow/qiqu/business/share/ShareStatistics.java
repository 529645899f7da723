package com.uc.infoflow.qiqu.business.share;

import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

/**
 * Counts shares: a share that starts is recorded with its source, target platform and kind, and
 * reported again when the platform answers success.
 */
public final class ShareStatistics {
    private static final class Holder {
        private static final ShareStatistics INSTANCE = new ShareStatistics();
    }

    private String pendingSource;
    private String pendingTarget;
    private String pendingType;

    public static ShareStatistics getInstance() {
        return Holder.INSTANCE;
    }

    /** A share starts: source of the share, target platform (id or name), kind of content. */
    public final synchronized void recordSharePre(int source, Object target, int type) {
        this.pendingSource = String.valueOf(source);
        this.pendingTarget = String.valueOf(target);
        this.pendingType = String.valueOf(type);
        stat("pre", this.pendingSource, this.pendingTarget, this.pendingType);
    }

    /** The platform reported the share as done; it counts for the share last started. */
    public final synchronized void recordShareSuccess() {
        if (this.pendingTarget != null) {
            stat("success", this.pendingSource, this.pendingTarget, this.pendingType);
            this.pendingTarget = null;
        }
    }

    /** A share sent straight to a platform from a page. */
    public final void statShare(int source, Object target, int page) {
        stat("send", String.valueOf(source), String.valueOf(target), String.valueOf(page));
    }

    private static void stat(String action, String source, String target, String type) {
        WaEntry.recordStat("share", new WaBodyBuilder().put("ev_ac", action).put("source", source).put("target", target).put("type", type), new String[0]);
    }
}
