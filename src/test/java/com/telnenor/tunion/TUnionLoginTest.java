package com.telnenor.tunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ali.auth.third.login.LocalLoginService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the Taobao union SDK over the member sign-in stand-in (its sign-in job is
 * TaobaoUnionLoginJobTest's): a second start and a token without a signed-in member are refused,
 * and sign-out signs the member out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TUnionLoginTest {
    private final List<String> mEvents = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TUnionSDKInitCallback initCallback(final String name) {
        return new TUnionSDKInitCallback() {
            @Override
            public void onSuccess() {
                mEvents.add(name + " ok");
            }

            @Override
            public void onFailure(int code, String message) {
                mEvents.add(name + " " + code);
            }
        };
    }

    @Test
    public void signInAndOutThroughTheUnionSdk() {
        Application app = RuntimeEnvironment.getApplication();
        TUnionSDK.asyncInit(app, "test-app-key", "test-sdk-token", initCallback("init"));
        idle();
        TUnionSDK.asyncInit(app, "test-app-key", "test-sdk-token", initCallback("again"));
        idle();
        assertEquals("[init ok, again -11]", mEvents.toString());

        ITUnionLoginService login = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
        assertFalse(login.isLogin());
        login.getToken(new TUnionGetTokenCallBack() {
            @Override
            public void onSuccess(String token) {
                mEvents.add("token " + token);
            }

            @Override
            public void onFailure(int code, String message) {
                mEvents.add("token " + code);
            }
        });
        assertTrue(mEvents.toString(), mEvents.contains("token -101"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        login.showLogin(activity, new TUnionLoginCallback() {
            @Override
            public void onSuccess() {
                mEvents.add("login ok");
            }

            @Override
            public void onFailure(int code, String message) {
                mEvents.add("login " + code);
            }
        });
        idle();
        assertTrue(mEvents.toString(), mEvents.contains("login ok"));
        assertTrue(login.isLogin());
        assertEquals("LocalTestUser", login.getNick());
        assertEquals(LocalLoginService.TEST_USER_ID, login.getUserId());

        login.logout(activity, new TUnionLogoutCallback() {
            @Override
            public void onSuccess() {
                mEvents.add("logout ok");
            }

            @Override
            public void onFailure(int code, String message) {
                mEvents.add("logout " + code);
            }
        });
        idle();
        assertTrue(mEvents.toString(), mEvents.contains("logout ok"));
        assertFalse(login.isLogin());
    }
}
