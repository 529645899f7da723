/*
 * Runs a local novel server and a user centre whose app opens a book page and calls
 * novel.getUserInfo through the JS-SDK. It then waits until the page is called back with the
 * device's reader account, reader1. After that it signs two accounts in and out in turn while
 * polling the stored reader code. The code must move away from reader1 on each sign-in and return
 * to reader1 on each sign-out, and the two signed-in codes must differ.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.uc.infoflow.qiqu.business.account.UserCentre;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A book page asks who reads (its JS-SDK call novel.getUserInfo, which the novel controller
 * answers): the page's callback receives the reader account the novel server gave this device.
 * A sign-in makes the reader account the user's, another user's sign-in another, and a sign-out
 * the device's again.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelUserInfoJobTest {

    @Test
    public void bookPageReceivesTheReaderAccount() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        UserCentre centre = UserCentre.start();
        RunningApp app = centre.app;
        try {
            // The book page is opened in the app that is already running, through a new intent,
            // not through a fresh start.
            app.newIntent(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "http://127.0.0.1/book/3.html"));
            // Mounts storage and applies the novel server's settings before the page is used.
            NovelChapterJobTest.bookPage(app, novels.settings());
            NovelChapterJobTest.invokeJsSdk(app, "novel.getUserInfo", new JSONObject());
            // The answer reaches the page as a javascript: URL load, so the test URL-decodes it
            // and matches it against the sdkCallback call. For example,
            // javascript:UCShellJava.sdkCallback("1",0,'{"sqUid":"reader1"}'); matches: "1" is the
            // id that invokeJsSdk passed, 0 is the status, and the JSON holds sqUid reader1.
            app.waitFor(() -> URLDecoder.decode(String.valueOf(shadowOf(NovelChapterJobTest.pageView(app)).getLastLoadedUrl()), "UTF-8")
                    .matches("javascript:UCShellJava\\.sdkCallback\\(\"1\",0,'.*\"sqUid\":\"reader1\".*'\\);"));

            centre.server.addAccount("first", "secret").addAccount("second", "secret");
            centre.signInWithPassword("first", "secret");
            // The code changes some time after sign-in returns, so the test polls for it rather
            // than checking at once.
            app.waitFor(() -> !"reader1".equals(NovelUtils.loadStoredCode()));
            // Kept so the test can show later that the second user's code differs from this one.
            String first = NovelUtils.loadStoredCode();
            centre.signOut();
            app.waitFor(() -> "reader1".equals(NovelUtils.loadStoredCode()));
            centre.signInWithPassword("second", "secret");
            app.waitFor(() -> !"reader1".equals(NovelUtils.loadStoredCode()));
            assertNotEquals(first, NovelUtils.loadStoredCode());
            centre.signOut();
            app.waitFor(() -> "reader1".equals(NovelUtils.loadStoredCode()));
        } finally {
            // Only the centre is stopped here, because the app came from it.
            centre.stop();
            novels.stop();
        }
    }
}
