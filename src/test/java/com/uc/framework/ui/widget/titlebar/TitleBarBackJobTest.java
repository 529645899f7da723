package com.uc.framework.ui.widget.titlebar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.infoflow.qiqu.business.settings.SettingsOpenJobTest;
import com.uc.infoflow.qiqu.channel.ChannelTabsJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A window's title bar from the app's start: the settings window, opened as a user does, draws its
 * title bar's back arrow (the theme's arrow in the title bar's grey-blue) at the bar's left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleBarBackJobTest {

    @Test
    public void aTitleBarDrawsItsBackArrow() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            AbstractWindow2 settings = (AbstractWindow2) SettingsOpenJobTest.open(app);
            View back = ((DefaultTitleBar) settings.getTitleBar()).getInnerView();
            int[] at = new int[2];
            // the window has slid in: its back button lies whole at the screen's left
            ChannelTabsJobTest.waitAnimated(app, () -> {
                back.getLocationInWindow(at);
                return back.isShown() && at[0] == 0 && back.getWidth() > 0;
            });
            View screen = app.activity.getWindow().getDecorView();
            Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(frame));
            int arrow = ResTools.getColor("default_grayblue");
            int drawn = 0;
            for (int x = at[0]; x < at[0] + back.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + back.getHeight(); y++) {
                    drawn += frame.getPixel(x, y) == arrow ? 1 : 0;
                }
            }
            assertTrue("the back arrow is drawn", drawn > 0);
        } finally {
            app.stop();
        }
    }
}
