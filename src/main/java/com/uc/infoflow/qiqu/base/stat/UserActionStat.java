package com.uc.infoflow.qiqu.base.stat;

import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ResponseListener;

import java.util.List;

/**
 * Sends the user's actions on cards (e.g. "not interested" in a tagged card) to the feed server's
 * behaviour log, as StatRecord items of a stat upload.
 */
public final class UserActionStat {
    public static final String TAG = "UserActionStat";
    private static final UserActionStat INSTANCE = new UserActionStat();

    public static UserActionStat getInstance() {
        return INSTANCE;
    }

    /** Uploads the records (StatRecord, op type 6 for an unlike); listener may be null. */
    public static void sendUnlikeLog(List records, ResponseListener listener) {
        ApiClient.uploadStats(records, null, listener);
    }
}
