package com.uc.infoflow.qiqu.business.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Weather job: at the start the weather controller locates the device (location stand-in), asks
 * the weather server for the located district, and the weather window shows it; tapping its
 * location opens the city picker on the located province and city, and another province chosen
 * there brings that province's capital's weather.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityJobTest {

    @Test
    public void locatedWeatherShowsAndThePickerChangesTheCity() throws Exception {
        WeatherServer weather = new WeatherServer();
        String base = weather.start();
        RunningApp app = startInHangzhou();
        try {
            askWeather(app, weather, base);

            WeatherWindow window = openWeather(app);
            app.waitFor(() -> "西湖区".equals(window.locationText.getText().toString()));

            window.locationText.performClick();
            app.idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            List<CityPickerDialog.SpinnerView> spinners = spinners(picker);
            assertEquals("浙江", spinners.get(0).textView.getText().toString());
            assertEquals("杭州", spinners.get(1).textView.getText().toString());

            // the reader chooses the city instead of the located one: another province, whose
            // capital is the city and whose districts come from the area server (each popup
            // shows once the dialog before it has gone)
            List<RadioButton> modes = new ArrayList<>();
            RunningApp.collect(picker.getWindow().getDecorView(), RadioButton.class, modes);
            modes.get(1).performClick();
            assertEquals(ResTools.getUCString(R.string.weather_setting_choose_city), modes.get(1).getText().toString());
            spinners.get(0).performClick();
            settle();
            choice(ShadowDialog.getLatestDialog(), "广东").performClick();
            settle();
            assertEquals("广州", spinners.get(1).textView.getText().toString());
            spinners.get(2).performClick();
            settle();
            app.waitFor(() -> choice(ShadowDialog.getLatestDialog(), "广州北区") != null);
            choice(ShadowDialog.getLatestDialog(), "广州北区").performClick();
            settle();
            picker.findViewById(BaseDialog.firstButtonId).performClick();
            settle();
            app.waitFor(() -> weather.asked().contains("广州/广州北区"));
            app.waitFor(() -> "广州北区".equals(window.locationText.getText().toString()));
            assertFalse(picker.isShowing());
        } finally {
            app.stop();
            weather.stop();
            AMapLocationClient.setLocation(null);
        }
    }

    /** Starts the app on a device that the location stand-in puts in 杭州's 西湖区. */
    public static RunningApp startInHangzhou() throws Exception {
        AMapLocation here = new AMapLocation("amap");
        here.a = "浙江省";
        here.b = "杭州市";
        here.c = "西湖区";
        AMapLocationClient.setLocation(here);
        return RunningApp.start();
    }

    /**
     * Points the app's weather at the server at base; the controller asks it for the located
     * district a few seconds after the main window is up.
     */
    public static void askWeather(RunningApp app, WeatherServer weather, String base) throws Exception {
        UcParamService settings = UcParamService.getInstance();
        settings.setUcParam("weather_news_get", base + "/weather?uc_param_str=dnvebipf");
        settings.setUcParam("weather_city", base + "/area");
        settings.save();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        app.waitFor(() -> weather.asked().contains("杭州/西湖区"));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static WeatherWindow openWeather(RunningApp app) throws Exception {
        app.waitFor(() -> {
            Intent intent = new Intent().putExtra("startupType", "openWeather");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, intent));
            app.idle();
            return app.core().adManager.getTopWindow() instanceof WeatherWindow;
        });
        return (WeatherWindow) app.core().adManager.getTopWindow();
    }

    private static List<CityPickerDialog.SpinnerView> spinners(Dialog dialog) {
        List<CityPickerDialog.SpinnerView> spinners = new ArrayList<>();
        RunningApp.collect(dialog.getWindow().getDecorView(), CityPickerDialog.SpinnerView.class, spinners);
        return spinners;
    }

    /** The popup's row with this name (a tap on it picks it), or null while it is not listed. */
    private static RadioButton choice(Dialog dialog, String name) {
        ListView list = RunningApp.find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return RunningApp.find(list.getAdapter().getView(i, null, list), RadioButton.class);
            }
        }
        return null;
    }
}
