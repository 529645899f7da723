/*
 * Runs the scanner end to end on Robolectric. The running app's personal window starts
 * CaptureActivity for a result, and startScanning waits for the camera and then starts the decode
 * thread. qrFrame paints a QR code made by ZXing into an NV21 preview frame, which the shadow
 * camera hands to the preview callback. Two tests carry the scan's result intent back into the
 * app's activity and check what it opens or fetches. The other two send a Result straight to the
 * worker's decode handler and check what CaptureActivity returns or shows. The worker, the camera
 * manager's camera and the gauge fields are reached by reflection.
 */
package com.uc.external.barcode.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.uc.external.barcode.BarcodeFormat;
import com.uc.external.barcode.Result;
import com.uc.external.barcode.client.android.camera.DefaultCameraManager;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.barcode.CaptureActivity;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The scan action of the app's personal window starts CaptureActivity for request 5; the camera opens and
 * the decode thread runs; a QR code of a link in the camera's preview is decoded and read (ZXing),
 * the link goes back to InfoFlowActivity, which opens its sclinfo target.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanJobTest {

    @Test
    public void scannedSclInfoLinkOpensInTheApp() throws Exception {
        RunningApp app = RunningApp.start();
        final List<String> opened = new ArrayList<String>();
        // Records the url of each MSG_OPEN_URL message the app dispatches. The final assert reads
        // only the last one.
        app.dispatcher().addHandler(new MsgDispatcher.IMessageHandler() {
            @Override
            public ArrayList messages() {
                ArrayList ids = new ArrayList();
                ids.add(MessageIds.MSG_OPEN_URL);
                return ids;
            }

            @Override
            public void handleMessage(Message msg) {
                opened.add(((WindowLoadParams) msg.obj).url);
            }

            @Override
            public Object handleMessageSync(Message msg) {
                return null;
            }
        });
        ActivityController<CaptureActivity> capture = null;
        try {
            // The personal centre's scan button, at the top right of its header, opposite the back button.
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            // The click on the title view's user icon must have made the personal window the
            // current one.
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);
            List<Button> buttons = new ArrayList<Button>();
            RunningApp.collect(personal, Button.class, buttons);
            // Of all Buttons in the personal window, the one whose right edge lies furthest right
            // is taken as the scan button. Only a strictly larger right edge replaces the pick, so
            // a tie keeps the earlier button.
            Button scan = buttons.get(0);
            for (Button button : buttons) {
                scan = button.getRight() > scan.getRight() ? button : scan;
            }
            assertTrue(scan.isShown());
            scan.performClick();
            app.idle();
            // Robolectric only records startActivityForResult. The intent is therefore taken from
            // the shadow, and CaptureActivity is built from it by hand.
            ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
            assertEquals(5, started.requestCode);
            assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

            // setup() takes the activity through create, start, postCreate, resume and visible.
            capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
            CaptureActivityWorker worker = startScanning(capture.get());

            // The camera sees a QR code of the link: its preview frame goes through the decoder.
            Camera camera = cameraOf(worker);
            // The frame is built at the camera's preview size, because the decoder reads it as a
            // frame of that width and height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowOf(camera).invokePreviewCallback(
                    qrFrame("http://127.0.0.1/a?x=1&sclinfo=3%3A17%3Ab%3A0", size.width, size.height));
            ShadowActivity shadowCapture = shadowOf(capture.get());
            // Idles the main looper every 20 ms until CaptureActivity sets a result intent or
            // RunningApp.WAIT_MILLIS pass.
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; shadowCapture.getResultIntent() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Activity.RESULT_OK, shadowCapture.getResultCode());
            Intent result = shadowCapture.getResultIntent();
            assertEquals(2, result.getIntExtra("barcode_result_type", 0));
            // Hands the result to the app's activity with the intent it started. Robolectric does
            // not deliver activity results by itself.
            shadowOf(app.activity).receiveResult(started.intent, shadowCapture.getResultCode(), result);
            app.idle();
            // The last opened url is the one checked, so urls opened earlier during start do not
            // matter.
            assertEquals("sclinfo=3:17:b:0", opened.get(opened.size() - 1));
        } finally {
            if (capture != null) {
                // Runs the capture activity's remaining lifecycle, so it is not left resumed when
                // the app stops.
                capture.pause().stop().destroy();
            }
            app.stop();
        }
    }

    /** A scanned "infoflow:" code is a feed address: the home feed asks for it (commandId264, MSG_ARTICLE_VERSION_UPDATE). */
    @Test
    public void scannedInfoflowCodeLoadsItsFeedAddress() throws Exception {
        // Copy-on-write, because the feed server's handler thread adds entries while the test
        // thread reads them.
        final List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
        com.sun.net.httpserver.HttpServer feed = null;
        RunningApp app = RunningApp.start();
        ActivityController<CaptureActivity> capture = null;
        try {
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            ((AccountPersonalWindow) app.core().adManager.getCurrentWindow()).handleAction(266, null, null);
            app.idle();
            ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
            capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
            CaptureActivityWorker worker = startScanning(capture.get());
            Camera camera = cameraOf(worker);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The code holds the feed server's port, and a few ports give a code that the decoder cannot find in
            // its frame: the feed server takes another port then.
            byte[] frame = null;
            // Each try binds a new server to a free port (port 0) and encodes that port into the
            // code. The loop ends at the first frame ZXing can read, and the assert fails it at
            // the tenth try. For example, if the first port gives an unreadable frame, that server
            // is stopped and a second one is created.
            for (int tries = 0; frame == null || !readable(frame, size.width, size.height); tries++) {
                assertTrue("a port whose code is read", tries < 10);
                if (feed != null) {
                    feed.stop(0);
                }
                feed = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
                frame = qrFrame("infoflow:http://127.0.0.1:" + feed.getAddress().getPort() + "/test/feed?v=2", size.width, size.height);
            }
            // The handler is added and the server started only after a readable port is chosen, so
            // the servers dropped in the loop never serve anything.
            feed.createContext("/", exchange -> {
                asked.add(exchange.getRequestURI().toString());
                // A status-0 answer with an empty article list is enough here. The test checks
                // only the path and query that were requested.
                byte[] body = "{\"status\":0,\"data\":{\"articles\":[]}}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            feed.start();
            shadowOf(camera).invokePreviewCallback(frame);
            ShadowActivity shadowCapture = shadowOf(capture.get());
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; shadowCapture.getResultIntent() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("the scan's result", shadowCapture.getResultIntent());
            shadowOf(app.activity).receiveResult(started.intent, shadowCapture.getResultCode(), shadowCapture.getResultIntent());
            // Waits until the feed server has recorded a request. The first request must be
            // exactly the code's path and query.
            app.waitFor(() -> !asked.isEmpty());
            assertEquals("/test/feed?v=2", asked.get(0));
        } finally {
            if (capture != null) {
                capture.pause().stop().destroy();
            }
            app.stop();
            // feed is still null if the test failed before the port loop created a server.
            if (feed != null) {
                feed.stop(0);
            }
        }
    }

    /** A 1D barcode's number (CODE-128) comes back as the barcode search link with its signature. */
    @Test
    public void oneDimensionalBarcodeReturnsSearchLink() throws Exception {
        RunningApp app = RunningApp.start();
        // Built with no intent, because this test needs only the worker's decoding and not the
        // personal window.
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        try {
            CaptureActivityWorker worker = startScanning(capture.get());
            // Sends a Result straight to the worker's decodeHandler with this message code,
            // skipping the camera and ZXing. Idling the main looper then lets any callback posted
            // to it run before the asserts.
            Message.obtain(worker.decodeHandler, -838860783,
                    new Result("6901234567892", null, null, BarcodeFormat.CODE_128)).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity shadowCapture = shadowOf(capture.get());
            assertEquals(Activity.RESULT_OK, shadowCapture.getResultCode());
            String uri = shadowCapture.getResultIntent().getStringExtra("barcode_result_string_uri");
            // The link carries the number as q, followed by a p parameter. Only p's length of 32
            // characters is checked, not its content.
            String prefix = "http://m.sm.cn/api/barcode_search_security.php?q=6901234567892&p=";
            assertTrue(uri, uri.startsWith(prefix));
            assertEquals(32, uri.length() - prefix.length());
        } finally {
            capture.pause().stop().destroy();
            app.stop();
        }
    }

    /** A plain text is not handed back: the scan screen shows it, and its copy button closes the scan. */
    @Test
    public void plainTextIsShownAndCopied() throws Exception {
        RunningApp app = RunningApp.start();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        try {
            CaptureActivityWorker worker = startScanning(capture.get());
            Message.obtain(worker.decodeHandler, -838860783,
                    new Result("just some words", null, null, BarcodeFormat.QR_CODE)).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();

            TextView contents = (TextView) capture.get().findViewById(R.id.contents_text_view);
            assertEquals("just some words", contents.getText().toString());
            // A plain text keeps the activity open with the text shown, whereas the link cases end
            // with RESULT_OK.
            assertFalse(capture.get().isFinishing());
            capture.get().findViewById(R.id.button_result_copy).performClick();
            // The copy button leaves result code 1 on the capture activity.
            assertEquals(1, shadowOf(capture.get()).getResultCode());
        } finally {
            capture.pause().stop().destroy();
            app.stop();
        }
    }

    /** Waits for the camera task, then gives the worker its surface so that the decode thread runs. */
    private static CaptureActivityWorker startScanning(CaptureActivity activity) throws Exception {
        CaptureActivityWorker worker = workerOf(activity);
        // The viewfinder's cameraManager is set only once the camera has opened. The loop sleeps
        // 10 ms and idles the main looper until it is set or the wait ends.
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; worker.viewfinderView.cameraManager == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("camera opened", worker.viewfinderView.cameraManager);
        // Robolectric makes no real surface, so surfaceCreated is called by hand with the worker's
        // holder. The decode handler must exist after that call.
        worker.surfaceCreated(worker.getSurfaceHolder());
        assertNotNull("decode thread runs", worker.decodeHandler);
        return worker;
    }

    private static Camera cameraOf(CaptureActivityWorker worker) throws Exception {
        // Reads DefaultCameraManager's mCamera field. If the worker's camera manager is of another
        // class, field.get throws IllegalArgumentException.
        Field field = DefaultCameraManager.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(worker.viewfinderView.cameraManager);
    }

    /** An NV21 preview frame that shows the text's QR code, black on white. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Given the frame's width and height, the encoder returns a matrix at least that large, so
        // every x below width and every y below height can be read.
        BitMatrix code = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width * height luminance bytes followed by half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. The loop below then overwrites only the luminance plane, with 0
        // for a dark module and 255 for a light one.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Whether ZXing's reader, which the app's decoder runs on the whole frame, finds a code in this frame. */
    private static boolean readable(byte[] frame, int width, int height) {
        try {
            // Crops the whole frame (left 0, top 0, full width and height) without a horizontal
            // flip, and binarizes it with HybridBinarizer before MultiFormatReader tries all
            // formats.
            new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))));
            return true;
        } catch (com.google.zxing.NotFoundException e) {
            return false;
        }
    }

    private static CaptureActivityWorker workerOf(CaptureActivity activity) throws Exception {
        // Reads CaptureActivity's mWorker field by reflection. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = CaptureActivity.class.getDeclaredField("mWorker");
        field.setAccessible(true);
        return (CaptureActivityWorker) field.get(activity);
    }
}
