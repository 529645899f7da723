package com.uc.infoflow.qiqu.business.novel.controllers;

import static org.robolectric.Shadows.shadowOf;

import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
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
 */
@RunWith(RobolectricTestRunner.class)
public class NovelUserInfoJobTest {

    @Test
    public void bookPageReceivesTheReaderAccount() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnThePage(3);
        try {
            NovelChapterJobTest.bookPage(app, novels.settings());
            NovelChapterJobTest.invokeJsSdk(app, "novel.getUserInfo", new JSONObject());
            app.waitFor(() -> URLDecoder.decode(String.valueOf(shadowOf(NovelChapterJobTest.pageView(app)).getLastLoadedUrl()), "UTF-8")
                    .matches("javascript:UCShellJava\\.sdkCallback\\(\"1\",0,'.*\"sqUid\":\"reader1\".*'\\);"));
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
