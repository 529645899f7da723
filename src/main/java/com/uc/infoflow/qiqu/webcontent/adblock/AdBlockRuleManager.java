/*
 * Receives rule updates for two ad-block items and routes each one by the web core type. A new
 * value for the plain item is parsed, and applyRules hands its body text to the core as a global
 * setting. The core-specific item is compiled into the shared patterns list only when the core
 * type is 2. Both paths fall back to stored data when the event has no payload. Saving and
 * clearing run as posted tasks, not inline.
 */
package com.uc.infoflow.qiqu.webcontent.adblock;

import com.uc.base.util.string.StringUtils;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.model.TextContentData;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UsDataStore;
import com.uc.business.us.UsItemSerializer;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.extension.UCSettings;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class AdBlockRuleManager implements IUsItemChangeListener {
    /**
     * Holds compiled Pattern objects, one per line of the last core-specific black list, and each
     * accepted update clears it before refilling it.
     */
    public ArrayList patterns;
    private final String ruleKey;
    private static AdBlockRuleManager instance;

    private AdBlockRuleManager() {
        ruleKey = "adblock_app_rule";
        patterns = new ArrayList(1);
    }

    /**
     * The instance is created on the first call, and every later call returns that same instance.
     */
    public static AdBlockRuleManager getInstance() {
        if (instance == null) {
            instance = new AdBlockRuleManager();
        }
        return instance;
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent event) {
        if (event != null && ("adblock_app_rule".equalsIgnoreCase(event.getItemName()) || "adblock_app_rule_android_core".equalsIgnoreCase(event.getItemName()))) {
            String str = event.getItemName();
            // When the data version is the all-zero string, only a clear task is posted, and the
            // payload is neither parsed nor applied.
            if ("00000000".equals(event.getDataVersion())) {
                ThreadManager.post(0, new AdblockClearTask(this, str));
                return;
            }
            byte[] data = UsItemSerializer.extractData(event);
            // The save is posted to another thread, so the rules below are applied from the event
            // data whether or not the write has finished.
            if (event.persistMode == 1) {
                ThreadManager.post(0, new AdblockWriteTask(this, str, data));
            }
            if ("adblock_app_rule".equalsIgnoreCase(event.getItemName())) {
                applyRules(data);
            } else if (WebCoreController.getCoreType() == 2) {
                // A null payload falls back to the copy last stored under the core-specific item
                // name.
                byte[] ruleData = data == null ? UsDataStore.loadData("adblock_app_rule_android_core") : data;
                if (ruleData != null) {
                    TextContentData content = new TextContentData();
                    UsItemSerializer.parseInto(ruleData, content);
                    if (!StringUtils.isEmpty(content.getContent())) {
                        String bodyContentFromXHTML2 = StringUtils.getBodyContentFromXHTML2(content.getContent());
                        if (!StringUtils.isEmpty(bodyContentFromXHTML2)) {
                            // Each line between the black-list and alert-list markers is a pattern
                            String blackList = bodyContentFromXHTML2.substring(bodyContentFromXHTML2.indexOf("<<<<<blackList>>>>>") + "<<<<<blackList>>>>>".length());
                            String[] lines = blackList.substring(0, blackList.indexOf("<<<<<alertList>>>>>")).split("\n");
                            // The list is cleared before compiling, so a line that fails
                            // Pattern.compile throws PatternSyntaxException and leaves only the
                            // lines compiled before it.
                            this.patterns.clear();
                            for (String compile : lines) {
                                this.patterns.add(Pattern.compile(compile));
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean applyRules(byte[] bytes) {
        boolean applied = false;
        // Returns true only when the core type is not 2 and the parsed content is non-empty;
        // otherwise nothing is set and the result is false.
        if (WebCoreController.getCoreType() != 2) {
            byte[] ruleData = bytes == null ? UsDataStore.loadData("adblock_app_rule") : bytes;
            if (ruleData != null) {
                TextContentData content = new TextContentData();
                UsItemSerializer.parseInto(ruleData, content);
                if (!StringUtils.isEmpty(content.getContent())) {
                    String bodyContentFromXHTML2 = StringUtils.getBodyContentFromXHTML2(content.getContent());
                    // The whole body text is stored unsplit as the core's global string value
                    // under the same item name.
                    UCSettings.setGlobalStringValue("adblock_app_rule", bodyContentFromXHTML2);
                    applied = true;
                }
            }
        }
        return applied;
    }
}
