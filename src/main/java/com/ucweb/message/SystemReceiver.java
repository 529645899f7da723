/*
 * Receives broadcasts and discards them, since onReceive touches neither the context nor the
 * intent.
 */
package com.ucweb.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemReceiver extends BroadcastReceiver {
	  @Override
	  public void onReceive(Context context, Intent intent){}
}
