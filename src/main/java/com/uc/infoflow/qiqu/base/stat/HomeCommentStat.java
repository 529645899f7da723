/*
 * Singleton that logs article comment actions under "hometab", tagged with the entry source stored
 * in from.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.string.StringUtils;
import com.wa.base.wa.WaEntry;

public final class HomeCommentStat {
    public static final class InstanceHolder {
        private static final HomeCommentStat INSTANCE = new HomeCommentStat();

        public static HomeCommentStat getInstance() {
            return INSTANCE;
        }
    }

    public String from;

    public final void logComment(String commentOp, long channelId) {
        // The caller must set from first. While it is null or empty, comments are silently not
        // logged.
        if (!StringUtils.isEmpty(this.from)) {
            WaEntry.recordStat("hometab",
                    new com.wa.base.wa.WaStatBuilder().put("ev_ct", "article").put("ev_ac", "comment").put("from", this.from).put("com_op", commentOp)
                    .put("ch_id", String.valueOf(channelId)).markEvent(), new String[0]);
        }
    }
}
