package com.uc.infoflow.qiqu.business.weather;

import android.content.Intent;

import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.weather.model.WeatherDataBean;
import com.uc.infoflow.qiqu.business.weather.model.WeatherNewsRequest;
import com.uc.infoflow.qiqu.business.weather.model.WeatherRequestListener;
import com.uc.infoflow.qiqu.business.weather.view.WeatherWindow;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Weather at the app's start: once the main window is ready, the weather controller loads the
 * weather the last run saved, so an openWeather launch at a cold start shows it before the server
 * answers again.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStartJobTest {

    private static final String WEATHER_ANSWER = "{\"code\":\"200\",\"data\":{\"city\":\"Hangzhou\",\"temper\":\"21\","
            + "\"weather\":\"1\",\"desc\":\"cloudy\",\"wind_power\":\"3\",\"aqi_value\":\"40\","
            + "\"forecast\":[{\"date\":\"12-14\",\"weather\":\"1\",\"high_temper\":\"23\",\"low_temper\":\"15\"}]}}";

    @Test
    public void weatherSavedByTheLastRunOpensAtTheNextStart() throws Exception {
        RunningApp first = RunningApp.start();
        try {
            WeatherRequestListener.getInstance().onBusinessRequestFinished(new WeatherNewsRequest(),
                    WEATHER_ANSWER.getBytes("UTF-8"));
            first.waitFor(WeatherStartJobTest::saved);
        } finally {
            first.stop();
        }
        // the next start is an openWeather launch: the window opens once the saved weather is read,
        // whichever of the two comes first
        RunningApp next = RunningApp.start(new Intent().putExtra("startupType", "openWeather"));
        try {
            next.waitFor(() -> next.core().adManager.getTopWindow() instanceof WeatherWindow);
        } finally {
            next.stop();
        }
    }

    /** Whether the weather is stored yet; load throws while nothing is. */
    public static boolean saved() {
        try {
            return DataService.load("weather", "weather_data", WeatherDataBean.class) != null;
        } catch (DataService.QuakeException notYet) {
            return false;
        }
    }
}
