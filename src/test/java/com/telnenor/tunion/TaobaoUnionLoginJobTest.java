package com.telnenor.tunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ali.auth.third.login.LocalLoginService;
import com.telnenor.tunion.core.coreservice.net.request.JsonRequest;
import com.telnenor.tunion.core.login.LoginManager;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.personal.AccountPersonalWindow;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Taobao union sign-in from the app's start: "my gift" in the user centre signs the user in through
 * the union SDK (the bundled strategy) over the member sign-in stand-in; the app then counts the
 * member signed in, fetches the union token from the token stand-in and opens the lottery page.
 * The SDK's rules on the way: the app's start is its only one, a token needs a signed-in member, the
 * silent sign-in tells its caller whether a kept session was renewed, and sign-out signs the member
 * out. A union request built with a success and an error listener hands its answer to the success
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoUnionLoginJobTest {

    @Test
    public void myGiftSignsInThroughTheUnionSdkAndOpensTheLottery() throws Exception {
        AccountServer accounts = new AccountServer().start();
        UcParamService settings = UcParamService.getInstance();
        settings.init();
        settings.setUcParam("taobao_token_url", accounts.unionTokenUrl());
        settings.setUcParam("info_lottery_mylottery_pgurl", "http://127.0.0.1/lottery.html");
        settings.save();
        RunningApp app = RunningApp.start();
        try {
            assertEquals(TaoBaoPlugService.Strategy.TUNION_SDK, TaoBaoPlugService.getInstance().loginStrategy);
            // the SDK the app started refuses a second start, and a token without a signed-in member
            List<String> answers = new ArrayList<>();
            TUnionSDK.asyncInit(app.activity, "app-key", "sdk-token", new TUnionSDKInitCallback() {
                @Override
                public void onSuccess() {
                    answers.add("start ok");
                }

                @Override
                public void onFailure(int code, String message) {
                    answers.add("start " + code);
                }
            });
            ITUnionLoginService login = (ITUnionLoginService) TUnionSDK.getService(ITUnionLoginService.class);
            login.getToken(new TUnionGetTokenCallBack() {
                @Override
                public void onSuccess(String token) {
                    answers.add("token " + token);
                }

                @Override
                public void onFailure(int code, String message) {
                    answers.add("token " + code);
                }
            });
            ((LoginManager) login).autoLogin(autoLoginAnswer(answers));
            app.idle();
            assertEquals("[start -11, token -101, auto 10003]", answers.toString());
            // The user centre: the reader taps the avatar in the brand title.
            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            AbstractWindow personal = app.core().adManager.getCurrentWindow();
            assertTrue(personal instanceof AccountPersonalWindow);
            View gift = itemWithText(personal, app.activity.getString(R.string.setting_my_gift));
            assertNotNull("the gift item shows", gift);
            gift.performClick();

            app.waitFor(() -> app.core().adManager.getCurrentWindow() instanceof InfoFlowWebWindow);
            assertTrue(TaoBaoPlugService.getInstance().isLogin());
            assertEquals(LocalLoginService.TEST_USER_ID, TaoBaoPlugService.getInstance().getUserId());
            InfoFlowWebWindow lottery = (InfoFlowWebWindow) app.core().adManager.getCurrentWindow();
            String loaded = shadowOf((WebView) lottery.getWebWidget().webCore.getCoreView()).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith("http://127.0.0.1/lottery.html"));
            ((LoginManager) login).autoLogin(autoLoginAnswer(answers));
            assertTrue(answers.toString(), answers.contains("auto ok"));

            // sign-out signs the member out of the app's Taobao service
            login.logout(app.activity, new TUnionLogoutCallback() {
                @Override
                public void onSuccess() {
                    answers.add("signed out");
                }

                @Override
                public void onFailure(int code, String message) {
                    answers.add("sign-out " + code);
                }
            });
            app.idle();
            assertTrue(answers.toString(), answers.contains("signed out"));
            assertFalse(TaoBaoPlugService.getInstance().isLogin());
        } finally {
            app.stop();
            accounts.stop();
        }
    }

    @Test
    public void requestWithSuccessAndErrorListenersHandsTheAnswerToTheSuccessListener() throws Exception {
        List<Object> answers = new ArrayList<>();
        JSONObject answer = new JSONObject().put("token", "union-token");
        new JsonRequest(0, "http://127.0.0.1/token", null, answers::add, answers::add).dispatchResponse(answer);
        assertEquals(Collections.singletonList(answer), answers);
    }

    /** Notes the silent sign-in's answer as "auto ok" or "auto CODE". */
    private static TUnionLoginCallback autoLoginAnswer(List<String> answers) {
        return new TUnionLoginCallback() {
            @Override
            public void onSuccess() {
                answers.add("auto ok");
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add("auto " + code);
            }
        };
    }

    /** The clickable row that shows this text. */
    private static View itemWithText(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        RunningApp.collect(root, TextView.class, texts);
        for (TextView view : texts) {
            if (text.equals(view.getText().toString())) {
                View item = view;
                while (item != null && !item.hasOnClickListeners()) {
                    item = (View) item.getParent();
                }
                return item;
            }
        }
        return null;
    }
}
