/*
 * Fronts a sync SDK that lives in a separately loaded module and exposes the same ICloudSyncSdk
 * interface. loadSdk asks DexLoader for the module. ModuleLoadListener then creates the SDK by
 * reflection through createSdk, initializes it with buildConfiguration and posts a
 * SyncTicketRefreshTask. Until sdk is set, registerProcessor and startSync do nothing and
 * getLastSuccessSyncTime returns 0, so callers need loadSdk first. The nested SdkPlatformDelegate
 * gives the SDK encryption, identifiers, the server address, the user ticket and HTTP transport.
 */
package com.uc.base.cloudsync;

import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsDataStore;
import com.uc.framework.aerie.DexLoader;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.model.DeviceStore;
import com.uc.syncapi.init.SyncConfiguration;
import com.uc.syncapi.init.SyncDebugParams;
import com.uc.syncapi.init.SyncPlatformDelegate;
import com.uc.syncapi.main.CloudSyncRequestCallback;
import com.uc.syncapi.main.ICloudSyncSdk;
import com.uc.syncapi.main.SyncStatusListener;
import com.uc.syncapi.processor.SyncContentProcessor;
import com.uc.syncapi.processor.SyncReservoirProcessor;
import com.uc.base.util.assistant.UCAssert;
import com.uc.util.base.thread.ThreadManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CloudSyncManager implements ICloudSyncSdk {
    /**
     * Set while a module load is pending so repeated loadSdk calls do not start another;
     * ModuleLoadListener clears it through resetLoading after a load reports back.
     */
    volatile boolean loading;
    /**
     * Null until ModuleLoadListener stores the reflected instance; the forwarding methods here
     * check it first.
     */
    ICloudSyncSdk sdk;

    private CloudSyncManager() {
        loading = false;
    }

    CloudSyncManager(byte ignored) {
        this();
    }

    static SyncConfiguration buildConfiguration(CloudSyncManager manager) {
        // SDK logging off, platform id "190", the application context and DeviceStore preferences,
        // and a new platform delegate bound to this manager.
        SyncDebugParams params = new SyncDebugParams.Builder().enableLog(false).build();
        return new SyncConfiguration.Builder().setAppVersion("3.0.2.979-170728152022")
                .setApplicationContext(AppContextHolder.getApplicationContext()).setPlatformId("190")
                .setSharedPreferences(DeviceStore.getSharedPreferences()).setSyncDebugParams(params)
                .setSyncPlatformDelegate(manager.new SdkPlatformDelegate((byte) 0)).build();
    }

    static void postTicketRefresh(CloudSyncManager manager) {
        ThreadManager.post(2, new SyncTicketRefreshTask(manager));
    }

    /**
     * Always returns false; the result carries no information.
     */
    static boolean resetLoading(CloudSyncManager manager) {
        manager.loading = false;
        return false;
    }

    public static CloudSyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing; the SDK is initialized by ModuleLoadListener, not through this manager.
     */
    public final void init(SyncConfiguration syncConfiguration) {
    }

    public final void registerProcessor(int syncType, SyncContentProcessor contentProc, SyncReservoirProcessor reservoirProc) {
        if (isSdkReady()) {
            sdk.registerProcessor(syncType, contentProc, reservoirProc);
        }
    }

    public final void startSync(int syncType, SyncStatusListener syncListener) {
        if (isSdkReady()) {
            // On the main looper the SDK is called directly; from any other thread the call is
            // wrapped in a SyncStartTask and posted through ThreadManager.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sdk.startSync(syncType, syncListener);
            } else {
                ThreadManager.post(2, new SyncStartTask(this, syncType, syncListener));
            }
        }
    }

    public final long getLastSuccessSyncTime(int syncType) {
        if (isSdkReady()) {
            return sdk.getLastSuccessSyncTime(syncType);
        } else {
            return 0;
        }
    }

    /**
     * Account changes reach the SDK through AccountStateListener, so these overrides stay empty.
     */
    public final void onAccountLogin() {
    }

    public final void onAccountLogout() {
    }

    public final boolean isSdkReady() {
        return sdk != null;
    }

    public final void loadSdk() {
        if (!isSdkReady() && !loading) {
            loading = true;
            DexLoader.loadModule(DexLoader.MODULE.CLOUDSYNC, new ModuleLoadListener(this));
        }
    }

    static ICloudSyncSdk createSdk() {
        try {
            // Loads the SDK class by name through the application class loader and calls its
            // static getInstance. Each of the four caught reflection failures goes to
            // ExceptionHandler and yields null.
            Method method = AppContextHolder.getApplicationContext().getClassLoader().loadClass("com.uc.sync.main.CloudSyncSdk").getMethod("getInstance", new Class[0]);
            method.setAccessible(true);
            return (ICloudSyncSdk) method.invoke(null, new Object[0]);
        } catch (ClassNotFoundException e) {
            ExceptionHandler.processHarmlessException(e);
        } catch (IllegalAccessException e2) {
            ExceptionHandler.processHarmlessException(e2);
        } catch (NoSuchMethodException e3) {
            ExceptionHandler.processHarmlessException(e3);
        } catch (InvocationTargetException e4) {
            ExceptionHandler.processHarmlessException(e4);
        }
        return null;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        static final CloudSyncManager INSTANCE = new CloudSyncManager((byte) 0);
    }

    private final class SdkPlatformDelegate implements SyncPlatformDelegate {
        private SdkPlatformDelegate() {
        }

        SdkPlatformDelegate(byte ignored) {
            this();
        }

        public final byte[] encode(byte[] data) {
            return EncryptHelper.encrypt(data);
        }

        public final byte[] decode(byte[] data) {
            return EncryptHelper.decrypt(data);
        }

        public final String getSn() {
            return UsDataStore.getInstance().getData("sn");
        }

        public final String getServerUrl() {
            return UcParamService.getInstance().getUcParam("cloud_server");
        }

        /**
         * Encryption type reported to the SDK; the bytes themselves pass through EncryptHelper in
         * encode and decode.
         */
        public final byte getEncType() {
            return 2;
        }

        public final String getUserTicket() {
            AccountInfo info = AccountManager2.getInstance().getAccount(false);
            // With no account, an empty ticket is returned instead of null.
            return info != null ? info.serviceTicket : "";
        }

        public final void onEvent(String funcType, String detailType, String... params) {
        }

        /**
         * Sends body as a POST to url, with a 30 s connect timeout and a 60 s socket timeout. A
         * null callback or body, or an empty url, fails the assertions before anything is sent.
         */
        public final void postAsync(String url, byte[] body, Looper looper, CloudSyncRequestCallback callback) {
            CloudSyncRequestCallback oRequestCallback = callback;
            UCAssert.mustOk(oRequestCallback != null);
            UCAssert.mustOk(body != null);
            UCAssert.mustOk(!TextUtils.isEmpty(url));
            // Each call gets its own listener, so responses are delivered to that call's callback.
            SyncHttpListener requestListener = new SyncHttpListener();
            requestListener.callback = oRequestCallback;
            RequestTask task = new RequestTask(requestListener, looper);
            task.setConnectionTimeout(30000);
            task.setSocketTimeout(60000);
            IRequest request = task.createRequest(url);
            request.setMethod("POST");
            request.setBodyProvider(body);
            task.sendRequest(request);
        }
    }
}
