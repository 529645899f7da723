package com.uc.base.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The download service's retry rule (the download job itself, from the app's start, is the upgrade's
 * apk in UpgradeCheckJobTest): bound through DownloadManagerServiceProxy as the application start
 * does, a task whose file the server lacks is held for a retry and its group's client told so. A
 * task's cookie survives the parcel that carries it to the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DownloadRetryTest {
    private HttpServer mServer;

    /** The group's client as the app writes it: it records each state it is told of. */
    static final class Recorder extends IDownloadClient.Stub {
        final List<Byte> states = new ArrayList<Byte>();

        @Override
        public void updateCreateTaskEvent(int group, int event, DownloadTaskInfo taskInfo) {
        }

        @Override
        public synchronized void updateObserver(int state, DownloadTaskInfo taskInfo) {
            states.add((byte) state);
        }

        /** Whether a state other than the given one came after the first count states. */
        synchronized boolean sawAfter(int count, byte other) {
            for (int i = count; i < states.size(); i++) {
                if (states.get(i) != other) {
                    return true;
                }
            }
            return false;
        }
    }

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void fileTheServerLacksIsHeldForARetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        IBinder binder = Robolectric.setupService(DownloadService.class)
                .onBind(new Intent(app, DownloadService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), binder);

        DownloadManagerServiceProxy proxy = DownloadManagerServiceProxy.getInstance();
        Recorder client = new Recorder();
        proxy.registerClient(10, client);
        proxy.init(app);
        shadowOf(Looper.getMainLooper()).idle();

        File dir = new File(app.getFilesDir(), "downloads");
        // The device's storage: Robolectric reports no free space unless told.
        ShadowStatFs.registerStats(dir.getPath() + "/", 100000, 100000, 100000);
        // The file is held for a retry (state 102) with the HTTP status as its error.
        DownloadTaskInfo missing = new DownloadTaskInfo();
        missing.url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/gone.bin";
        missing.originUrl = missing.url;
        missing.filePath = dir.getPath() + "/";
        missing.fileName = "gone.bin";
        missing.source = 10;
        int before = client.states.size();
        proxy.submitTask(missing);
        long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (!client.sawAfter(before, (byte) 100) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(client.sawAfter(before, (byte) 100));
        assertEquals(Byte.valueOf((byte) 102), client.states.get(client.states.size() - 1));
        DownloadTaskInfo held = null;
        for (DownloadTaskInfo task : proxy.getAllTasks()) {
            if ("gone.bin".equals(task.fileName)) {
                held = task;
            }
        }
        assertEquals(404, held.errCode);
    }

    @Test
    public void taskCookieCrossesTheServiceBoundary() {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.url = "http://127.0.0.1/files/a.bin";
        task.cookie = "sid=1";
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("sid=1", ((DownloadTaskInfo) DownloadTaskInfo.CREATOR.createFromParcel(parcel)).cookie);
        parcel.recycle();
    }
}
