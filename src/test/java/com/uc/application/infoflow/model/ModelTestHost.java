/*
 * Sets up a local feed server and points the info-flow model at it for each test, then stops it
 * afterwards. before() starts the server and passes its address to install(), which builds a proxy
 * callback and a model config and sets both as the process-wide configuration that network
 * requests read. Results arrive as tasks posted to the main looper, so tests call await(), which
 * drains that looper until a condition holds. Listener is a response holder whose await() uses the
 * same loop.
 */
package com.uc.application.infoflow.model;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.adapter.client.IInfoFlowModelCallback;
import com.uc.application.infoflow.model.adapter.client.InfoFlowModelConfig;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule: starts the local feed server and configures the info-flow model as the app does at
 * startup, with the server address pointing at it; and waits for results posted to the main looper.
 */
public final class ModelTestHost extends ExternalResource {
    /**
     * Public so tests can change what the server serves, such as single articles, and read back
     * what it received.
     */
    public FeedServer server;

    @Override
    protected void before() throws Throwable {
        server = new FeedServer();
        // The address start() returns is the base URL that every request built after install()
        // goes to.
        install(server.start());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** A listener that keeps the response or error it gets. */
    public static final class Listener implements ResponseListener {
        /**
         * Both fields stay null until a callback sets one, so a Listener serves one request; a
         * second request would find the first result already there.
         */
        public NetworkResponse response;
        public NetworkError error;

        @Override
        public void onResponse(NetworkResponse response) {
            this.response = response;
        }

        @Override
        public void onErrorResponse(NetworkError error) {
            this.error = error;
        }

        /** Waits until the response or the error has come. */
        public void await() throws InterruptedException {
            // Returns on timeout as well, so callers assert on response or error afterwards.
            ModelTestHost.await(() -> response != null || error != null);
        }
    }

    public static void install(final String baseUrl) {
        // Only three callback methods get real answers: the server URL, the URL passed in
        // unchanged, and a fixed server name.
        IInfoFlowModelCallback callback = (IInfoFlowModelCallback) Proxy.newProxyInstance(
                IInfoFlowModelCallback.class.getClassLoader(), new Class[]{IInfoFlowModelCallback.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getServerUrlMaster":
                            return baseUrl;
                        case "generateUcParamFromUrl":
                            return args[0];
                        case "getCurrentServerName":
                            return "infoflow_server";
                        default:
                            // Any other method gets a default for its return type: false, 0, 0L or
                            // the empty string, and null for every other type.
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0
                                    : type == long.class ? 0L : type == String.class ? "" : null;
                    }
                });
        InfoFlowModelConfig config = new InfoFlowModelConfig();
        config.mContext = RuntimeEnvironment.getApplication();
        config.modelCallback = callback;
        // The holder is given the config first, so the network runtime set up on the next line
        // sees the new config.
        ClientConfigHolder.getInstance().config = config;
        NetworkConfig.AppRuntime.getInstance().apiConfig = ClientConfigHolder.getInstance();
    }

    /** Runs the main looper until done says so, for at most RunningApp.WAIT_MILLIS. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is fixed once, so the whole wait is bounded by WAIT_MILLIS however many
        // passes run; a condition that is already true returns at once without idling.
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, which delivers callbacks posted from
            // request threads; the 20 ms sleep gives those threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }
}
