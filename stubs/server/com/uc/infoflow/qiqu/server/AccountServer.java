// Stand-in for the account server and the sign-in vendors' token services (WeChat's
// sns/oauth2/access_token, the QQ and Weibo sign-ins, Weibo's web sign-in oauth2/authorize and
// oauth2/access_token, the Taobao union SDK's token), on 127.0.0.1 for runs and tests: it issues the
// vendors' access tokens, signs in whoever brings a token it issued, a phone code it sent or a
// password it holds, keeps each user's profile, renews the tickets it issued and ends sessions on
// logout.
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
 * Local account server. Every user (a vendor's user, a phone number, a login name) gets a uid of
 * its own on first sign-in; answers are {@code {"status":20000,"data":{...}}} or an error status.
 * <ul>
 * <li>{@code /sns/oauth2/access_token?code=...}: WeChat's token JSON for the local test user's
 * auth code, else WeChat's error JSON.</li>
 * <li>{@code /sso/token?vendor=&user=}: a vendor's access token for its user (setting
 * {@code sso_token_url}, which the QQ and Weibo sign-in stand-ins ask).</li>
 * <li>{@code /tunion/token}: the Taobao union SDK's token ({@code {"token":...}}) for the local
 * test member's id (setting {@code taobao_token_url}).</li>
 * <li>{@code /oauth2/authorize} signs the local test user in on the web and redirects to the
 * {@code redirect_uri} with a code, which {@code /oauth2/access_token} exchanges once for Weibo's
 * token JSON ({@code access_token}, {@code expires_in}, {@code uid}).</li>
 * <li>{@code /thirdparty/login}: form {@code third_party_name}, {@code third_party_token}: signs in
 * the user of a token this server issued for that vendor, else status 50001.</li>
 * <li>{@code /sms/send} ({@code mobile}) and {@code /sms/login} ({@code mobile}, {@code sms_code}):
 * a new code per request (read by {@link #smsCodeFor}), then a sign-in with the last one.</li>
 * <li>{@code /login}: {@code login_name}, {@code password} of an account {@link #addAccount} holds.</li>
 * <li>{@code /profile/get}, {@code /profile/update} ({@code uid}, {@code nickname} or a base64
 * {@code avatar}, then served at {@code /avatar/<uid>}; review state 2 after
 * {@link #avatarPassedReview}); {@code /logout} ends the session of
 * its {@code service_ticket} and answers the account's protobuf status.</li>
 * <li>{@code /ticket} ({@code service_ticket}): swaps a ticket this server issued for a new one of
 * the same user (status 20002), else status 50051.</li>
 * </ul>
 */
public final class AccountServer extends LocalServer {
    /** Uid of the first user this server signs in. */
    public static final String TEST_USER_UID = "10001";

    /** Access tokens issued, by token: the vendor and user ("vendor:user") they stand for. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Service tickets of signed-in users, by ticket: the uid. */
    private final Map<String, String> mTickets = new HashMap<>();
    /** Weibo web sign-in codes issued and not yet exchanged. */
    private final java.util.Set<String> mWeiboCodes = new java.util.HashSet<>();
    /** Uids by identity ("vendor:user", "mobile:number", "name:login"). */
    private final Map<String, String> mUids = new HashMap<>();
    /** Profiles by uid: nickname, mobile, avatar. */
    private final Map<String, JSONObject> mProfiles = new HashMap<>();
    private final Map<String, byte[]> mAvatars = new HashMap<>();
    /** Uids whose profile reports an avatar review (state 2) with the avatar as the latest audited one. */
    private final java.util.Set<String> mReviewed = new java.util.HashSet<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, String> mPasswords = new HashMap<>();
    private int mNextUid = Integer.parseInt(TEST_USER_UID);
    private int mRefused;
    private int mRefreshed;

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

    /** The vendors' token address (setting {@code sso_token_url}). */
    public String ssoTokenUrl() {
        return address() + "/sso/token";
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

    /** The address of each account route, by the setting that names it. */
    public Map<String, String> settings() {
        Map<String, String> settings = new HashMap<>();
        settings.put("wechat_access_token_url", weChatTokenUrl());
        settings.put("sso_token_url", ssoTokenUrl());
        settings.put("taobao_token_url", unionTokenUrl());
        settings.put("op_login_with_thirdparty_account_code", thirdPartyLoginUrl());
        settings.put("op_send_mobile_login_sms_code", address() + "/sms/send");
        settings.put("op_login_with_sms_code", address() + "/sms/login");
        settings.put("op_login_server_url", address() + "/login");
        settings.put("op_get_profile", address() + "/profile/get");
        settings.put("op_update_profile", address() + "/profile/update");
        settings.put("op_logout_server_url", address() + "/logout");
        settings.put("op_refresh_server_ticket", address() + "/ticket");
        return settings;
    }

    /** Holds an account that signs in with this login name and password. */
    public synchronized AccountServer addAccount(String loginName, String password) {
        mPasswords.put(loginName, password);
        return this;
    }

    /** The avatar of this uid has passed a review that its profile still reports (state 2). */
    public synchronized AccountServer avatarPassedReview(String uid, byte[] picture) {
        mAvatars.put(uid, picture);
        mReviewed.add(uid);
        return this;
    }

    /** The last code sent to this phone number (what its owner reads in the SMS), or null. */
    public synchronized String smsCodeFor(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /** How many sign-ins this server refused. */
    public synchronized int refused() {
        return mRefused;
    }

    /** How many tickets this server swapped for new ones. */
    public synchronized int refreshed() {
        return mRefreshed;
    }

    /** The uid signed in with this service ticket, or null (also after its logout). */
    public synchronized String userOfTicket(String ticket) {
        return mTickets.get(ticket);
    }

    /** The profile nickname of this uid, or null. */
    public synchronized String nicknameOf(String uid) {
        JSONObject profile = mProfiles.get(uid);
        return profile == null ? null : profile.optString("nickname", null);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        if (path.startsWith("/avatar/")) {
            byte[] avatar;
            synchronized (this) {
                avatar = mAvatars.get(path.substring("/avatar/".length()));
            }
            send(exchange, avatar == null ? 404 : 200, "image/png", avatar == null ? new byte[0] : avatar);
            return;
        }
        if (path.equals("/logout")) {
            send(exchange, 200, "application/octet-stream", logout(form.get("service_ticket")));
            return;
        }
        JSONObject answer;
        int status = 200;
        try {
            if (path.endsWith("/sns/oauth2/access_token")) {
                answer = weChatToken(query.get("code"));
            } else if (path.endsWith("/tunion/token")) {
                answer = unionToken(new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("userId"));
            } else if (path.endsWith("/oauth2/authorize")) {
                String redirect = query.get("redirect_uri");
                exchange.getResponseHeaders().set("Location", redirect + "?code=" + weiboCode());
                send(exchange, 302, null, new byte[0]);
                return;
            } else if (path.endsWith("/oauth2/access_token")) {
                answer = weiboToken(query.get("code"));
            } else if (path.equals("/sso/token")) {
                answer = ssoToken(query.get("vendor"), query.get("user"));
            } else if (path.endsWith("/thirdparty/login")) {
                answer = thirdPartyLogin(form);
            } else if (path.equals("/sms/send")) {
                answer = sendSmsCode(form.get("mobile"));
            } else if (path.equals("/sms/login")) {
                answer = smsLogin(form.get("mobile"), form.get("sms_code"));
            } else if (path.equals("/login")) {
                answer = passwordLogin(form.get("login_name"), form.get("password"));
            } else if (path.equals("/ticket")) {
                answer = refreshTicket(form.get("service_ticket"));
            } else if (path.equals("/profile/get")) {
                answer = profile(form.get("uid"));
            } else if (path.equals("/profile/update")) {
                answer = updateProfile(form);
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
        mTokens.put(token, "wechat:" + LocalWXApi.TEST_USER_OPEN_ID);
        return new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("openid", LocalWXApi.TEST_USER_OPEN_ID).put("scope", "snsapi_userinfo");
    }

    private synchronized JSONObject ssoToken(String vendor, String user) throws JSONException {
        if (vendor == null || user == null || vendor.isEmpty() || user.isEmpty()) {
            return new JSONObject().put("status", 40001).put("message", "vendor and user needed");
        }
        String token = vendor + "-" + UUID.randomUUID();
        mTokens.put(token, vendor + ":" + user);
        return new JSONObject().put("status", 20000).put("access_token", token).put("user", user);
    }

    /** The Taobao union SDK's token of a signed-in member: only the local test member gets one. */
    private synchronized JSONObject unionToken(String userId) throws JSONException {
        if (!LocalLoginService.TEST_USER_ID.equals(userId)) {
            return new JSONObject().put("token", JSONObject.NULL);
        }
        String token = "tb-" + UUID.randomUUID();
        mTokens.put(token, "taobao:" + userId);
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
        String identity = mTokens.get(form.get("third_party_token"));
        if (identity == null || !identity.startsWith(form.get("third_party_name") + ":")) {
            return refuse();
        }
        return signIn(identity, null);
    }

    private synchronized JSONObject sendSmsCode(String mobile) throws JSONException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return new JSONObject().put("status", 50002).put("message", "bad mobile");
        }
        mSmsCodes.put(mobile, String.format("%04d", (int) (Math.random() * 10000)));
        return new JSONObject().put("status", 20000).put("data", new JSONObject());
    }

    private synchronized JSONObject smsLogin(String mobile, String code) throws JSONException {
        if (code == null || !code.equals(mSmsCodes.get(mobile))) {
            return refuse();
        }
        mSmsCodes.remove(mobile);
        JSONObject answer = signIn("mobile:" + mobile, null);
        mProfiles.get(answer.getJSONObject("data").getString("uid")).put("mobile", mobile);
        return answer;
    }

    private synchronized JSONObject passwordLogin(String loginName, String password) throws JSONException {
        if (password == null || !password.equals(mPasswords.get(loginName))) {
            return refuse();
        }
        return signIn("name:" + loginName, loginName);
    }

    private JSONObject refuse() throws JSONException {
        mRefused++;
        return new JSONObject().put("status", 50001).put("message", "not accepted");
    }

    /** Signs the user of this identity in: its uid (made on first sign-in) and a new ticket. */
    private JSONObject signIn(String identity, String nickname) throws JSONException {
        String uid = mUids.get(identity);
        if (uid == null) {
            uid = String.valueOf(mNextUid++);
            mUids.put(identity, uid);
            mProfiles.put(uid, new JSONObject().put("nickname", nickname != null ? nickname : "user" + uid).put("mobile", ""));
        }
        String ticket = "st-" + UUID.randomUUID();
        mTickets.put(ticket, uid);
        return new JSONObject().put("status", 20000).put("data", new JSONObject().put("uid", uid)
                .put("service_ticket", ticket).put("nickname", mProfiles.get(uid).getString("nickname")));
    }

    /** A ticket this server issued is retired for a new one of the same user (status 20002). */
    private synchronized JSONObject refreshTicket(String ticket) throws JSONException {
        String uid = ticket == null ? null : mTickets.remove(ticket);
        if (uid == null) {
            return new JSONObject().put("status", 50051).put("message", "unknown ticket");
        }
        mRefreshed++;
        String fresh = "st-" + UUID.randomUUID();
        mTickets.put(fresh, uid);
        return new JSONObject().put("status", 20002).put("data", new JSONObject().put("uid", uid)
                .put("service_ticket", fresh).put("nickname", mProfiles.get(uid).getString("nickname")));
    }

    private synchronized JSONObject profile(String uid) throws JSONException {
        JSONObject profile = mProfiles.get(uid);
        if (profile == null) {
            return new JSONObject().put("status", 50004);
        }
        String avatarUri = mAvatars.containsKey(uid) ? address() + "/avatar/" + uid : "";
        return new JSONObject().put("status", 20000).put("data", new JSONObject()
                .put("nickname", profile.getString("nickname")).put("mobile", profile.getString("mobile"))
                .put("avatar", new JSONObject().put("avatar_id", uid).put("avatar_uri", avatarUri)
                        .put("avatar_state", mReviewed.contains(uid) ? 2 : 0).put("latest_audited_avatar_uri", avatarUri)));
    }

    private synchronized JSONObject updateProfile(Map<String, String> form) throws JSONException {
        String uid = form.get("uid");
        JSONObject profile = mProfiles.get(uid);
        if (profile == null) {
            return new JSONObject().put("status", 50004);
        }
        JSONObject data = new JSONObject();
        if (form.containsKey("avatar")) {
            mAvatars.put(uid, java.util.Base64.getMimeDecoder().decode(form.get("avatar")));
            data.put("avatar", new JSONObject().put("avatar_id", uid).put("avatar_uri", address() + "/avatar/" + uid)
                    .put("avatar_state", 0));
        }
        if (form.containsKey("nickname")) {
            profile.put("nickname", form.get("nickname"));
            data.put("nickname_state", 0);
        }
        return new JSONObject().put("status", 20000).put("data", data);
    }

    /** Ends the session of this ticket; the answer is the account protobuf's status field. */
    private synchronized byte[] logout(String ticket) {
        String status = ticket != null && mTickets.remove(ticket) != null ? "20000" : "50051";
        byte[] text = status.getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[text.length + 2];
        message[0] = 0x0a;
        message[1] = (byte) text.length;
        System.arraycopy(text, 0, message, 2, text.length);
        return message;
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
