/*
 * Prepares parsed weather forecasts for display and picks a chart curve color for a numeric
 * weather code. normalizeWeatherData changes the WeatherData in place. It relabels the first three
 * forecast entries, then rewrites day names from index 1 on, then fills uvIndex from
 * WeatherDescriptions. getCurveColor groups the same codes that the WeatherDescriptions and
 * WeatherIcons tables use, and asks WeatherIcons.isDaytime to split code 0 into a day color and a
 * night color.
 */
package com.uc.infoflow.qiqu.business.weather.resources;

import android.text.TextUtils;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.weather.model.WeatherData;
import com.uc.infoflow.qiqu.business.weather.model.WeatherInfo;

public final class WeatherDataHelper {

    /**
     * A null data makes this method do nothing. A null or short forecast list skips only the
     * relabeling and renaming, and uvIndex is still set.
     */
    public static void normalizeWeatherData(WeatherData data) {
        // Needs more than two entries so that indices 0 to 2 exist. Relabeling runs before the
        // loop below, so the loop sees entry 1 already holding the weather_today text.
        if (data != null && data.forecasts != null && data.forecasts.size() > 2) {
            WeatherInfo info = (WeatherInfo) data.forecasts.get(0);
            if (info != null) {
                info.week = ResTools.getUCString(R.string.weather_yestoday);
            }

            info = (WeatherInfo) data.forecasts.get(1);
            if (info != null) {
                info.week = ResTools.getUCString(R.string.weather_today);
            }

            info = (WeatherInfo) data.forecasts.get(2);
            if (info != null) {
                info.week = ResTools.getUCString(R.string.weather_tomorrow);
            }

        }

        // Replace the old week day descriptions with the new ones; only the first Sunday match is rewritten
        if (data != null && data.forecasts != null && data.forecasts.size() > 1) {
            String weatherSundayOldDes = ResTools.getUCString(R.string.weather_sunday_old_description);
            String weatherWeekOldDes = ResTools.getUCString(R.string.weather_week_old_description);
            String weatherWeekNewDes = ResTools.getUCString(R.string.weather_week_new_description);
            boolean findWeatherWeekOld = false;
            // Starts at 1, so entry 0 keeps its label. Example: if entries 1 and 3 both equal the
            // old Sunday text, entry 1 gets the new Sunday text. Entry 3 then goes through the
            // substring replace, because the flag is already set.
            for(int i=1; i<data.forecasts.size(); i++){
                WeatherInfo forecast = (WeatherInfo)data.forecasts.get(i);
                if(forecast != null && forecast.week != null){
                    if(!findWeatherWeekOld && forecast.week.equals(weatherSundayOldDes)){
                        forecast.week = ResTools.getUCString(R.string.weather_sunday_new_description);
                        findWeatherWeekOld = true;
                    }else if(weatherWeekOldDes != null && weatherWeekNewDes != null){
                        String temp = forecast.week.replace(weatherWeekOldDes, weatherWeekNewDes);
                        // An empty replacement result leaves the old label in place.
                        if(!TextUtils.isEmpty(temp)){
                            forecast.week = temp;
                        }
                    }
                }
            }
        }

        if (data != null) {
            // Codes with no table entry fall back to weatherDesc. For example, weather "53" gives
            // the weather_fog2 string, while "40" gives weatherDesc.
            data.uvIndex = WeatherDescriptions.getDescription(data.weather, data.weatherDesc);
        }

    }

    /**
     * 根据天气类别返回曲线颜色
     * @param weatherType
     *          天气类别
     * @return
     *          曲线颜色
     */
    public static int getCurveColor(int weatherType) {
        int color;
        // Example: 53 gives weather_curve_color_sand1 and 19 gives
        // weather_curve_color_cloudyovercast. 32, 33 and any unlisted value, such as 36 or a
        // negative number, give constant_yellow.
        switch (weatherType) {
            case 0:// 晴天
                // The choice is read from the clock at call time, so the same code can return
                // different colors on different calls.
                if ( WeatherIcons.isDaytime() ) {
                    color = ResTools.getColor("weather_curve_color_sunny");
                } else {
                    color = ResTools.getColor("weather_curve_color_sunnynight");
                }
                break;

            case 1:// 少云
                color = ResTools.getColor("weather_curve_color_cloudycloudy");
                break;

            case 2:// 阴天
                color = ResTools.getColor("weather_curve_color_cloudyovercast");
                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:// 小雨
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:// 雾
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 34:
            case 35:
                color = ResTools.getColor("weather_curve_color_cloudyovercast");
                break;

            case 20:// 沙尘暴
            case 29:
            case 30:
            case 31:
            case 53:
                color = ResTools.getColor("weather_curve_color_sand1");
                break;

            case 32:
            case 33:// 龙卷风
            default:// 缺省
                color = ResTools.getColor("constant_yellow");
                break;
        }

        return color;
    }

}
