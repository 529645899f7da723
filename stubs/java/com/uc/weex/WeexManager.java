// Stand-in for com.uc.weex.WeexManager (UC's Weex page SDK): the engine entry. The stand-in has no
// script engine; it keeps the configuration, the apps it made and the bundle manifests it was
// given, finds downloaded bundles on disk and reports a successful start.
package com.uc.weex;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide Weex engine.
 */
public class WeexManager {
    /** setImageMode mode: no images from the network (saving mobile data). */
    public static final int IMAGE_MODE_NO_NETWORK_IMAGES = 1;
    /** setImageMode mode: images may come from the network. */
    public static final int IMAGE_MODE_NETWORK_IMAGES = 2;

    private static WeexManager sInstance;

    private final List<WeexApp> mApps = new ArrayList<WeexApp>();
    private final Map<String, Boolean> mBundleManifests = new LinkedHashMap<String, Boolean>();
    private Context mContext;
    private InitConfig mConfig;
    private Handler mConfigHandler;
    private int mImageMode = IMAGE_MODE_NETWORK_IMAGES;
    private String mImageModeInfo;
    private int mPendingIdle;

    public static synchronized WeexManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeexManager();
        }
        return sInstance;
    }

    /** Starts the engine; the callback gets Boolean.TRUE on the main thread. */
    public void init(Context context, InitConfig config, final ValueCallback callback) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfig = config;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue(Boolean.TRUE);
                }
            });
        }
    }

    public InitConfig getInitConfig() {
        return mConfig;
    }

    /** Handler of the engine's configuration thread. */
    public synchronized Handler getmWeexConfigHandler() {
        if (mConfigHandler == null) {
            HandlerThread thread = new HandlerThread("WeexConfig");
            thread.start();
            mConfigHandler = new Handler(thread.getLooper());
        }
        return mConfigHandler;
    }

    public String getVersion() {
        return "0.0.0";
    }

    public WeexApp createApp() {
        WeexApp app = new WeexApp();
        synchronized (mApps) {
            mApps.add(app);
        }
        return app;
    }

    /** Sends an event to every page of every app. */
    public void emit(String type, String data) {
        List<WeexApp> apps;
        synchronized (mApps) {
            apps = new ArrayList<WeexApp>(mApps);
        }
        for (WeexApp app : apps) {
            for (WeexPage page : app.getPages()) {
                page.emit(type, data);
            }
        }
    }

    public void emit(String type, HashMap data) {
        emit(type, data == null ? null : data.toString());
    }

    public boolean switchDebugModel(String debugBundleUrl) {
        return false;
    }

    /** Looks for newer bundles; the stand-in downloads none. */
    public void updateApps() {
    }

    public void takeJSHeapSnapshot(String filePath) {
    }

    public void notifyIdle(int operation) {
        mPendingIdle |= operation;
    }

    /**
     * Path and digest of the downloaded bundle of an app, or null when there is none. Bundles live
     * under files/weex/&lt;appName&gt;/main.js (backup: main.js.bak).
     */
    public String[] getAppJsPathDigest(String appName, boolean backup) {
        if (mContext == null || appName == null) {
            return null;
        }
        File bundle = new File(new File(new File(mContext.getFilesDir(), "weex"), appName),
                backup ? "main.js.bak" : "main.js");
        if (!bundle.isFile()) {
            return null;
        }
        return new String[]{bundle.getAbsolutePath(), Long.toHexString(bundle.length() ^ bundle.lastModified())};
    }

    public void setImageMode(int mode, String info) {
        mImageMode = mode;
        mImageModeInfo = info;
    }

    /** Whether pages may load images from the network (not while saving mobile data). */
    public boolean loadNetworkImage() {
        return mImageMode != IMAGE_MODE_NO_NETWORK_IMAGES;
    }

    /** Records a bundle manifest host; zip tells whether its bundles come zipped. */
    public void addBundleManifest(String host, boolean zip) {
        synchronized (mBundleManifests) {
            mBundleManifests.put(host, zip);
        }
    }

    public View getChildViewHolderItemView(View child, View viewHolder) {
        return child;
    }

    public boolean instanceofRecyclerView(View view) {
        return false;
    }
}
