/*
 * Parses the "v_so_up_rule" item from UsDataManager into fields that decide where a library update
 * applies. The rule text is "key:value" pairs joined by "||". The country, device1 and device2
 * values are comma lists that a leading "!" negates, or exactly "*" to match everything. rom1 and
 * rom2 are checked against the device SDK level once, in the constructor. mem and cy are integers
 * that fall back to 512 and 3 when missing or not positive. matchesCountry compares the country
 * list with the "cc" entry of the stored UBICpParam string.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.os.Build;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.model.TextContentData;
import com.uc.business.us.UsDataManager;
import com.uc.business.us.UsItemSerializer;
import com.uc.model.DeviceStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SoUpdateRule {
    /**
     * Set when the country value starts with "!", which inverts the membership test in
     * matchesCountry.
     */
    private boolean countryNegated = false;
    private boolean countryAll = false;

    /**
     * Result of isSdkVersionInRange on the rom1 rule; false when the key is absent or the rule is
     * malformed.
     */
    boolean rom1Matched;

    boolean rom2Matched;

    String soType;

    boolean device1Negated = false;
    boolean device1All = false;

    boolean device2Negated = false;
    boolean device2All = false;

    /**
     * From "mem". A missing, unparsable or non-positive value leaves 0, which the constructor then
     * replaces with 512.
     */
    int minMemory;

    /**
     * From "cy". It gets the same treatment as minMemory, with a fallback of 3.
     */
    int cpuCount;

    /**
     * Lists of rule entries; each stays null when its key is absent or its value is exactly "*".
     */
    List device1List;
    List device2List;

    private List countryList;

    public SoUpdateRule() {
        TextContentData ruleItem = new TextContentData();
        String ruleContent = null;

        if (UsItemSerializer.parseInto(UsDataManager.getItem("v_so_up_rule"), ruleItem)) {
            String rawContent = ruleItem.getContent();
            // Empty content becomes "". That "", like a failed parse leaving null, makes
            // parseRuleMap return null, so all defaults below apply.
            ruleContent = StringUtils.isEmpty(rawContent) ? "" : StringUtils.getBodyContentFromXHTML2(rawContent);
        }

        Map<String, String> ruleMap = parseRuleMap(ruleContent);
        if (ruleMap == null || ruleMap.isEmpty()) {
            countryList = null;
            countryNegated = false;
            countryAll = false;
            device1List = null;
            device1Negated = false;
            device1All = false;
            device2List = null;
            device2Negated = false;
            device2All = false;
            minMemory = 512;
            cpuCount = 3;
            rom1Matched = false;
            rom2Matched = false;
            soType = null;
            return;
        }

        String countryVal = ruleMap.get("country");
        if (StringUtils.isNotEmpty(countryVal)) {
            countryNegated = countryVal.startsWith("!");
            // Only the exact value "*" is a wildcard. "!*" sets negation and yields the list
            // ["*"].
            countryAll = isWildcard(countryVal);
            if (!countryAll) {
                countryList = toRuleList(countryVal);
            }
        }

        String device1Val = ruleMap.get("device1");
        if (StringUtils.isNotEmpty(device1Val)) {
            device1Negated = device1Val.startsWith("!");
            device1All = isWildcard(device1Val);
            if (!device1All) {
                device1List = toRuleList(device1Val);
            }
        }

        String device2Val = ruleMap.get("device2");
        if (StringUtils.isNotEmpty(device2Val)) {
            device2Negated = device2Val.startsWith("!");
            device2All = isWildcard(device2Val);
            if (!device2All) {
                device2List = toRuleList(device2Val);
            }
        }

        String memVal = ruleMap.get("mem");
        if (StringUtils.isNotEmpty(memVal)) {
            memVal.trim();
            try {
                minMemory = Integer.parseInt(memVal);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        String rom1Val = ruleMap.get("rom1");
        rom1Matched = StringUtils.isNotEmpty(rom1Val) && isSdkVersionInRange(rom1Val);

        String rom2Val = ruleMap.get("rom2");
        rom2Matched = StringUtils.isNotEmpty(rom2Val) && isSdkVersionInRange(rom2Val);

        soType = ruleMap.get("soType");
        if (!StringUtils.isEmpty(soType)) {
            // Upper-cased with a fixed locale so the result does not depend on the device
            // language; for example, "abc" becomes "ABC".
            soType = soType.toUpperCase(Locale.ENGLISH);
        }

        if (minMemory <= 0) {
            minMemory = 512;
        }

        String cpuVal = ruleMap.get("cy");
        if (StringUtils.isNotEmpty(cpuVal)) {
            cpuVal.trim();
            try {
                cpuCount = Integer.parseInt(cpuVal);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }

        if (cpuCount <= 0) {
            cpuCount = 3;
        }
    }

    public final boolean matchesCountry() {
        if (countryAll) {
            return true;
        }

        // The stored string is split as "key:value" pairs joined by ";"; for example,
        // "cc:IN;lang:en" gives the country code "IN". Pairs without a value are skipped, and a
        // later duplicate key overrides an earlier one.
        String ubiParam = DeviceStore.getStringValue("UBICpParam");
        String countryCode = null;
        if (!StringUtils.isEmpty(ubiParam)) {
            String[] pairs = StringUtils.splitAndTrim(ubiParam, ";");
            Map<String, String> paramMap = new HashMap<>();
            for (String pair : pairs) {
                String[] kv = StringUtils.splitAndTrim(pair, ":");
                if (kv.length > 1) {
                    paramMap.put(kv[0], kv[1]);
                }
            }
            countryCode = paramMap.get("cc");
        }

        // A missing country code or an empty list gives false even for a negated rule. For
        // example, "!US" with no "cc" entry does not match.
        if (StringUtils.isEmpty(countryCode) || countryList == null || countryList.isEmpty()) {
            return false;
        }

        boolean contains = countryList.contains(countryCode);
        return countryNegated ? !contains : contains;
    }

    private static Map<String, String> parseRuleMap(String ruleStr) {
        if (StringUtils.isEmpty(ruleStr)) {
            return null;
        }

        // Entries are separated by "||", and each must split on ":" into exactly two parts or it
        // is dropped. For example, "country:IN,US||mem:1024" gives country=IN,US and mem=1024,
        // while a value containing ":" is lost. A repeated key keeps its last value.
        String[] entries = StringUtils.splitAndTrim(ruleStr, "\\|\\|");
        Map<String, String> result = new HashMap<>();
        for (String entry : entries) {
            if (StringUtils.isEmpty(entry)) {
                continue;
            }
            String[] kv = StringUtils.splitAndTrim(entry, ":");
            if (kv.length == 2) {
                result.put(kv[0], kv[1]);
            }
        }
        return result;
    }

    private static boolean isWildcard(String value) {
        return value.length() == 1 && value.startsWith("*");
    }

    private static List toRuleList(String value) {
        // A leading "!" is stripped before splitting on commas, so "!IN,US" yields [IN, US].
        String content = value.startsWith("!") ? value.substring(1) : value;
        String[] parts = StringUtils.splitAndTrim(content, ",");
        return Arrays.asList(parts);
    }

    // Rule "low,v1,...,high" (ascending) matches SDK levels below low, equal to a middle entry, or above high.
    private static boolean isSdkVersionInRange(String rule) {
        // A leading comma means no lower bound and a trailing comma means no upper bound; for
        // example, ",21," becomes MIN,21,MAX and matches only SDK 21. With "19,21,23,25", SDK 18,
        // 21 and 26 match, while 19, 22 and 25 do not. Fewer than three entries, a non-integer, or
        // a descending pair rejects the rule.
        if (rule.startsWith(",")) {
            rule = Integer.MIN_VALUE + rule;
        }
        if (rule.endsWith(",")) {
            rule = rule + Integer.MAX_VALUE;
        }
        String[] parts = StringUtils.splitAndTrim(rule, ",");
        if (parts.length < 3) {
            return false;
        }
        int[] versions = new int[parts.length];
        for (int i = 0; i < versions.length; i++) {
            String part = parts[i].trim();
            try {
                versions[i] = Integer.parseInt(part);
                if (i > 0 && versions[i] < versions[i - 1]) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < versions[0]) {
            return true;
        }
        for (int i = 1; i < versions.length - 1; i++) {
            if (sdkInt == versions[i]) {
                return true;
            }
        }
        if (sdkInt > versions[versions.length - 1]) {
            return true;
        }
        return false;
    }
}
