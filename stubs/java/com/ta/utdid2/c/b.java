// Stand-in for the UT device id SDK (com.ta.utdid2.c): AidRequester, which gets an app's aid.
package com.ta.utdid2.c;

import android.content.Context;
import android.net.Uri;

import com.ut.device.AidCallback;

import org.apache.http.client.methods.HttpPost;

import java.util.UUID;

/**
 * Gets aids. There is no aid server behind the stand-in (the request url names the reserved
 * ".invalid" domain and is never sent): the request thread keeps an aid made on this install
 * (the kept one, else a new one) and reports it with code 1001.
 */
public final class b {
    private static volatile b sInstance;

    private final Context mContext;

    private b(Context context) {
        mContext = context;
    }

    public static synchronized b eM(Context context) {
        if (sInstance == null) {
            sInstance = new b(context);
        }
        return sInstance;
    }

    /** The aid request url of the app for this device. */
    public static String m(String appName, String token, String utdid, String aid) {
        return Uri.parse("http://aid.stand-in.invalid/get_aid/").buildUpon()
                .appendQueryParameter("appName", appName)
                .appendQueryParameter("token", token)
                .appendQueryParameter("id", utdid)
                .appendQueryParameter("aid", aid)
                .build().toString();
    }

    /** One aid request, run on its own thread. */
    public class a extends Thread {
        private final HttpPost mPost;
        private final AidCallback mCallback;
        private final String mOldAid;
        private final String mAppName;
        private final String mToken;

        public a(HttpPost post, AidCallback callback, String oldAid, String appName, String token) {
            mPost = post;
            mCallback = callback;
            mOldAid = oldAid;
            mAppName = appName;
            mToken = token;
        }

        @Override
        public void run() {
            String aid = mOldAid != null && mOldAid.length() > 0 ? mOldAid
                    : UUID.randomUUID().toString().replace("-", "");
            c.save(mContext, mAppName, aid);
            if (mCallback != null) {
                mCallback.onAidEventChanged(1001, aid);
            }
        }
    }
}
