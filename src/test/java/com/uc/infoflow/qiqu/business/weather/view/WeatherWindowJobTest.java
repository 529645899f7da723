package com.uc.infoflow.qiqu.business.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindowManager;
import com.uc.infoflow.qiqu.business.weather.WeatherStartJobTest;
import com.uc.infoflow.qiqu.channel.widget.header.ChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.header.DateHeaderView;
import com.uc.infoflow.qiqu.main.InfoflowLiteActivity;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weather window opened over the feed expands over it and is drawn with its background; at the
 * next start, with the weather server gone, it shows the stored forecast days as they were. Opened
 * from the news flash window's weather panel, it is drawn with its background too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherWindowJobTest {

    @Test
    public void weatherWindowIsDrawnWithItsBackground() throws Exception {
        WeatherServer weather = new WeatherServer();
        String base = weather.start();
        RunningApp app = WeatherCityJobTest.startInHangzhou();
        try {
            WeatherCityJobTest.askWeather(app, weather, base);
            // its expanding transition runs to its end
            assertDrawnWhole(WeatherCityJobTest.openWeather(app));
            app.waitFor(WeatherStartJobTest::saved);
        } finally {
            app.stop();
            weather.stop();
        }
        RunningApp next = WeatherCityJobTest.startInHangzhou();
        try {
            WeatherWindow window = WeatherCityJobTest.openWeather(next);
            assertDrawnWhole(window);
            // the days the server gave for 西湖区, each with its own high and low on the curve
            int temperature = WeatherServer.temperatureOf("西湖区");
            List<String> days = new ArrayList<>();
            for (Object label : RunningApp.find(window, BezCurve.class).labels) {
                days.add(((BezCurve.BezCurveLabel) label).topText + "/" + ((BezCurve.BezCurveLabel) label).bottomText);
            }
            assertEquals(Arrays.asList((temperature + 3) + "°/" + (temperature - 3) + "°",
                    (temperature + 4) + "°/" + (temperature - 4) + "°", (temperature + 5) + "°/" + (temperature - 5) + "°"), days);
        } finally {
            next.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    /** The weather word at the window's top shows whole, on one line. */
    @Test
    public void weatherWordShowsWhole() throws Exception {
        WeatherServer weather = new WeatherServer();
        String base = weather.start();
        RunningApp app = WeatherCityJobTest.startInHangzhou();
        try {
            WeatherCityJobTest.askWeather(app, weather, base);
            WeatherWindow window = WeatherCityJobTest.openWeather(app);
            app.waitFor(() -> window.cityText.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView word = window.cityText;
            assertTrue("its label is as wide as its text",
                    word.getWidth() >= word.getPaint().measureText(word.getText().toString()));
            assertEquals(1, word.getLineCount());
        } finally {
            app.stop();
            weather.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    /** The news flash window's weather panel opens the window, which it does not expand from. */
    @Test
    public void weatherWindowFromTheNewsFlashIsDrawnWithItsBackground() throws Exception {
        WeatherServer weather = new WeatherServer();
        String base = weather.start();
        RunningApp app = WeatherCityJobTest.startInHangzhou();
        try {
            WeatherCityJobTest.askWeather(app, weather, base);
            // the floating ball opens the flash (date and weather) window over the running app
            InfoflowLiteActivity lite = Robolectric.buildActivity(InfoflowLiteActivity.class).setup().get();
            app.newIntent(shadowOf(lite).getNextStartedActivity());
            BaseWindowManager windows = app.core().adManager;
            app.waitFor(() -> windows.getTopWindow() instanceof ChannelWindow
                    && RunningApp.find(windows.getTopWindow(), DateHeaderView.class) != null);
            DateHeaderView header = RunningApp.find(windows.getTopWindow(), DateHeaderView.class);
            View panel = ReflectionHelpers.getField(header, "weatherPanel");
            assertTrue("the flash window shows its weather panel", panel.isShown());
            panel.performClick();
            app.idle();
            assertTrue(windows.getTopWindow() instanceof WeatherWindow);
            assertDrawnWhole((WeatherWindow) windows.getTopWindow());
        } finally {
            app.stop();
            weather.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    /** Lets the window's push end, then draws it: its background reaches its bottom. */
    private static void assertDrawnWhole(WeatherWindow window) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        assertEquals("its background is drawn down to its bottom", ResTools.getColor("default_white"),
                drawn.getPixel(5, window.getHeight() - 5));
    }
}
