// Stand-in for the weather servers: the weather express (weather_news_get) and the area service
// (weather_city) that lists a city's districts, served on 127.0.0.1 for runs and tests.
// Every answer is computed from the city (and district) asked for, in the JSON the app's parsers
// read; it keeps the places it was asked about.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local weather server. GET /weather?sel_city=…[&amp;sel_county=…] answers the place's weather
 * ({"code":"200","data":{city, temper, weather, desc, wind_*, humidity, aqi_value, date,
 * forecast:[…]}}); GET /area?sel_pro=…&amp;sel_city=… answers the city's districts
 * ({"code":"200","children":[…]}); a request without a city answers code "400".
 */
public final class WeatherServer extends LocalServer {
    private static final String[] DESCRIPTIONS = {"晴", "多云", "阴", "小雨"};
    private static final String[] DISTRICT_SUFFIXES = {"东区", "西区", "南区", "北区"};

    private final List<String> mAsked = new ArrayList<>();

    public WeatherServer() throws IOException {
    }

    /** Starts serving and returns the base URL, without a trailing slash. */
    public String start() {
        startServing();
        return address();
    }

    /** The places asked for so far (the city, or "city/district"), oldest first. */
    public synchronized List<String> asked() {
        return new ArrayList<>(mAsked);
    }

    /** The temperature this server gives a place: 5 to 34 degrees, fixed by its name. */
    public static int temperatureOf(String place) {
        return 5 + Math.floorMod(place.hashCode(), 30);
    }

    /** The districts this server lists for a city. */
    public static List<String> districtsOf(String city) {
        List<String> districts = new ArrayList<>();
        for (String suffix : DISTRICT_SUFFIXES) {
            districts.add(city + suffix);
        }
        return districts;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String city = query.get("sel_city");
        JSONObject answer = new JSONObject();
        try {
            if (city == null || city.isEmpty()) {
                answer.put("code", "400");
            } else if (path.endsWith("/area")) {
                answer.put("code", "200").put("children", new JSONArray(districtsOf(city)));
            } else {
                String county = query.get("sel_county");
                String place = county == null || county.isEmpty() ? city : county;
                synchronized (this) {
                    mAsked.add(place.equals(city) ? city : city + "/" + place);
                }
                answer.put("code", "200").put("data", weather(place));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject weather(String place) throws JSONException {
        int temperature = temperatureOf(place);
        int kind = Math.floorMod(place.hashCode(), DESCRIPTIONS.length);
        JSONObject data = new JSONObject();
        data.put("city", place).put("cid", String.valueOf(Math.abs(place.hashCode())));
        data.put("temper", String.valueOf(temperature)).put("weather", String.valueOf(kind));
        data.put("desc", DESCRIPTIONS[kind]).put("wind_dir", "东风").put("wind_power", "3");
        data.put("humidity", "60").put("aqi_value", "50").put("aqi", "良");
        data.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        JSONArray forecast = new JSONArray();
        for (int day = 0; day < 3; day++) {
            forecast.put(new JSONObject().put("date", "day" + day).put("week", String.valueOf(day))
                    .put("weather", String.valueOf(kind)).put("desc", DESCRIPTIONS[kind])
                    .put("high_temper", String.valueOf(temperature + 3 + day))
                    .put("low_temper", String.valueOf(temperature - 3 - day))
                    .put("wind_dir", "东风").put("wind_power", "3"));
        }
        data.put("forecast", forecast);
        return data;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Runs the server until the process ends, printing its base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(new WeatherServer().start());
    }
}
