package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.server.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 9, job 1: the launcher activity runs the startup tasks and shows the main window with its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    @Test
    public void launcherShowsMainWindowWithBottomTabs() throws Exception {
        FeedServer server = new FeedServer();
        String baseUrl = server.start();
        try {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
            UcParamService settings = UcParamService.getInstance();
            settings.init();
            settings.setUcParam("infoflow_server_url_master", baseUrl);
            settings.save();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), InfoFlowActivity.class);
            InfoFlowActivity activity = Robolectric.buildActivity(InfoFlowActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            assertNotNull("main window is shown", find(root, InfoFlowWindow.class));
            assertNotNull("bottom tabs are shown", find(root, InfoFlowChannelBottomView.class));
        } finally {
            server.stop();
        }
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
