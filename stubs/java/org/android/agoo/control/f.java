// Stand-in for the Agoo push SDK (org.android.agoo.control): AgooFactory, which turns received push
// data into a message for the app.
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Hands push data from a channel to the app's message service named in
 * {@code com.taobao.accs.client.a.dDf}, as Agoo does: extras "id", "body" (the data as UTF-8 text)
 * and "message_source".
 */
public final class f {
    public static final String ACTION_RECEIVE = "org.agoo.android.intent.action.RECEIVE";

    private Context mContext;

    /** Sets up the factory for the context. */
    public void a(Context context, Object notifyManager, Object messageService) {
        mContext = context;
    }

    /** Delivers the data received from the source channel. */
    public void a(byte[] data, String source, Object extra) {
        String service = com.taobao.accs.client.a.dDf;
        if (mContext == null || data == null || service == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setClassName(mContext.getPackageName(), service);
        intent.putExtra("id", UUID.randomUUID().toString());
        intent.putExtra("body", new String(data, Charset.forName("UTF-8")));
        intent.putExtra("message_source", source);
        mContext.startService(intent);
    }
}
