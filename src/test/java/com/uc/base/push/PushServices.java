package com.uc.base.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uc.base.push.accs.AccsPushIntentService;
import com.uc.base.push.dispatcher.PushHandlerService;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/**
 * Test helper for the push jobs: does what Android does with the push services the app starts
 * (Robolectric only records startService), and waits for the push dispatcher's own thread.
 */
public final class PushServices {
    private PushServices() {
    }

    /** Runs onStartCommand of each push service started so far, until none is left. */
    public static void runStarted() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (PushHandlerService.class.getName().equals(name)) {
                Robolectric.buildService(PushHandlerService.class, intent).create().startCommand(0, 1);
            } else if (AccsPushIntentService.class.getName().equals(name)) {
                Robolectric.buildService(AccsPushIntentService.class, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Keeps running started services until the condition holds (or RunningApp.WAIT_MILLIS pass, as RunningApp.waitFor). */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; System.currentTimeMillis() < end; ) {
            runStarted();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
