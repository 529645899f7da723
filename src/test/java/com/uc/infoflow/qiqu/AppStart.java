package com.uc.infoflow.qiqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.FeedServer;
import com.uc.infoflow.qiqu.server.UpgradeServer;
import com.uc.infoflow.qiqu.server.VpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the local feed server, stream resolver and upgrade server
 * (holding no newer version), points the app's settings at them, starts the app from its manifest
 * (InfoFlowApplication, then the launcher InfoFlowActivity) under Robolectric, lets startup run,
 * prints what the top window shows and writes target/app-start.png. Launch extras come from the
 * system properties app.startupType and app.url. Not a test of its own (its name keeps it out of
 * the test run); run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** How long startup and the first requests get before the screen is read. */
    private static final long SETTLE_MILLIS = 3000L;

    @Test
    public void start() throws Exception {
        FeedServer server = new FeedServer();
        String baseUrl = server.start();
        VpsServer vps = new VpsServer();
        String vpsUrl = vps.start();
        UpgradeServer upgrade = new UpgradeServer();
        String upgradeUrl = upgrade.start();
        try {
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
            UcParamService settings = UcParamService.getInstance();
            settings.init();
            settings.setUcParam("infoflow_server_url_master", baseUrl);
            settings.setUcParam("v_flvcd_url", vpsUrl);
            // the upgrade check at start (STARTUP_DELAYED)
            settings.setUcParam("ucnews_upgrade_url", upgradeUrl + "upgrade");
            settings.setUcParam("share_short_url_server", baseUrl + "short");
            // the picture package the app fetches at its start: the feed stand-in has none (404)
            settings.setUcParam("pic_zip_downloadurl", baseUrl + "pics.zip");
            // the interest card's and the mood votes' pictures (ResourceManager.getNetPicUrl: domain + name)
            settings.setUcParam("net_pic_domain", baseUrl + "netpic/");
            settings.save();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            String startupType = System.getProperty("app.startupType");
            if (startupType != null && !startupType.isEmpty()) {
                intent.putExtra("startupType", startupType);
            }
            String url = System.getProperty("app.url");
            if (url != null && !url.isEmpty()) {
                intent.putExtra("url", url);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
                    "com.uc.infoflow.qiqu.main.InfoFlowActivity");
            intent.setClass(RuntimeEnvironment.getApplication(), launcher);
            RunningApp.connectPushService();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
            long end = System.currentTimeMillis() + SETTLE_MILLIS;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50L);
            }
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Top window: " + describeTop(root));
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Shown texts (in layout order):");
            for (String text : texts) {
                System.out.println("  " + text);
            }
            File png = new File("target/app-start.png");
            writePng(root, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
            vps.stop();
            upgrade.stop();
        }
    }

    /** The class names on the path to the deepest first child of the content view. */
    private static String describeTop(View root) {
        StringBuilder path = new StringBuilder();
        View view = root.findViewById(android.R.id.content);
        while (view != null) {
            path.append(view.getClass().getName());
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                ViewGroup group = (ViewGroup) view;
                view = group.getChildAt(group.getChildCount() - 1);
                path.append(" > ");
            } else {
                view = null;
            }
        }
        return path.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
