/*
 * Serves a 404 for /missing.png from a local HttpServer and asks ImageLoaderWrapper to load it.
 * waitFor then polls until the Recorder listener reports either a bitmap or a failure. The test
 * passes only when a failure reason arrives and no bitmap does. The wait is bounded by
 * RunningApp.WAIT_MILLIS and pumps the main looper, so callbacks posted there are delivered.
 */
package com.uc.base.imageloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.sun.net.httpserver.HttpServer;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.net.InetSocketAddress;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The image loader's failure rule (its job from the app's start, a picture drawn from its address,
 * is the lock-screen poster of PushDisplayJobTest): through ImageLoaderWrapper (Universal-Image-Loader
 * with the app's composite decoder) a missing image reaches the listener as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoadFailureTest {

    private HttpServer mServer;
    private String mBaseUrl;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; mBaseUrl is built after start from the port
        // actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/missing.png", exchange -> {
            // Length -1 sends the 404 with no body, so the loader gets no image bytes to decode.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** Records the outcome of one load. */
    static final class Recorder extends ImageLoaderWrapper.EmptyListener {
        Bitmap bitmap;
        FailReason failure;
        /**
         * Both callbacks set this, so waitFor stops on success and failure alike.
         */
        boolean done;

        @Override
        public void onLoadingComplete(String uri, Bitmap loaded, ImageLoaderWrapper wrapper) {
            bitmap = loaded;
            done = true;
        }

        @Override
        public void onLoadingFail(String uri, FailReason reason, ImageLoaderWrapper wrapper) {
            failure = reason;
            done = true;
        }
    }

    private static void waitFor(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (!recorder.done && System.currentTimeMillis() < end) {
            // Robolectric runs main-looper work only when the looper is idled, so callbacks posted
            // there need this to arrive before the deadline.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void missingImageReachesListenerAsFailure() throws Exception {
        Recorder recorder = new Recorder();
        new ImageLoaderWrapper().loadImage(mBaseUrl + "/missing.png", recorder);
        waitFor(recorder);

        // Checked first, so a timeout shows up as not done rather than as a missing failure.
        assertTrue(recorder.done);
        assertNull(recorder.bitmap);
        assertNotNull(recorder.failure);
    }
}
