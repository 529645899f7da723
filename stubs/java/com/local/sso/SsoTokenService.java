// Stand-in for the sign-in vendors' token services (QQ, Weibo): once the user agrees, the vendor
// issues an access token for its user. Here the local account stand-in issues it, at the address
// the setting sso_token_url names.
package com.local.sso;

import android.os.Handler;
import android.os.Looper;

import com.uc.business.us.UcParamService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the token service for a vendor user's access token, off the main thread. */
public final class SsoTokenService {
    /** Gets the issued token, or why there is none, on the main thread. */
    public interface Callback {
        void onToken(String token);

        void onError(String message);
    }

    private SsoTokenService() {
    }

    public static void requestToken(final String vendor, final String user, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = null;
                String error;
                try {
                    JSONObject answer = fetch(vendor, user);
                    token = answer.optString("access_token");
                    error = answer.optString("message", "no token");
                } catch (IOException | JSONException e) {
                    error = String.valueOf(e.getMessage());
                }
                final String issued = token;
                final String reason = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (issued != null && !issued.isEmpty()) {
                            callback.onToken(issued);
                        } else {
                            callback.onError(reason);
                        }
                    }
                });
            }
        }, "sso-token").start();
    }

    private static JSONObject fetch(String vendor, String user) throws IOException, JSONException {
        String address = UcParamService.getInstance().getUcParam("sso_token_url");
        if (address == null || address.isEmpty()) {
            throw new IOException("no token service (sso_token_url)");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address + "?vendor=" + URLEncoder.encode(vendor, "UTF-8")
                + "&user=" + URLEncoder.encode(user, "UTF-8")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
