/*
 * Starts a device-info client by posting a setup message that carries the app's build and channel
 * details, then forwards lifecycle events to the same handler as further messages. The initialized
 * flag gates these: onResume, onPause and onDestroy send nothing until init has run. onDestroy
 * clears the flag, so later events are dropped until init is called again.
 */
package com.uc.infoflow.qiqu.business.stats;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.uc.deviceinfo.AcsClient;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;

public final class UbiStats {
    private static boolean initialized = false;

    public static void init() {
        Bundle bundle = new Bundle();
        // Reads the same stored device id that ABTestAssistant uses for grouping.
        bundle.putString("utdid", DeviceStore.getStringValue("UBIUtdId"));
        bundle.putString("fr", "android");
        bundle.putString("ver", "3.0.2.979");
        bundle.putString("bid", ConfigManager.ConfigHolder.getInstance().getConfigString("bid"));
        bundle.putString("pfid", "190");
        bundle.putString("bseq", "170728152022");
        bundle.putString("ch", ConfigManager.ConfigHolder.getInstance().getConfigString("channel"));
        bundle.putString("prd", "UCNewsApp");
        bundle.putString("btype", ConfigManager.ConfigHolder.getInstance().getConfigString("btype"));
        bundle.putString("bmode", ConfigManager.ConfigHolder.getInstance().getConfigString("bmode"));
        bundle.putString("sver", "releaseqiqu");
        Context context = AppContextHolder.getApplicationContext();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = context;
        msg.setData(bundle);
        AcsClient.getHandler().sendMessage(msg);
        // Set right after posting. The handler processes messages in order, so lifecycle messages
        // sent later queue behind the setup message.
        initialized = true;
    }

    public static void onResume() {
        if (initialized) {
            // Each event takes a fresh Message from the pool, because a Message that has been sent
            // must not be reused.
            Message msg = Message.obtain();
            msg.what = 2;
            AcsClient.getHandler().sendMessage(msg);
        }
    }

    public static void onPause() {
        if (initialized) {
            Message msg = Message.obtain();
            msg.what = 3;
            AcsClient.getHandler().sendMessage(msg);
        }
    }

    public static void onDestroy() {
        if (initialized) {
            Message msg = Message.obtain();
            msg.what = 5;
            AcsClient.getHandler().sendMessage(msg);
            // Clearing the flag makes a second onDestroy a no-op.
            initialized = false;
        }
    }
}
