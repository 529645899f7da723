/*
 * Turns a uclink-scheme Uri into a UCLink. It strips an optional configured path prefix from the
 * path. It copies six known query keys into link fields and puts every other query key into the
 * action's parameters. A null Uri or any other scheme gives null.
 */
package com.uc.channelsdk.activation.util;

import android.net.Uri;

import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.base.business.BusinessContext;
import com.uc.channelsdk.base.util.StringUtils2;

import java.util.Iterator;
import java.util.Set;

public final class UCLinkParser {

    public static UCLink parseUCLink(Uri uri) {
        UCLink link = null;
        String path = null;
        if ((uri != null) && ("uclink".equalsIgnoreCase(uri.getScheme()))) {
            link = new UCLink();
            if (uri != null) {
                String uriPath = uri.getPath();
                if (!StringUtils2.isEmpty(uriPath)) {
                    // strip the configured path prefix, if any
                    String pathPrefix = BusinessContext.ContextInfo.getInstance().pathPrefix;
                    // The prefix must match a whole path segment. With prefix "app", "/app/open"
                    // becomes "/open" and "/app" becomes "", but "/application" is kept unchanged.
                    if (!StringUtils2.isEmpty(pathPrefix)) {
                        String prefix = "/" + pathPrefix;
                        if (uriPath.equals(prefix) || uriPath.startsWith(prefix + "/")) {
                            path = uriPath.substring(prefix.length());
                        } else {
                            path = uriPath;
                        }
                    } else {
                        path = uriPath;
                    }
                }
            }
            // The path stays null when the Uri has no path.
            link.path = path;
            UCLink.Action act = new UCLink.Action();
            link.actionInfo = act;

            Set<String> names = uri.getQueryParameterNames();
            Iterator<String> iterator = names.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!StringUtils2.isEmpty(key)) {
                    if ("src_ch".equalsIgnoreCase(key)) {
                        link.sourceChannel = uri.getQueryParameter("src_ch");
                    } else if ("action".equalsIgnoreCase(key)) {
                        act.actionName = uri.getQueryParameter("action");
                    } else if ("src_pkg".equalsIgnoreCase(key)) {
                        link.sourcePackage = uri.getQueryParameter("src_pkg");
                    } else if ("show_back".equalsIgnoreCase(key)) {
                        // Only the value "1", in any case, turns the back view on. Anything else,
                        // including a missing value, turns it off.
                        link.showBackView = "1".equalsIgnoreCase(uri.getQueryParameter("show_back"));
                    } else if ("src_page".equalsIgnoreCase(key)) {
                        link.returnActivity = uri.getQueryParameter("src_page");
                    } else if ("src_desc".equalsIgnoreCase(key)) {
                        link.sourceAppName = uri.getQueryParameter("src_desc");
                    } else {
                        // Unknown keys keep the first value that getQueryParameter returns, so
                        // repeated keys lose their later values.
                        String value = uri.getQueryParameter(key);
                        act.params.put(key, value);
                    }
                }
            }
        }
        return link;
    }
}
