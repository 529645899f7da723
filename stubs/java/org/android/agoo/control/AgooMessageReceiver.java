// Stand-in for the Agoo push SDK (org.android.agoo.control): its receiver of the message broadcast
// (org.agoo.android.intent.action.RECEIVE) that other channels, such as the app's Xiaomi receiver,
// send to reach the Agoo message path.
package org.android.agoo.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a received message broadcast, with its extras, to the app's message service named in
 * {@code com.taobao.accs.client.a.dDf}, as {@link f} does with the data of a channel.
 */
public final class AgooMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String service = com.taobao.accs.client.a.dDf;
        if (service == null || intent == null) {
            return;
        }
        Intent message = new Intent(f.ACTION_RECEIVE);
        message.setClassName(context.getPackageName(), service);
        if (intent.getExtras() != null) {
            message.putExtras(intent.getExtras());
        }
        context.startService(message);
    }
}
