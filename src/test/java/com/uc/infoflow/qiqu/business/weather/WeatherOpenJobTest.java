package com.uc.infoflow.qiqu.business.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.uc.framework.BaseWindowManager;
import com.uc.infoflow.qiqu.business.weather.model.WeatherNewsRequest;
import com.uc.infoflow.qiqu.business.weather.model.WeatherRequestListener;
import com.uc.infoflow.qiqu.business.weather.view.WeatherWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Opening the weather (openWeather): a weather launch reaches the weather controller of the running app,
 * which opens the weather window once it holds weather data, and never stacks a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherOpenJobTest {

    private static final String WEATHER_ANSWER = "{\"code\":\"200\",\"data\":{\"city\":\"Hangzhou\",\"temper\":\"21\","
            + "\"weather\":\"1\",\"desc\":\"cloudy\",\"wind_power\":\"3\",\"aqi_value\":\"40\","
            + "\"forecast\":[{\"date\":\"12-14\",\"weather\":\"1\",\"high_temper\":\"23\",\"low_temper\":\"15\"}]}}";

    @Test
    public void openWeatherLaunchShowsTheWeatherWindow() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            BaseWindowManager windows = app.core().adManager;
            // no weather known yet: the launch opens nothing
            launchOpenWeather(app);
            assertFalse(windows.getTopWindow() instanceof WeatherWindow);

            // a failed answer of the weather server brings no weather either
            WeatherRequestListener.getInstance().onBusinessRequestFinished(new WeatherNewsRequest(),
                    "{\"code\":\"500\",\"data\":{\"city\":\"Hangzhou\"}}".getBytes("UTF-8"));
            launchOpenWeather(app);
            assertFalse(windows.getTopWindow() instanceof WeatherWindow);

            // the weather server's answer reaches the weather controller, then the launch opens the window
            WeatherRequestListener.getInstance().onBusinessRequestFinished(new WeatherNewsRequest(),
                    WEATHER_ANSWER.getBytes("UTF-8"));
            launchOpenWeather(app);
            assertTrue(windows.getTopWindow() instanceof WeatherWindow);
            int count = windows.getWindowCount();

            // a second launch while it is on top stacks no other window
            launchOpenWeather(app);
            assertEquals(count, windows.getWindowCount());
        } finally {
            app.stop();
        }
    }

    private static void launchOpenWeather(RunningApp app) {
        Intent intent = new Intent().putExtra("startupType", "openWeather");
        ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, intent));
        app.idle();
    }
}
