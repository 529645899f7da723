/*
 * Contract for a manager object, extending InvokeObject, whose init takes an Android Context, an
 * InitConfig and a ValueCallback, and whose createApp returns WeexApp instances; the remaining
 * calls cover event emission, debug-bundle switching, app updates, JS heap snapshots, idle hints,
 * image and bundle-manifest settings, and RecyclerView checks on child views.
 */
package com.uc.weex.internal.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.weex.InitConfig;
import com.uc.weex.InvokeObject;
import com.uc.weex.WeexApp;

import java.util.HashMap;

public interface IWeexManager  extends InvokeObject {

    void init(Context context, InitConfig config, ValueCallback callback);

    Handler getmWeexConfigHandler();

    String getVersion();

    WeexApp createApp();

    void emit(String type, String key);

    void emit(String key, HashMap data);

    boolean switchDebugModel(String debugBundleUrl);

    void updateApps();

    void takeJSHeapSnapshot(String filePath);

    void notifyIdle(int delay);

    String[] getAppJsPathDigest(String appName ,boolean backup);

    void setImageMode(int mode, String bgUrl);

    void addBundleManifest(String host, boolean zip);

    boolean loadNetworkImage();

    View getChildViewHolderItemView(View child, View viewHolder);

    boolean instanceofRecyclerView(View view);
}
