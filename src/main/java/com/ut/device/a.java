/*
 * Offers two static calls: eG forwards the context to e.eG, and a resolves an aid for an app name
 * and token. It answers through AidCallback.onAidEventChanged with code 1001, 1002 or 1003, or
 * else sends an HTTP POST whose handling, callback included, is left to an inner object of the
 * requester that it starts.
 */
package com.ut.device;

import android.content.Context;

import com.ta.utdid2.a.a.c;
import com.ta.utdid2.a.a.d;
import com.ta.utdid2.a.a.i;
import com.ta.utdid2.device.e;
import com.ta.utdid2.c.b;

import org.apache.http.client.methods.HttpPost;

public class a {
    public static String eG(Context context) {
        return e.eG(context);
    }

    public static void a(String appName, String token, Context context, AidCallback callback) {
        com.ta.utdid2.c.a aidManager = com.ta.utdid2.c.a.eL(context);
        String deviceId = e.eG(context);
        // Code 1002 with an empty aid is sent when the manager holds no context or when c.isEmpty
        // is true for appName or token.
        if (aidManager.mContext != null && !c.isEmpty(appName) && !c.isEmpty(token)) {
            String aid = com.ta.utdid2.c.c.p(aidManager.mContext, appName, token);
            // The aid from c.p is returned as 1001, with no request, when it is non-empty and d.aY
            // accepts the value c.q gives for the same app name and token.
            if (!c.isEmpty(aid) && d.aY(com.ta.utdid2.c.c.q(aidManager.mContext, appName, token))) {
                callback.onAidEventChanged(1001, aid);
            } else if (com.ta.utdid2.a.a.a.eH(aidManager.mContext)) {
                b requester = b.eM(aidManager.mContext);
                String url = b.m(appName, token, deviceId, aid);
                if (i.fiP) {
                    StringBuilder logBuilder = new StringBuilder("url:");
                    logBuilder.append(url).append("; len:").append(url.length());
                }

                HttpPost post = new HttpPost(url);
                // The POST targets the URL that b.m builds from appName, token, deviceId and aid;
                // on this path the method itself calls no callback and leaves that to the started
                // object.
                requester.new a(post, callback, aid, appName, token).start();
            } else {
                callback.onAidEventChanged(1003, aid);
            }
        } else {
            StringBuilder logBuilder = new StringBuilder("mContext:");
            logBuilder.append(aidManager.mContext).append("; callback:").append(callback).append("; has appName:").append(!c.isEmpty(appName)).append("; has token:").append(!c.isEmpty(token));
            callback.onAidEventChanged(1002, "");
        }
    }
}
