/*
 * Treats the new style as on for every value that A/B test 1004 returns except group B, including
 * null.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.business.abtest.ABTestAssistant;

public final class MediaAbTest {
    public static boolean enabled = false;

    public static boolean isNewStyleEnabled() {
        return ABTestAssistant.selectTestData("1004") != ABTestAssistant.TestData.B;
    }
}
