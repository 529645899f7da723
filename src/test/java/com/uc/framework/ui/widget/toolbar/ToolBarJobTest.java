package com.uc.framework.ui.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.resources.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 5 (toolbars): a window's tool bar shows the items of its group, hands a tap and a long
 * press on an item to its listener, and hides itself when the group is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ToolBarJobTest {

    static final class Recorder implements IToolBarListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onToolBarHide() {
        }

        @Override
        public void onToolBarItemClick(ToolBarItem item) {
            calls.add("click " + item.mId);
        }

        @Override
        public void onToolBarItemLongClick(ToolBarItem item) {
            calls.add("long " + item.mId);
        }

        @Override
        public void onToolBarShow() {
        }
    }

    @Test
    public void itemsAreShownAndTheirTapsReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        ThemeManager.initialize(app);
        ThemeManager.getInstance().themeLoader.loadTheme("theme/default/");

        ToolBar toolBar = new ToolBar(app);
        Recorder listener = new Recorder();
        toolBar.setToolBarListener(listener);
        ToolBarItemGroup group = new ToolBarItemGroup();
        ToolBarItem back = new ToolBarItem(app, 1, "toolbar_back.png", "Back");
        ToolBarItem share = new ToolBarItem(app, 2, "toolbar_share.png", "Share");
        group.addItem(back);
        group.addItem(share);
        toolBar.setItemGroup(group);

        assertEquals(View.VISIBLE, toolBar.getVisibility());
        // Two items take the outer thirds with a spacer between them.
        assertEquals(3, toolBar.getChildCount());
        assertSame(back, toolBar.getChildAt(0));
        assertSame(share, toolBar.getChildAt(2));

        share.performClick();
        assertTrue("a long press counts as handled", back.performLongClick());
        assertEquals("[click 2, long 1]", listener.calls.toString());

        toolBar.setItemGroup(new ToolBarItemGroup());
        assertEquals(View.GONE, toolBar.getVisibility());
    }
}
