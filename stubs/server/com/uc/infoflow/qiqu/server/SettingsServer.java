// Stand-in for the settings dispatcher and the settings (US) server of com.uc.business, on
// 127.0.0.1 for runs and tests: the dispatcher assigns the settings server's address, and the
// settings server answers the "sl_uc_param" item from the values it holds, and the ad block rule
// items from the rules it holds.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;
import com.uc.base.util.endecode.M8EncryptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local settings servers. POST /dispatch (the dispatcher's assign request) answers the records
 * us_srv_url_https (this server's /us) and cd_recycle in the dispatcher's framed, M8-coded form.
 * POST /us (a settings update or query) answers {"items":[{"res_code":"sl_uc_param",
 * "res_data":"name=value\n...","sum_info":version}]} with the values held; each change of a value
 * makes a new version, and the base data held is "key_value". With ad block rules held, the answer
 * also has the ad block rule items ("adblock_app_rule", and "adblock_app_rule_android_core" for
 * the system web core), whose body lists the URL patterns between the black-list and alert-list
 * markers. The update types received are kept in order.
 */
public final class SettingsServer extends LocalServer {
    /** Seconds between the app's settings updates that the dispatcher hands out. */
    private static final String UPDATE_SECONDS = "3600";

    private final Map<String, String> mValues = new LinkedHashMap<>();
    /** The base data about this install (city, isp ...) that each answer hands out as key_value. */
    private final Map<String, String> mBaseData = new LinkedHashMap<>();
    private final List<String> mUpdates = new ArrayList<>();
    /** The ad block rules: patterns of the URLs that pages may not load. */
    private final List<String> mAdBlockRules = new ArrayList<>();
    private int mVersion = 1;

    public SettingsServer() throws IOException {
    }

    public SettingsServer start() {
        startServing();
        return this;
    }

    /** The dispatcher's address (ServerAddr.ini MainDispAddr). */
    public String dispatcherUrl() {
        return address() + "/dispatch";
    }

    /** The settings server's address (what the dispatcher assigns; the setting us_server_url). */
    public String settingsUrl() {
        return address() + "/us";
    }

    /** Sets a settings value that the next update hands out. */
    public synchronized SettingsServer setValue(String name, String value) {
        mValues.put(name, value);
        mVersion++;
        return this;
    }

    /** Sets a base data value (such as the install's "city") that the next answers hand out. */
    public synchronized SettingsServer setBaseValue(String name, String value) {
        mBaseData.put(name, value);
        return this;
    }

    /** Adds an ad block rule (a pattern of URLs pages may not load) that the next update hands out. */
    public synchronized SettingsServer addAdBlockRule(String pattern) {
        mAdBlockRules.add(pattern);
        mVersion++;
        return this;
    }

    /** The update_type of each settings request received, in order. */
    public synchronized List<String> updates() {
        return new ArrayList<>(mUpdates);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, null, new byte[0]);
        } else if (path.equals("/dispatch")) {
            send(exchange, 200, "application/octet-stream", assignAnswer());
        } else if (path.equals("/us")) {
            try {
                send(exchange, 200, "application/json; charset=utf-8",
                        settingsAnswer(new JSONObject(new String(body, StandardCharsets.UTF_8))));
            } catch (Exception e) {
                send(exchange, 400, null, new byte[0]);
            }
        } else {
            send(exchange, 404, null, new byte[0]);
        }
    }

    /** Header (length 4, "data", body length), then the M8-coded key/value records. */
    private byte[] assignAnswer() throws IOException {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(records);
        writeRecord(out, "us_srv_url_https", settingsUrl());
        writeRecord(out, "cd_recycle", UPDATE_SECONDS);
        byte[] coded = M8EncryptionHandler.m8Encode(records.toByteArray(), M8EncryptionHandler.COMMON_M8_KEY);
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(answer);
        head.writeShort(4);
        head.write("data".getBytes(StandardCharsets.ISO_8859_1));
        head.writeShort(coded.length);
        head.write(coded);
        return answer.toByteArray();
    }

    private static void writeRecord(DataOutputStream out, String key, String value) throws IOException {
        byte[] k = key.getBytes(StandardCharsets.ISO_8859_1);
        byte[] v = value.getBytes(StandardCharsets.ISO_8859_1);
        out.writeShort(k.length);
        out.write(k);
        out.writeShort(v.length);
        out.write(v);
    }

    private synchronized byte[] settingsAnswer(JSONObject request) throws Exception {
        mUpdates.add(request.optString("update_type"));
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> value : mValues.entrySet()) {
            data.append(value.getKey()).append('=').append(value.getValue()).append('\n');
        }
        JSONObject item = new JSONObject().put("res_code", "sl_uc_param")
                .put("res_data", data.toString()).put("sum_info", String.valueOf(mVersion));
        JSONArray items = new JSONArray().put(item);
        if (!mAdBlockRules.isEmpty()) {
            String rules = "<html><body><<<<<blackList>>>>>" + String.join("\n", mAdBlockRules)
                    + "\n<<<<<alertList>>>>>\n</body></html>";
            for (String name : new String[] {"adblock_app_rule", "adblock_app_rule_android_core"}) {
                items.put(new JSONObject().put("res_code", name).put("res_data", rules).put("sum_info", String.valueOf(mVersion)));
            }
        }
        JSONObject answer = new JSONObject().put("items", items);
        if (!mBaseData.isEmpty()) {
            answer.put("key_value", new JSONObject(mBaseData));
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
