/*
 * Holds two test-tool helpers. fetchText performs a time-limited HTTP GET and returns the body as
 * one string, optionally sending it to a configured server instead. getUbid reads a device id from
 * the parameter model and falls back to a stored value. Both read shared stores and keep no state
 * of their own.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsParamModel;
import com.uc.model.DeviceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CoreSetupCallback {
    /**
     * Returns the body of a GET. Returns null for a null or empty URL, a status other than 200, or
     * any exception. The setting test_tools_server_url, when set, takes the place of the URL's
     * scheme and host (runs point the tools at a local server).
     */
    public static String fetchText(String urlText) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            String server = UcParamService.getInstance().getUcParam("test_tools_server_url");
            // The redirect applies only when both the URL and the setting are non-empty; a
            // malformed URL throws here and the catch returns null.
            if (urlText != null && urlText.length() > 0 && !StringUtils.isEmpty(server)) {
                // getFile keeps the path and query but drops scheme, host and port: for a server
                // value S and a URL whose host is followed by /a/b?x=1, the request goes to S +
                // "/a/b?x=1".
                urlText = server + new URL(urlText).getFile();
            }
            if (urlText != null && urlText.length() > 0) {
                connection = (HttpURLConnection) new URL(urlText).openConnection();
                // The connect step and each read are time-limited, to 3000 ms.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line terminators, so the lines are joined with no separator
                    // between them.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        builder.append(line);
                    }
                    String result = builder.toString();
                    // The finally block still runs before this value is returned.
                    return result;
                }
                new StringBuilder("get test version error, response code is ").append(responseCode).append(", urlPath: ").append(urlText);
            }
            return null;
        } catch (Exception e) {
            ExceptionHandler.processHarmlessException(e);
            return null;
        } finally {
            // Disconnects first, then closes the stream and then the reader, each close guarded on
            // its own so one failure does not skip the next.
            if (connection != null) {
                connection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ExceptionHandler.processHarmlessException(ex);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ExceptionHandler.processHarmlessException(ex);
                }
            }
        }
    }

    public static String getUbid() {
        String ubid = UsParamModel.getInstance().getParam("dn");
        // The "dn" parameter wins when present; only a value StringUtils.isEmpty reports as empty
        // falls back to the stored "UBIDn" value.
        if (StringUtils.isEmpty(ubid)) {
            return DeviceStore.getStringValue("UBIDn");
        }
        return ubid;
    }
}
