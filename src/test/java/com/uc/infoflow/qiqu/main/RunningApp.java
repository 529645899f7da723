package com.uc.infoflow.qiqu.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.push.dispatcher.PushHandlerService;
import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.framework.LegacyWindowBase;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.MsgDispatcher;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.server.UpgradeServer;
import com.uc.infoflow.qiqu.server.VpsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app as the launcher does (its Application, then InfoFlowActivity under
 * Robolectric) against the local stand-in feed server, stream resolver and upgrade server, so that
 * job tests run from the app's start.
 */
public final class RunningApp {
    public final FeedServer server;
    /** The stream resolver the app's "v_flvcd_url" points at. */
    public final VpsServer vps;
    /** The upgrade server the app's "ucnews_upgrade_url" points at (no newer version unless one is published). */
    public final UpgradeServer upgrade;
    public final InfoFlowActivity activity;
    private final ActivityController<InfoFlowActivity> mController;

    private RunningApp(FeedServer server, VpsServer vps, UpgradeServer upgrade, ActivityController<InfoFlowActivity> controller) {
        this.server = server;
        this.vps = vps;
        this.upgrade = upgrade;
        this.mController = controller;
        this.activity = controller.get();
    }

    /** Starts the app with a launcher intent. */
    public static RunningApp start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app with the given intent (extras such as startupType, url are read by the app). */
    public static RunningApp start(Intent intent) throws Exception {
        FeedServer server = new FeedServer();
        String baseUrl = server.start();
        VpsServer vps = new VpsServer();
        String vpsUrl = vps.start();
        UpgradeServer upgrade = new UpgradeServer();
        String upgradeUrl = upgrade.start();
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        UcParamService settings = UcParamService.getInstance();
        settings.init();
        settings.setUcParam("infoflow_server_url_master", baseUrl);
        settings.setUcParam("v_flvcd_url", vpsUrl);
        // the upgrade check at start (STARTUP_DELAYED)
        settings.setUcParam("ucnews_upgrade_url", upgradeUrl + "upgrade");
        // the picture package the app fetches at its start: the feed stand-in has none (404)
        settings.setUcParam("pic_zip_downloadurl", baseUrl + "pics.zip");
        // the interest card's and the mood votes' pictures (ResourceManager.getNetPicUrl: domain + name)
        settings.setUcParam("net_pic_domain", baseUrl + "netpic/");
        settings.save();
        connectPushService();
        intent.setClass(RuntimeEnvironment.getApplication(), InfoFlowActivity.class);
        RunningApp app = new RunningApp(server, vps, upgrade, Robolectric.buildActivity(InfoFlowActivity.class, intent).setup());
        app.idle();
        return app;
    }

    /**
     * Does what Android does when the app binds its push dispatcher (Robolectric hands no binder
     * unless told): binds hand over PushHandlerService's binder. Call before the app starts.
     */
    public static void connectPushService() {
        // the intent PushServiceConnection binds with (component and package)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushHandlerService.class)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        IBinder binder = Robolectric.buildService(PushHandlerService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Writes the app's ServerAddr.ini with these "key=url" lines (StatAddr1, MainDispAddr ...); call before start(). */
    public static void serverAddresses(String... lines) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "userdata/ServerAddr.ini");
        file.getParentFile().mkdirs();
        String text = "[ServerAddrBegin]\n" + String.join("\n", lines) + "\n[ServerAddrEnd]\n";
        java.nio.file.Files.write(file.toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // a process reads the file once, and the app's start (before the test's) may have done so:
        // the next start reads it again, as a new process does
        java.lang.reflect.Field instance = com.uc.business.ServerAddressManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The running app's controller context (dispatcher, window and panel managers). */
    public ControllerContext core() {
        return LegacyWindowBase.getSharedCore();
    }

    public MsgDispatcher dispatcher() {
        return core().msgDispatcher;
    }

    /** Turns the device ("+land" or "+port"), as a user does; returns the activity after the change. */
    public InfoFlowActivity rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        mController.configurationChange();
        idle();
        return mController.get();
    }

    /** Hands the running activity a new intent (a link opened from outside while the app runs). */
    public void newIntent(Intent intent) {
        mController.newIntent(intent);
        idle();
    }

    /** Runs what is queued on the main looper. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type on screen, or null. */
    public <T> T find(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * How long a test waits for something the app does in its own time. A wait ends as soon as its
     * condition holds, so the limit matters only when a job is broken; a loaded machine meets it.
     */
    public static final long WAIT_MILLIS = 120000;

    /** Runs the main looper until done answers true; fails after WAIT_MILLIS. */
    public void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!done.call()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /** Closes the activity and its windows within the test, then stops the servers. */
    public void stop() throws Exception {
        try {
            mController.pause().stop().destroy();
            idle();
        } finally {
            server.stop();
            vps.stop();
            upgrade.stop();
        }
    }

    /** Adds every view of this type in the tree under view (view included) to out, in tree order. */
    public static <T> void collect(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The first TextView under view (view included) whose trimmed text is text, or null. */
    public static android.widget.TextView findText(View view, String text) {
        java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
        collect(view, android.widget.TextView.class, texts);
        for (android.widget.TextView shown : texts) {
            if (text.equals(shown.getText().toString().trim())) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Taps what a user taps to reach text under root: the nearest clickable view that draws it (a
     * row, an item, a button), which must be shown; then runs what the tap queued.
     */
    public View tap(View root, String text) {
        View view = findText(root, text);
        org.junit.Assert.assertNotNull("nothing draws " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        org.junit.Assert.assertTrue(text + " is shown", view.isShown());
        view.performClick();
        idle();
        return view;
    }

    /**
     * A finger's tap on the middle of view as the screen draws it (turned, if the view is turned):
     * the view under it there takes it.
     */
    public void tapOnScreen(View view) {
        android.graphics.Rect drawn = new android.graphics.Rect();
        view.getGlobalVisibleRect(drawn);
        float x = drawn.exactCenterX();
        float y = drawn.exactCenterY();
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The views added straight to the window manager (share picker, bottom panels), oldest first. */
    public static java.util.List<View> floatingViews() {
        android.view.WindowManager manager = (android.view.WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews();
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
