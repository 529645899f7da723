package com.uc.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.framework.NotificationIds;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: targets register for an id and get notify(event); events sent from other threads are
 * handed out on the main looper; the static proxy registers not-yet-created receivers before
 * the first event of their id is handed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NotificationCenterJobTest {
    private static final class Recorder implements INotify {
        final List<NotificationEvent> events = new ArrayList<NotificationEvent>();

        @Override
        public void notify(NotificationEvent event) {
            events.add(event);
        }
    }

    /** A center of its own, so that controllers left registered by earlier tests' apps don't take these events. */
    private final NotificationCenter mCenter = new NotificationCenter(Looper.getMainLooper());

    @After
    public void clearProxy() {
        mCenter.setStaticNotificationProxy(null);
    }

    @Test
    public void registeredTargetsGetEventsOfTheirIdUntilTheyUnregister() {
        Recorder theme = new Recorder();
        Recorder other = new Recorder();
        mCenter.register(theme, NotificationIds.THEME_CHANGED);
        mCenter.register(theme, NotificationIds.THEME_CHANGED);
        mCenter.register(other, NotificationIds.NETWORK_CHANGED);

        Object payload = "night";
        mCenter.notify(NotificationEvent.obtain(NotificationIds.THEME_CHANGED, payload));
        assertEquals("a target registered twice is told once", 1, theme.events.size());
        NotificationEvent got = theme.events.get(0);
        assertSame(payload, got.data);
        assertSame(payload, got.payload);
        assertSame(payload, got.extObj);
        assertTrue(other.events.isEmpty());

        mCenter.unregister(theme, NotificationIds.THEME_CHANGED);
        mCenter.notify(NotificationEvent.obtain(NotificationIds.THEME_CHANGED));
        assertEquals(1, theme.events.size());
        mCenter.unregister(other, NotificationIds.NETWORK_CHANGED);
    }

    @Test
    public void eventsFromAnotherThreadArriveOnTheMainLooper() throws Exception {
        Recorder target = new Recorder();
        mCenter.register(target, NotificationIds.FONT_SIZE_CHANGED);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                mCenter.notify(NotificationEvent.obtain(NotificationIds.FONT_SIZE_CHANGED, 16));
            }
        });
        sender.start();
        sender.join();
        assertTrue("not handed out on the sending thread", target.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, target.events.size());
        assertEquals(16, target.events.get(0).data);
        mCenter.unregister(target, NotificationIds.FONT_SIZE_CHANGED);
    }

    @Test
    public void staticReceiversAreRegisteredBeforeTheirFirstEvent() {
        final Recorder lazy = new Recorder();
        final int[] asked = new int[1];
        mCenter.setStaticNotificationProxy(new NotificationCenter.IStaticNotificationProxy() {
            @Override
            public void checkOrRegisterStaticDeclareReceviers(NotificationCenter nc, NotificationEvent event) {
                asked[0]++;
                if (event.id == NotificationIds.ACCOUNT_CHANGED) {
                    nc.register(lazy, NotificationIds.ACCOUNT_CHANGED);
                }
            }
        });
        mCenter.notify(NotificationEvent.obtain(NotificationIds.ACCOUNT_CHANGED, "login"));
        assertEquals(1, asked[0]);
        assertEquals(1, lazy.events.size());
        assertEquals("login", lazy.events.get(0).data);
        mCenter.unregister(lazy, NotificationIds.ACCOUNT_CHANGED);
    }
}
