/*
 * Puts the device into a fixed A or B group for a single experiment id read from remote
 * parameters, and adds that id and the group to request parameters.
 */
package com.uc.infoflow.qiqu.business.abtest;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

import java.util.HashMap;

public final class ABTestAssistant {
    private static TestData cachedTestData = null;

    public enum TestData {
        NONE,
        A,
        B
    }

    public static TestData selectTestData(String testId) {
        // A null or empty id never matches. getSelectId returns null when the configured id is
        // missing or "0", so such an id selects nothing.
        boolean selectSucc = StringUtils.isEmpty(testId) ? false : testId.equals(getSelectId());
        if (!selectSucc) {
            return TestData.NONE;
        }
        return resolveTestData();
    }

    private static TestData resolveTestData() {
        if (cachedTestData == null) {
            // Set to NONE before the device id is read, so a device without one stays NONE for the
            // rest of the process.
            cachedTestData = TestData.NONE;
            String udid = DeviceStore.getStringValue("UBIUtdId");
            if (StringUtils.isNotEmpty(udid)) {
                Log.i("ABTEST", "utdid hashcode : " + udid.hashCode());
                // Java's % keeps the sign, so a hash of -7 gives -1, which abs turns into 1 (group
                // B). The result is therefore always 0 or 1.
                int position = Math.abs(udid.hashCode() % 2);
                if (position == 0) {
                    cachedTestData = TestData.A;
                } else if (position == 1) {
                    cachedTestData = TestData.B;
                }
            }
        }
        return cachedTestData;
    }

    private static String getSelectId() {
        String id = UcParamService.getInstance().getUcParam("abtest_select_id");
        if (StringUtils.isEmpty(id) || "0".equals(id)) {
            return null;
        }
        return id;
    }

    /**
     * Adds nothing when no experiment id is configured.
     */
    public static void putTestParams(HashMap params) {
        String testId = getSelectId();
        if (StringUtils.isNotEmpty(testId)) {
            params.put("test_id", testId);
            params.put("data_id", resolveTestData().name());
        }
    }
}
