/*
 * Maps user-profile field keys to Chinese display labels, filled once in the constructor. Some
 * labels repeat: readingType and readingDuration share one, and the kDislike keys reuse the
 * category and tag labels.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.HashMap;

final class UserPortraitLabels extends HashMap {
    UserPortraitLabels() {
        put("category", "类别");
        put("tag", "标签");
        put("keyword", "关键字");
        put("itemSource", "种子源");
        put("resourceType", "资源类型");
        put("readingType", "阅读喜好");
        put("recoStrategy", "策略喜好");
        put("readingDuration", "阅读喜好");
        put("readingLength", "阅读长度");
        put("readingContinuous", "碎片/持续阅读");
        put("readingTime", "日均阅读时长");
        put("visitFrequency", "忠诚度");
        put("kDislikeTag", "标签");
        put("kDislikeCategory", "类别");
        put("kDislikeSubCategory", "子类别");
        put("kDislikeSource", "数据源");
    }
}
