package com.uc.infoflow.qiqu.base.stat;

import com.uc.business.ServerAddressManager;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.app.AppHolder;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The app's side of the stats SDK: supplies the stat fields (StatDataProvider), the account uid
 * and the upload server, the server address StatAddr1 (StatAddr2 for server type 2) of
 * ServerAddressManager, which ServerAddr.ini overrides.
 */
public class InfoFlowWaApplication extends AppHolder.WaApplication {

    private static final long UID_WAIT_MS = 500;

    private final StatDataProvider dataProvider;

    public InfoFlowWaApplication() {
        this.dataProvider = new StatDataProvider(this);
        WaEntry.registerItem(dataProvider);
    }

    public StatDataProvider getDataProvider() {
        return dataProvider;
    }

    /** The signed-in account's uid, or null; waits at most half a second for the account store. */
    public String getAccountUid() {
        String[] result = new String[1];
        Semaphore latch = new Semaphore(0);
        Thread thread = new Thread(new AccountUidFetchTask(this, result, latch), "WaAccountUid");
        thread.setDaemon(true);
        thread.start();
        try {
            latch.tryAcquire(UID_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    @Override
    public String getServerUrl(int serverType) {
        return ServerAddressManager.getInstance().getServerAddr("StatAddr" + serverType);
    }

    /**
     * The variant installed by the application at start: the SDK runs in every process, and only
     * the main process answers the account uid (other processes have no account store).
     */
    public static class ProcessAwareWaApplication extends InfoFlowWaApplication {
        @Override
        public String getAccountUid() {
            return isMainProcess() ? super.getAccountUid() : null;
        }

        private static boolean isMainProcess() {
            android.content.Context context = AppHolder.getContext();
            if (context == null) {
                return true;
            }
            int pid = android.os.Process.myPid();
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            if (am == null || am.getRunningAppProcesses() == null) {
                return true;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
            return true;
        }
    }
}
