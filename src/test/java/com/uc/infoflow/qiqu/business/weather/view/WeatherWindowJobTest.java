package com.uc.infoflow.qiqu.business.weather.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The weather window opened over the feed expands over it and is drawn with its background. */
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
            WeatherWindow window = WeatherCityJobTest.openWeather(app);
            // its expanding transition runs to its end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(drawn));
            assertEquals("its background is drawn down to its bottom", ResTools.getColor("default_white"),
                    drawn.getPixel(5, window.getHeight() - 5));
        } finally {
            app.stop();
            weather.stop();
            AMapLocationClient.setLocation(null);
        }
    }
}
