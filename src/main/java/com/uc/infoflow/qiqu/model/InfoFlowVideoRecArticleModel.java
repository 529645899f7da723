/*
 * Singleton exposed through InstanceHolder, holding the callback type for recommended-video
 * results.
 */
package com.uc.infoflow.qiqu.model;

import java.util.ArrayList;

public final class InfoFlowVideoRecArticleModel {
    private InfoFlowVideoRecArticleModel() {
    }

    InfoFlowVideoRecArticleModel(byte b) {
        this();
    }

    public interface IRecommendVideoRequestCallback {
        /**
         * VideoRecResponseListener calls this with status 0 and the articles on success, or with
         * status 1 (empty) or 2 (error) and a null list.
         */
        void onResult(String str, String str2, long j, int i, int i2, ArrayList arrayList);
    }

    public static final class InstanceHolder {
        private static final InfoFlowVideoRecArticleModel instance = new InfoFlowVideoRecArticleModel((byte) 0);

        public static InfoFlowVideoRecArticleModel getInstance() {
            return instance;
        }
    }
}
