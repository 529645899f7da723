/*
 * Starts a local HttpServer with two handlers. /echo answers 200 with the method and body it
 * received, plus an X-Test header. /old answers 302 pointing at /echo. The redirect test sends a
 * GET and then a POST through RequestTask, whose callbacks land in a Recorder. waitFor polls the
 * main looper until a body, a cancel or an error marks the Recorder done. The client test calls
 * HttpClient.execute synchronously and reads the response stream itself.
 */
package com.uc.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rules of the app's net stack (RequestTask, session queue, connection threads, Apache httpcore
 * connection; its job from the app's start, a request and an unreachable host, is the settings
 * update's: SettingsUpdateJobTest, SettingsServerFallbackTest): a redirect is followed to its new
 * location (a POST answered with 302 as a GET), and the plain client hands back the response with its body unread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetRequestTest {

    private HttpServer mServer;
    private String mBaseUrl;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/echo", exchange -> {
            // The body is read in full before replying, so the echo carries exactly what arrived;
            // an empty body leaves nothing after the last colon.
            byte[] body = readAll(exchange.getRequestBody());
            // The reply text is the whole signal. A GET with no body gives echo:GET:, while a POST
            // that kept its body would give echo:POST:a=1.
            byte[] reply = ("echo:" + exchange.getRequestMethod() + ":" + new String(body, "UTF-8"))
                    .getBytes("UTF-8");
            exchange.getResponseHeaders().add("X-Test", "yes");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        mServer.createContext("/old", exchange -> {
            // mBaseUrl is assigned after start, but this handler reads it only when a request
            // arrives, and by then it is set.
            exchange.getResponseHeaders().add("Location", mBaseUrl + "/echo");
            byte[] reply = "moved".getBytes("UTF-8");
            // The 302 carries its own body, so a stack that did not follow the redirect would
            // report "moved" rather than the echo.
            exchange.sendResponseHeaders(302, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Stops when read returns no bytes; at the end of the stream it returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Collects what the stack tells the listener. */
    static final class Recorder implements IHttpEventListener {
        int statusCode;
        String body;
        String header;
        int errorCode;
        boolean done;

        @Override
        public void onStatusMessage(String version, int code, String reason) {
            statusCode = code;
        }

        @Override
        public void onHeaderReceived(Headers headers) {
            header = headers.getFirstHeader("X-Test");
        }

        @Override
        public void onBodyReceived(byte[] data, int length) {
            body = new String(data, 0, length);
            // body keeps only the last chunk delivered, and done is set on the first chunk.
            done = true;
        }

        @Override
        public boolean onRedirect(String location) {
            // The redirect test still expects /echo's body while this returns false, so false does
            // not block the follow.
            return false;
        }

        @Override
        public void onRequestCancel() {
            done = true;
        }

        @Override
        public void onMetrics(IHttpConnectionMetrics metrics) {
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            done = true;
        }
    }

    private static void waitFor(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (!recorder.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle delivers callbacks posted after the one that set done.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void redirectIsFollowedToTheNewLocation() throws Exception {
        Recorder recorder = new Recorder();
        // Callbacks are delivered on the looper passed here, which waitFor keeps pumping.
        RequestTask task = new RequestTask(recorder, Looper.getMainLooper());
        task.sendRequest(task.createRequest(mBaseUrl + "/old"));

        waitFor(recorder);

        assertEquals("echo:GET:", recorder.body);
        // errorCode stays 0 unless onError ran, so this confirms the redirect produced no error.
        assertEquals(0, recorder.errorCode);

        // A POST answered with 302 goes on to the new location as a GET.
        Recorder posted = new Recorder();
        RequestTask postTask = new RequestTask(posted, Looper.getMainLooper());
        IRequest post = postTask.createRequest(mBaseUrl + "/old");
        post.setMethod("POST");
        // Even with this body, the expected echo has nothing after the second colon: the
        // redirected GET drops the posted bytes.
        post.setBodyProvider("a=1".getBytes("UTF-8"));
        postTask.sendRequest(post);

        waitFor(posted);

        assertEquals("echo:GET:", posted.body);
    }

    @Test
    public void httpClientReturnsResponseWithUnreadBody() throws Exception {
        HttpClient client = new HttpClient();
        client.setConnectionTimeout(5000);
        IRequest request = client.createRequest(mBaseUrl + "/echo?x=1");
        request.setMethod("GET");
        // execute returns the response before its body is read; readResponse yields the stream the
        // assertion drains.
        IResponse response = client.execute(request);

        assertNotNull(response);
        assertEquals(200, response.getStatusCode());
        // The query ?x=1 is absent from the echo, which reports only the method and the body.
        assertEquals("echo:GET:", new String(readAll(response.readResponse()), "UTF-8"));
    }
}
