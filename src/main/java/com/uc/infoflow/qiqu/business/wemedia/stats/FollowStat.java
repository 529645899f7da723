/*
 * Holds the entry type, entry operation, follow flag and source that the Stats home reports send;
 * both numeric fields stay -1 unless assigned.
 */
package com.uc.infoflow.qiqu.business.wemedia.stats;

public final class FollowStat {
    public int entryType;
    public int enterOp;
    public boolean follow;
    public String source;

    public FollowStat() {
        this.entryType = -1;
        this.enterOp = -1;
    }

    public FollowStat(int i, boolean z, String str) {
        this.entryType = -1;
        this.enterOp = -1;
        // This sets enterOp after the -1 default, while entryType keeps -1.
        this.enterOp = i;
        this.source = str;
        this.follow = z;
    }
}
