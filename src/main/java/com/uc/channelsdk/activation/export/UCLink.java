package com.uc.channelsdk.activation.export;

import java.util.HashMap;

/**
 * A deep link into the app ("uclink://..."), as UCLinkParser reads it: the source app and
 * channel, the action to run with its parameters, and whether a back label to the source app is
 * shown.
 */
public class UCLink {
    /** The action of a link: its name and the remaining query parameters. */
    public static class Action {
        public String actionName;
        public HashMap params = new HashMap();

        public String getParam(String key) {
            return (String) params.get(key);
        }
    }

    public String path;
    public Action actionInfo;
    public String sourcePackage;
    public String sourceChannel;
    /** The label of the back view (src_desc). */
    public String sourceAppName;
    /** The activity of the source app to return to (src_page). */
    public String returnActivity;
    public boolean showBackView;
    /** 0 when the link came in an intent, 1 when the activation server handed it out. */
    public int source;

    @Override
    public String toString() {
        return "UCLink{path=" + path + ", action=" + (actionInfo == null ? null : actionInfo.actionName)
                + ", src_pkg=" + sourcePackage + ", src_ch=" + sourceChannel + ", source=" + source + "}";
    }
}
