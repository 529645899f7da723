package com.uc.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
 * Core job 2: the app binds DownloadService through DownloadManagerServiceProxy (as its
 * application start does), registers a client for a group and submits a task; DownloadCenter
 * fetches the file from a local server into the task's folder and the group's client is told of
 * the task's progress and finish; a file the server lacks is held for a retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DownloadJobTest {
    private HttpServer mServer;
    private final byte[] mBody = new byte[200 * 1024];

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

        synchronized boolean saw(byte state) {
            return states.contains(state);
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
        for (int i = 0; i < mBody.length; i++) {
            mBody[i] = (byte) (i * 31 + 7);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/files/clip.bin", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, mBody.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mBody);
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void submittedTaskIsFetchedAndItsGroupToldOfTheFinish() throws Exception {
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
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/clip.bin";
        info.originUrl = info.url;
        info.filePath = dir.getPath() + "/";
        info.fileName = "clip.bin";
        info.source = 10;
        proxy.submitTask(info);

        long deadline = System.currentTimeMillis() + 20000;
        while (!client.saw((byte) 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the group's client is told the task finished (state 2)", client.saw((byte) 2));
        File file = new File(dir, "clip.bin");
        assertTrue("the file is in the task's folder", file.exists());
        assertArrayEquals(mBody, Files.readAllBytes(file.toPath()));
        assertEquals(1, proxy.getAllTasks().length);

        // A file the server does not have is held for a retry (state 102) with the HTTP status as
        // its error, and the group's client is told so.
        DownloadTaskInfo missing = new DownloadTaskInfo();
        missing.url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/gone.bin";
        missing.originUrl = missing.url;
        missing.filePath = dir.getPath() + "/";
        missing.fileName = "gone.bin";
        missing.source = 10;
        int before = client.states.size();
        proxy.submitTask(missing);
        deadline = System.currentTimeMillis() + 20000;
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
}
