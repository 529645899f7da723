// Stand-in for the account server and the sign-in vendors' token exchange (WeChat's
// sns/oauth2/access_token, the Taobao union SDK's token, Weibo's web sign-in oauth2/authorize and
// oauth2/access_token), on 127.0.0.1 for runs and tests: a vendor code of the local test user
// becomes an access token, and the account server signs in whoever brings a token it issued.
package com.uc.infoflow.qiqu.server;

import com.ali.auth.third.login.LocalLoginService;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.mm.sdk.openapi.LocalWXApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local account server. {@code /sns/oauth2/access_token?code=...} answers WeChat's token JSON
 * ({@code access_token}, {@code openid}) for the local test user's auth code, else WeChat's error
 * JSON; {@code /tunion/token} answers the Taobao union SDK's token ({@code {"token":...}}) for the
 * local test member's id; {@code /thirdparty/login} takes the app's form post ({@code third_party_name},
 * {@code third_party_token}, {@code open_id}) and answers {@code {"status":20000,"data":{uid,
 * service_ticket}}} for a token it issued, else status 50001. {@code /oauth2/authorize} signs the
 * local test user in on the web and redirects to the {@code redirect_uri} with a code, which
 * {@code /oauth2/access_token} exchanges once for Weibo's token JSON ({@code access_token},
 * {@code expires_in}, {@code uid}).
 */
public final class AccountServer extends LocalServer {
    /** Uid of the local test user on this server. */
    public static final String TEST_USER_UID = "10001";

    /** Access tokens issued, by token: the open id they stand for. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Service tickets of signed-in users, by ticket: the uid. */
    private final Map<String, String> mTickets = new HashMap<>();
    /** Weibo web sign-in codes issued and not yet exchanged. */
    private final java.util.Set<String> mWeiboCodes = new java.util.HashSet<>();
    private int mRefused;

    public AccountServer() throws IOException {
    }

    public AccountServer start() {
        startServing();
        return this;
    }

    /** The WeChat token address (setting {@code wechat_access_token_url}). */
    public String weChatTokenUrl() {
        return address() + "/sns/oauth2/access_token";
    }

    /** The Taobao union SDK's token address (setting {@code taobao_token_url}). */
    public String unionTokenUrl() {
        return address() + "/tunion/token";
    }

    /** Weibo's OAuth address (setting {@code weibo_oauth_url}). */
    public String weiboOAuthUrl() {
        return address() + "/oauth2";
    }

    /** The third-party sign-in address (setting {@code op_login_with_thirdparty_account_code}). */
    public String thirdPartyLoginUrl() {
        return address() + "/thirdparty/login";
    }

    /** How many sign-ins this server refused. */
    public synchronized int refused() {
        return mRefused;
    }

    /** The uid signed in with this service ticket, or null. */
    public synchronized String userOfTicket(String ticket) {
        return mTickets.get(ticket);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        JSONObject answer;
        int status = 200;
        try {
            if (path.endsWith("/sns/oauth2/access_token")) {
                answer = weChatToken(parseForm(exchange.getRequestURI().getRawQuery()).get("code"));
            } else if (path.endsWith("/tunion/token")) {
                answer = unionToken(new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("userId"));
            } else if (path.endsWith("/oauth2/authorize")) {
                String redirect = parseForm(exchange.getRequestURI().getRawQuery()).get("redirect_uri");
                exchange.getResponseHeaders().set("Location", redirect + "?code=" + weiboCode());
                send(exchange, 302, null, new byte[0]);
                return;
            } else if (path.endsWith("/oauth2/access_token")) {
                answer = weiboToken(parseForm(exchange.getRequestURI().getRawQuery()).get("code"));
            } else if (path.endsWith("/thirdparty/login")) {
                answer = thirdPartyLogin(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else {
                status = 404;
                answer = new JSONObject().put("status", 404);
            }
        } catch (JSONException e) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json", bytes);
    }

    private synchronized JSONObject weChatToken(String code) throws JSONException {
        if (!LocalWXApi.TEST_USER_AUTH_CODE.equals(code)) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String token = "wx-" + UUID.randomUUID();
        mTokens.put(token, LocalWXApi.TEST_USER_OPEN_ID);
        return new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("openid", LocalWXApi.TEST_USER_OPEN_ID).put("scope", "snsapi_userinfo");
    }

    /** The Taobao union SDK's token of a signed-in member: only the local test member gets one. */
    private synchronized JSONObject unionToken(String userId) throws JSONException {
        if (!LocalLoginService.TEST_USER_ID.equals(userId)) {
            return new JSONObject().put("token", JSONObject.NULL);
        }
        String token = "tb-" + UUID.randomUUID();
        mTokens.put(token, userId);
        return new JSONObject().put("token", token);
    }

    private synchronized String weiboCode() {
        String code = "wbcode-" + UUID.randomUUID();
        mWeiboCodes.add(code);
        return code;
    }

    private synchronized JSONObject weiboToken(String code) throws JSONException {
        if (!mWeiboCodes.remove(code)) {
            return new JSONObject().put("error", "invalid_grant").put("error_code", 21325);
        }
        String token = "wb-" + UUID.randomUUID();
        return new JSONObject().put("access_token", token).put("expires_in", 7200).put("uid", TEST_USER_UID);
    }

    private synchronized JSONObject thirdPartyLogin(Map<String, String> form) throws JSONException {
        String openId = mTokens.get(form.get("third_party_token"));
        if (openId == null || !"wechat".equals(form.get("third_party_name"))) {
            mRefused++;
            return new JSONObject().put("status", 50001).put("message", "token not accepted");
        }
        String ticket = "st-" + UUID.randomUUID();
        mTickets.put(ticket, TEST_USER_UID);
        return new JSONObject().put("status", 20000).put("data",
                new JSONObject().put("uid", TEST_USER_UID).put("service_ticket", ticket));
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

}
