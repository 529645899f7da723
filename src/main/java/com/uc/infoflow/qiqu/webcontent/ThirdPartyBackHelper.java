/*
 * Turns the back URL given by a third-party launch into a BackAction saying where the back key
 * should lead: a chosen feed channel, the calling app, or nowhere.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;

public final class ThirdPartyBackHelper {
    /**
     * Returns null for a null URL, an empty btifl value, or a URL with neither marker; btifl wins
     * when both appear. Examples: btifl=channel gives channel 100, btifl=205 gives channel 205, a
     * value parsing to 0 or below keeps doNothing, and openucnewsfrom=someapp gives
     * backToCallerApp with caller name someapp.
     */
    public static BackAction parseBackAction(String backUrl) {
        if (backUrl == null) {
            return null;
        }
        BackAction backAction = new BackAction(BackToAction.doNothing);
        if (backUrl.contains("btifl")) {
            String btifl = URLUtil.getParamFromUrl(backUrl, "btifl");
            if (StringUtils.isEmpty(btifl)) {
                return null;
            }
            if ("channel".equals(btifl)) {
                backAction.action = BackToAction.backToAssignChannel;
                backAction.channelId = 100;
            } else {
                long channelId = StringUtils.parseLong(btifl);
                if (channelId > 0) {
                    backAction.action = BackToAction.backToAssignChannel;
                    backAction.channelId = channelId;
                }
            }
        } else if (backUrl.contains("openucnewsfrom")) {
            String callerAppName = URLUtil.getParamFromUrl(backUrl, "openucnewsfrom");
            backAction.action = BackToAction.backToCallerApp;
            backAction.callerAppName = callerAppName;
        } else {
            return null;
        }
        return backAction;
    }

    public enum BackToAction {
        doNothing,
        backToAssignChannel,
        backToCallerApp;
    }

    public static final class BackAction {
        public BackToAction action;
        public String callerAppName;
        long channelId;

        public BackAction(BackToAction action) {
            this.action = action;
        }
    }
}
