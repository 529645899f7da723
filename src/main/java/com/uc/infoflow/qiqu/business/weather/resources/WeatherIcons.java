/*
 * Chooses weather icons for a numeric weather code, both as asset file names for in-content
 * drawables and as drawable resource ids for the status bar. Two static SparseArray tables, filled
 * once at class initialization with the same keys (0 to 35 and 53), hold the daytime choice for
 * each code. The getters parse the code, look it up, and then ask isDaytime whether to swap
 * certain icons for night variants. getIconDrawable builds on getIconFileName, and
 * WeatherDataHelper also uses isDaytime for curve colors.
 */
package com.uc.infoflow.qiqu.business.weather.resources;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.Calendar;

public final class WeatherIcons {

    /**
     * Asset file names keyed by weather code. Several codes share one file; for example, 3, 7 to
     * 12, 19 and 21 to 25 all use icon_rain.png.
     */
    static SparseArray iconFileNames = new SparseArray();
    /**
     * Drawable resource ids under the same keys as iconFileNames, stored boxed as Integer because
     * SparseArray holds objects.
     */
    static SparseArray statusBarIconResIds = new SparseArray();

    static{

        iconFileNames.put(0, "icon_fine.png");
        iconFileNames.put(1, "icon_cloudy.png");
        iconFileNames.put(2, "icon_overcast.png");
        iconFileNames.put(3, "icon_rain.png");
        iconFileNames.put(4, "icon_thunder.png");
        iconFileNames.put(5, "icon_thunder.png");
        iconFileNames.put(6, "icon_snow.png");
        iconFileNames.put(7, "icon_rain.png");
        iconFileNames.put(8, "icon_rain.png");
        iconFileNames.put(9, "icon_rain.png");
        iconFileNames.put(10, "icon_rain.png");
        iconFileNames.put(11, "icon_rain.png");
        iconFileNames.put(12, "icon_rain.png");
        iconFileNames.put(13, "icon_snow.png");
        iconFileNames.put(14, "icon_snow.png");
        iconFileNames.put(15, "icon_snow.png");
        iconFileNames.put(16, "icon_snow.png");
        iconFileNames.put(17, "icon_snow.png");
        iconFileNames.put(18, "icon_mist.png");
        iconFileNames.put(19, "icon_rain.png");
        iconFileNames.put(20, "icon_sandstorm.png");
        iconFileNames.put(21, "icon_rain.png");
        iconFileNames.put(22, "icon_rain.png");
        iconFileNames.put(23, "icon_rain.png");
        iconFileNames.put(24, "icon_rain.png");
        iconFileNames.put(25, "icon_rain.png");
        iconFileNames.put(26, "icon_snow.png");
        iconFileNames.put(27, "icon_snow.png");
        iconFileNames.put(28, "icon_snow.png");
        iconFileNames.put(29, "icon_sandstorm.png");
        iconFileNames.put(30, "icon_sandstorm.png");
        iconFileNames.put(31, "icon_sandstorm.png");
        iconFileNames.put(32, "icon_overcast.png");
        iconFileNames.put(33, "icon_tornado.png");
        iconFileNames.put(34, "icon_snow.png");
        iconFileNames.put(35, "icon_mist.png");
        iconFileNames.put(53, "icon_haze.png");

        statusBarIconResIds.put(0, R.drawable.icon_fine_statusbar);
        statusBarIconResIds.put(1, R.drawable.icon_cloudy_statusbar);
        statusBarIconResIds.put(2, R.drawable.icon_overcast_statusbar);
        statusBarIconResIds.put(3, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(4, R.drawable.icon_thunder_statusbar);
        statusBarIconResIds.put(5, R.drawable.icon_thunder_statusbar);
        statusBarIconResIds.put(6, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(7, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(8, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(9, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(10, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(11, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(12, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(13, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(14, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(15, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(16, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(17, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(18, R.drawable.icon_mist_statusbar);
        statusBarIconResIds.put(19, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(20, R.drawable.icon_sandstorm_statusbar);
        statusBarIconResIds.put(21, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(22, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(23, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(24, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(25, R.drawable.icon_rain_statusbar);
        statusBarIconResIds.put(26, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(27, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(28, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(29, R.drawable.icon_sandstorm_statusbar);
        statusBarIconResIds.put(30, R.drawable.icon_sandstorm_statusbar);
        statusBarIconResIds.put(31, R.drawable.icon_sandstorm_statusbar);
        statusBarIconResIds.put(32, R.drawable.icon_overcast_statusbar);
        statusBarIconResIds.put(33, R.drawable.icon_tornado_statusbar);
        statusBarIconResIds.put(34, R.drawable.icon_snow_statusbar);
        statusBarIconResIds.put(35, R.drawable.icon_mist_statusbar);
        statusBarIconResIds.put(53, R.drawable.icon_haze_statusbar);
    }

    public static String getIconFileName(String weatherType) {
        // A code with no entry, such as 40, gives a null file name. That null is returned
        // unchanged, since neither night comparison matches it.
        int type = StringUtils.parseInt(weatherType, 0);
        String iconFileName = (String) iconFileNames.get(type);

        // At night only the cloudy file is replaced, giving icon_cloudy_night.png. Every other
        // name, including icon_fine.png, is returned as looked up.
        if( !isDaytime() ){
            if( TextUtils.equals(iconFileName, "icon_cloudy.png") ){
                iconFileName = "icon_cloudy_night.png";
            }else if( TextUtils.equals(iconFileName, "icon_fine.png") ){
                iconFileName = "icon_fine.png";
            }
        }
        return iconFileName;
    }

    public static Drawable getIconDrawable(String weatherType) {
        // getIconFileName does the day/night check, so the drawable matches the time of this call.
        Drawable drawable = ResTools.getDrawable(getIconFileName(weatherType));
        // Bounds are set only when a drawable was found, as a square of the weather_icon_size
        // dimension; for example, a size of 48 gives bounds (0, 0, 48, 48). The result of
        // InfoFlowUtils.applyNightDimFilter replaces the reference that is returned.
        if (drawable != null) {
            int size = ResTools.getDimenInt(R.dimen.weather_icon_size);
            drawable.setBounds(0, 0, size, size);
            drawable = InfoFlowUtils.applyNightDimFilter(drawable);
        }
        return drawable;
    }

    public static boolean isDaytime(){
        boolean isDaytime = true;
        Calendar current = Calendar.getInstance();
        // Reads the 24-hour field of a calendar in the default time zone. Hours 6 through 18 count
        // as day, so 18:59 is day, while 19:00 and 05:59 are night.
        int hour = current.get(Calendar.HOUR_OF_DAY);
        if( hour > 18 || hour < 6 ){
            isDaytime = false;
        }
        return isDaytime;
    }

    public static int getStatusBarIconResId(String weatherType){
        int type = StringUtils.parseInt(weatherType, 0);
        // The table value is cast to Integer and unboxed, so the code must be one of the keys put
        // above. A code with no entry makes get return null, and unboxing that null throws
        // NullPointerException.
        int iconResId = (Integer) statusBarIconResIds.get(type);
        // At night both the cloudy and the fine ids are swapped for their night drawables, whereas
        // getIconFileName swaps only the cloudy file.
        if( !isDaytime() ){
            if( R.drawable.icon_cloudy_statusbar == iconResId ){
                iconResId = R.drawable.icon_cloudy_night_statusbar;
            }else if( R.drawable.icon_fine_statusbar == iconResId ){
                iconResId = R.drawable.icon_fine_night_statusbar;
            }
        }
        return iconResId;
    }

}
