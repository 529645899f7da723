/*
 * Exercises ThemeManager under Robolectric. Before each test it initializes the app context and
 * ThemeManager and loads the default folder; after each test it reloads that folder, since the
 * manager is a shared singleton. The first test paints a themed text view, loads the night folder
 * and broadcasts THEME_CHANGED through NotificationCenter. It checks the view's colour and the
 * image filter, then switches back. The second test checks the transparent folder's type and mode,
 * lookups of missing names and an empty path.
 */
package com.uc.framework.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the theme (switching it from the app's start is NightModeJobTest's): the night theme
 * repaints themed views with the night colours and filters the images; theme folders are typed and
 * unknown names fall back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ThemeSwitchTest {
    private ThemeManager mManager;

    @Before
    public void createTheme() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        ThemeManager.initialize(app);
        mManager = ThemeManager.getInstance();
        // Loaded explicitly, so each test starts from the default theme whatever a previous test
        // left on the singleton.
        mManager.themeLoader.loadTheme("theme/default/");
    }

    @After
    public void backToDay() {
        mManager.themeLoader.loadTheme("theme/default/");
    }

    @Test
    public void nightSwitchRepaintsThemedViewsAndFiltersImages() {
        ATTextView title = new ATTextView(RuntimeEnvironment.getApplication());
        title.setColorName("default_grayblue");
        // The colour is applied by setColorName alone, with no theme change or broadcast.
        assertEquals(0xFF5A6C80, title.getCurrentTextColor());
        Drawable dayImage = mManager.currentTheme.getDrawable("byebye.png");
        assertNotNull(dayImage);
        assertNull(dayImage.getColorFilter());

        mManager.themeLoader.loadTheme("theme/night");
        // The theme is loaded before the broadcast, so listeners that repaint on THEME_CHANGED
        // read the night theme.
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.THEME_CHANGED));

        assertEquals(1, mManager.currentTheme.themeType);
        assertTrue(ResTools.isNightMode());
        int cover = RuntimeEnvironment.getApplication().getResources().getColor(R.color.night_cover);
        // The expected colour is computed from the night_cover resource mixed with the base
        // colour, not written as a literal, so it follows that resource.
        assertEquals(ResTools.getMixedColor(cover, 0xFF63778D), title.getCurrentTextColor());
        Drawable nightImage = mManager.currentTheme.getDrawable("byebye.png");
        // assertSame: the image carries the very filter instance held by ModuleWiring, not merely
        // an equal one.
        assertSame(ModuleWiring.nightFilter, nightImage.getColorFilter());

        // The same two steps switch back, after which the view has its day colour again and the
        // image has no filter.
        mManager.themeLoader.loadTheme("theme/default/");
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.THEME_CHANGED));
        assertEquals(0xFF5A6C80, title.getCurrentTextColor());
        assertNull(mManager.currentTheme.getDrawable("byebye.png").getColorFilter());
    }

    @Test
    public void themeFoldersAreTypedAndUnknownNamesFallBack() {
        mManager.themeLoader.loadTheme("theme/transparent/");
        assertEquals(2, mManager.currentTheme.themeType);
        assertEquals(2, mManager.currentTheme.mode);
        // The transparent theme has no images of its own: the default folder serves them.
        assertNotNull(mManager.currentTheme.getDrawable("byebye.png"));
        // Missing names do not throw: an unknown image gives null and an unknown colour key gives
        // 0.
        assertNull(mManager.currentTheme.getDrawable("no_such_image_anywhere.png"));
        assertEquals(0, mManager.currentTheme.getColor("no_such_colour_key"));
        mManager.themeLoader.loadTheme("");
        // Type 2 is still the transparent theme loaded above, showing the empty path changed
        // nothing.
        assertEquals("an empty path keeps the theme", 2, mManager.currentTheme.themeType);
    }
}
