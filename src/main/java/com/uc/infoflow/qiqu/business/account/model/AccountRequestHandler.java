/*
 * Builds signed requests to an account service and turns the responses into calls on one listener.
 * A caller creates an AccountRequest with a numeric request type and an AccountInfo, fills in the
 * extra fields that type needs, and submits it through businessHandler. The handler is registered
 * in the constructor, so each outcome comes back here through onBusinessRequestFinished or
 * onBusinessRequestFailed, which branch on the same request type. AccountRequest.serialize picks
 * the body: types 0, 2 and 1001 to 1012 give a sorted, MD5-signed, URL-encoded form, while types
 * 50 to 52 give an unsigned query string passed through nativeM9Encode, and their replies go
 * through nativeM9Decode and UopResponse instead of JSON. The listener field is the one piece of
 * shared state that every callback path reads.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.os.Build;

import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.device.IMEIUtil;
import com.uc.base.util.device.Mobileinfo;
import com.uc.base.util.endecode.DigestUtils;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.business.BaseBusinessRequest;
import com.uc.business.ConfigHelper;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.BusinessUtils;
import com.uc.business.SimpleBusinessHandler;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsParamModel;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.model.DeviceStore;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the request factory and the IBusinessHandlerListener for its own submissions, so
 * each request it sends reports back to this instance's listener.
 */
public final class AccountRequestHandler implements IBusinessHandlerListener {
    /**
     * Carries the submitted requests; this handler is registered on it at construction, and a
     * replacement handler would need the same registration to deliver responses here.
     */
    public SimpleBusinessHandler businessHandler;
    /**
     * Set by the owner before requests are sent. Each notify helper skips its call when this is
     * null.
     */
    IAccountRequestListener listener;

    public AccountRequestHandler() {
        this.businessHandler = new SimpleBusinessHandler();
        // Registers this object for finished and failed callbacks; without it, submitted requests
        // would never reach the parsing code below.
        this.businessHandler.addListener(this);
    }

    // Hands a loaded avatar stream over to the listener thread, or reports failure when nothing usable arrived.
    static void dispatchAvatarStream(AccountRequestHandler handler, AccountInfo accountInfo, InputStream stream) {
        // Success needs all three: a stream, an account, and a non-empty uid on that account.
        // Missing any of them takes the failure path.
        if (stream != null && accountInfo != null && !StringUtils.isEmpty(accountInfo.mUid)) {
            // The notifier gets the stream and the account and is run through ThreadManager.post
            // with queue argument 2, so the listener is called from there rather than from the
            // current thread.
            ThreadManager.post(2, new AvatarSuccessNotifier(handler, stream, accountInfo));
        } else {
            // Failure is posted the same way through notifyGenericFailure, so both outcomes reach
            // the listener from the same posted context.
            handler.notifyGenericFailure();
        }
    }

    /**
     * Accepts null and swallows any close error, so callers can use it in cleanup without their
     * own try/catch.
     */
    static void closeStreamQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Returns the same fixed string as getUserAgent.
     */
    static String getUserAgentName() {
        return "UCBrowser";
    }

    /**
     * Supplies the User-Agent header value that login attaches to its request.
     */
    public static String getUserAgent() {
        return "UCBrowser";
    }

    /**
     * Checks the input, reads the server URL, then submits a POST whose body
     * AccountRequest.serialize builds for requestType. Any early failure is reported synchronously
     * with code 100000001 and the same requestType, and nothing is sent.
     */
    public final void login(int requestType, AccountInfo accountInfo) {
        // Without a name and a password, serialize could not fill login_name and password, so the
        // request is refused before any network work.
        if (accountInfo == null || accountInfo.accountName == null || accountInfo.password == null) {
            this.notifyLoginFailed(requestType, 100000001);
            return;
        }

        AccountRequest request = new AccountRequest(requestType, accountInfo);

        UcParamService paramService = UcParamService.getInstance();
        String url = paramService.getUcParam("op_login_server_url");
        // A missing or empty op_login_server_url parameter also ends the call with 100000001
        // instead of submitting a request without a URL.
        if (StringUtils.isEmpty(url)) {
            this.notifyLoginFailed(requestType, 100000001);
            return;
        }

        request.setRequestUrl(url);
        // POST is needed because serialize returns a form body rather than URL parameters.
        request.setPostMethod(true);
        // Default headers are added first and the User-Agent header afterwards, so this handler's
        // value is added on top of whatever the defaults set.
        BusinessUtils.addDefaultHeaders(request, true);
        request.addHttpHeader("User-Agent", getUserAgent());
        // The result comes back through onBusinessRequestFinished or onBusinessRequestFailed, both
        // of which branch on the type stored in the request.
        this.businessHandler.submitRequest(request);
    }

    /**
     * Reports a failed login under the caller's request type so the listener can tell login
     * variants apart.
     */
    private void notifyLoginFailed(int requestType, int errorCode) {
        if (this.listener != null) {
            this.listener.onLoginRequestFailed(requestType, errorCode);
        }
    }

    /**
     * Used for request types 50 to 52, both for transport errors and for replies that cannot be
     * decoded or parsed.
     */
    final void notifyLogoutFailed(int requestType, int errorCode) {
        if (this.listener != null) {
            this.listener.onLogoutRequestFailed(requestType, errorCode);
        }
    }

    /**
     * Unlike the other helpers, this posts an AvatarFailedNotifier to queue 2 instead of calling
     * the listener directly, so avatar failures arrive on the same path as avatar successes.
     */
    final void notifyGenericFailure() {
        ThreadManager.post(2, new AvatarFailedNotifier(this));
    }

    /**
     * Reports the outcome of a type 1001 request; response parse errors pass 100000001 here.
     */
    private void notifyBindRequestFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onBindRequestFailed(errorCode);
        }
    }

    /**
     * Reports the outcome of type 1003; any non-matching status is turned into 100000001 instead
     * of being forwarded.
     */
    private void notifyThirdPartyIdFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onGetThirdPartyIdFailed(errorCode);
        }
    }

    /**
     * Carries the partyId stored on the request so the listener knows which party's bind-state
     * lookup failed.
     */
    private void notifyThirdPartyBindStateFailed(int partyId, int errorCode) {
        if (this.listener != null) {
            this.listener.onGetThirdPartyBindStateFailed(partyId, errorCode);
        }
    }

    /**
     * Reports type 1005 failures; here a server status other than 20000 is forwarded as it came.
     */
    final void notifyBindThirdPartyAccountFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onBindThirdPartyAccountFailed(errorCode);
        }
    }

    /**
     * Reports type 1006 failures; unlisted statuses and parse errors both become 100000001.
     */
    private void notifyThirdPartyAccountInfoFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onGetThirdPartyAccountInfoFailed(errorCode);
        }
    }

    /**
     * Shared parser for types 1007 and 1008. submittedValue is the avatar path or nickname from
     * the request, handed back to the listener so it can match the reply to what was sent.
     */
    private void handleUpdateProfileResponse(int requestType, AccountInfo accountInfo, String submittedValue, byte[] data) {
        if (data == null) {
            this.notifyUpdateProfileFailed(requestType, 100000001);
            return;
        }

        // Decodes with the platform default charset, as every response parser in this class does.
        String jsonText = new String(data);

        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            int status = jsonObject.getInt("status");

            // Status 50407 is forwarded as it came, while any other status other than 20000 falls
            // through to 100000001. For example, 50407 gives onUpdateProfileAvatarFailed(50407)
            // for type 1007, and 40000 gives onUpdateProfileAvatarFailed(100000001).
            if (status == 50407) {
                this.notifyUpdateProfileFailed(requestType, status);
                return;
            }

            if (status == 20000) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                // Type 1007 expects an avatar object holding avatar_id, avatar_uri and
                // avatar_state. A missing key throws JSONException, which ends in the catch below
                // as 100000001.
                if (requestType == 1007) {
                    JSONObject avatarObj = dataObj.getJSONObject("avatar");
                    String avatarId = avatarObj.getString("avatar_id");
                    String avatarUri = avatarObj.getString("avatar_uri");
                    int avatarState = avatarObj.getInt("avatar_state");

                    String decodedUri = null;
                    if (avatarUri != null) {
                        // The server sends the URI URL-encoded, so it is decoded before it reaches
                        // the listener. The single-argument URLDecoder.decode uses the platform
                        // default encoding.
                        decodedUri = URLDecoder.decode(avatarUri);
                    } else {
                        decodedUri = avatarUri;
                    }

                    this.listener.onUpdateProfileAvatarSuccess(accountInfo, submittedValue, avatarId, decodedUri, avatarState);
                    // Records a profile-edit statistic: 2 for an avatar change, 1 for a nickname
                    // change.
                    WaStatTracker.getInstance().reportLoginEdit(2);
                } else {
                    // Any type other than 1007 is treated as a nickname update and must carry
                    // nickname_state in data.
                    int nickState = dataObj.getInt("nickname_state");
                    this.listener.onUpdateProfileNicknameSuccess(accountInfo, submittedValue, nickState);
                    WaStatTracker.getInstance().reportLoginEdit(1);
                }
                return;
            }

            // A status other than 20000 or 50407 is reported with the generic code 100000001.
            this.notifyUpdateProfileFailed(requestType, 100000001);
        } catch (JSONException e) {
            // Malformed JSON or a missing required key is logged silently and reported as
            // 100000001 through the matching avatar or nickname callback.
            ExceptionHandler.processSilentException(e);
            this.notifyUpdateProfileFailed(requestType, 100000001);
        }
    }

    /**
     * Picks the failure callback by type: 1007 goes to avatar, any other type goes to nickname.
     * This is why both the parser and the transport-failure path can share it.
     */
    final void notifyUpdateProfileFailed(int requestType, int errorCode) {
        if (this.listener != null) {
            if (requestType == 1007) {
                this.listener.onUpdateProfileAvatarFailed(errorCode);
            } else {
                this.listener.onUpdateProfileNicknameFailed(errorCode);
            }
        }
    }

    final void notifyGetProfileFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onGetProfileFailed(errorCode);
        }
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] data) {
        // A request that is not an AccountRequest carries no type, so it is reported as a login
        // failure with type -1 and code 100000005.
        if (!(request instanceof AccountRequest)) {
            this.notifyLoginFailed(-1, 100000005);
            return;
        }

        AccountRequest accountRequest = (AccountRequest) request;
        int requestType = accountRequest.getRequestType();
        AccountInfo accountInfo = accountRequest.accountInfo;

        // Types 0 and 2 are password logins, built from login_name and password in serialize.
        if (requestType == 0 || requestType == 2) {
            if (data == null) {
                this.notifyLoginFailed(requestType, 100000005);
                return;
            }

            String jsonText = new String(data);

            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                int status = jsonObject.getInt("status");
                // The status is written into the request's own AccountInfo before branching, so
                // the object the caller passed in records the last result either way.
                accountInfo.resultCode = status;

                // Statuses 20000 and 20003 both count as success. The data object must then hold
                // service_ticket, uid and nickname, or the catch reports 100000002.
                if (status == 20000 || status == 20003) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    accountInfo.serviceTicket = dataObj.getString("service_ticket");
                    accountInfo.mUid = dataObj.getString("uid");
                    accountInfo.nickname = dataObj.getString("nickname");

                    if (this.listener != null) {
                        this.listener.onLoginRequestSuccess(requestType, accountInfo);
                    }
                } else {
                    if (this.listener != null) {
                        // Any other status is forwarded as it came, for example
                        // onLoginRequestFailed(0, 51000) for a type 0 request answered with 51000.
                        this.listener.onLoginRequestFailed(requestType, status);
                    }
                }
            } catch (JSONException e) {
                ExceptionHandler.processSilentException(e);
                // Login parse errors use 100000002, while most other request types use 100000001
                // for the same case.
                this.notifyLoginFailed(requestType, 100000002);
            }
        } else if (requestType != 50 && requestType != 51 && requestType != 52) {
            if (requestType == 1001) {
                if (data == null) {
                    this.notifyBindRequestFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    // Builds a fresh AccountInfo, copying only name, password and extraInfo from
                    // the request, so the caller's object is left unchanged by a bind reply.
                    AccountInfo newAccountInfo = new AccountInfo();
                    if (accountInfo != null) {
                        newAccountInfo.accountName = accountInfo.accountName;
                        newAccountInfo.password = accountInfo.password;
                        newAccountInfo.extraInfo = accountInfo.extraInfo;
                    }

                    JSONObject jsonObject = new JSONObject(jsonText);
                    // The status is stored but not compared. Reaching onBindRequestSuccess depends
                    // only on data, uid and service_ticket being present.
                    newAccountInfo.resultCode = jsonObject.getInt("status");
                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    // The nickname is optional; if it is missing it stays unset and parsing goes
                    // on.
                    try {
                        newAccountInfo.nickname = URLDecoder.decode(dataObj.getString("nickname"));
                    } catch (JSONException e) {
                        ExceptionHandler.processSilentException(e);
                    }

                    // uid and service_ticket are required; if either is missing, the outer catch
                    // reports 100000001.
                    newAccountInfo.mUid = dataObj.getString("uid");
                    newAccountInfo.serviceTicket = dataObj.getString("service_ticket");

                    try {
                        String avatarUri = dataObj.getString("avatar_uri");
                        if (avatarUri != null) {
                            newAccountInfo.avatarUrl = URLDecoder.decode(avatarUri);
                        }
                    } catch (JSONException e) {
                        ExceptionHandler.processSilentException(e);
                    }

                    // first_bind is true only when the field equals 1; if it is absent or holds
                    // any other value, it stays false.
                    boolean firstBind = false;
                    try {
                        int firstBindFlag = dataObj.getInt("first_bind");
                        if (firstBindFlag == 1) {
                            firstBind = true;
                        }
                    } catch (Exception e) {
                        ExceptionHandler.processSilentException(e);
                    }

                    if (this.listener != null) {
                        this.listener.onBindRequestSuccess(newAccountInfo, firstBind);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyBindRequestFailed(100000001);
                }
            } else if (requestType == 1002) {
                if (data == null) {
                    this.notifyRefreshServerTicketFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    AccountInfo refreshedAccount = new AccountInfo();
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    // The empty AccountInfo here carries no fields, so listeners must look at the
                    // boolean to know whether it holds a new ticket.
                    if (status == 20000) {
                        if (this.listener != null) {
                            this.listener.onRefreshServerTicketSuccess(refreshedAccount, false);
                        }
                    } else if (status == 20002) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        try {
                            refreshedAccount.nickname = URLDecoder.decode(dataObj.getString("nickname"));
                        } catch (JSONException e) {
                            ExceptionHandler.processSilentException(e);
                        }
                        refreshedAccount.mUid = dataObj.getString("uid");
                        refreshedAccount.serviceTicket = dataObj.getString("service_ticket");

                        if (this.listener != null) {
                            this.listener.onRefreshServerTicketSuccess(refreshedAccount, true);
                        }
                    } else {
                        this.notifyRefreshServerTicketFailed(status);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyRefreshServerTicketFailed(100000001);
                }
            } else if (requestType == 1003) {
                if (data == null) {
                    this.notifyThirdPartyIdFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 51145) {
                        if (this.listener != null) {
                            this.listener.onGetThirdPartyIdSuccess(accountInfo, "");
                        }
                    } else if (status == 20000) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String thirdPartyUid = dataObj.getString("third_party_uid");

                        if (this.listener != null) {
                            this.listener.onGetThirdPartyIdSuccess(accountInfo, thirdPartyUid);
                        }
                    } else {
                        this.notifyThirdPartyIdFailed(100000001);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyThirdPartyIdFailed(100000001);
                }
            } else if (requestType == 1004) {
                final int partyId = accountRequest.partyId;

                if (data == null) {
                    this.notifyThirdPartyBindStateFailed(partyId, 100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 51136) {
                        if (this.listener != null) {
                            this.listener.onGetThirdPartyBindStateSuccess(partyId, "", "");
                        }
                    } else if (status == 20000) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String uid = dataObj.getString("uid");
                        String nickname = "";
                        try {
                            nickname = dataObj.getString("nickname");
                        } catch (JSONException e) {
                            ExceptionHandler.processSilentException(e);
                        }

                        if (this.listener != null) {
                            // Decoding the default empty string yields an empty string, so a
                            // missing nickname reaches the listener as "" rather than null.
                            this.listener.onGetThirdPartyBindStateSuccess(partyId, uid, URLDecoder.decode(nickname));
                        }
                    } else {
                        this.notifyThirdPartyBindStateFailed(partyId, 100000001);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyThirdPartyBindStateFailed(partyId, 100000001);
                }
            } else if (requestType == 1005) {
                String thirdPartyUid = accountRequest.thirdPartyUid;

                if (data == null) {
                    this.notifyBindThirdPartyAccountFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status != 20000) {
                        this.notifyBindThirdPartyAccountFailed(status);
                    } else {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String uid = dataObj.getString("uid");

                        if (this.listener != null) {
                            this.listener.onBindThirdPartyAccountSuccess(accountInfo, uid, thirdPartyUid);
                        }
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyBindThirdPartyAccountFailed(100000001);
                }
            } else if (requestType == 1006) {
                // The uid comes from the request's AccountInfo, not from the reply, so the
                // listener gets the uid that was asked about.
                String uid = accountInfo.mUid;

                if (data == null) {
                    this.notifyThirdPartyAccountInfoFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    // Status 50004 counts as a success with empty nickname, avatar and gender
                    // strings.
                    if (status == 50004) {
                        if (this.listener != null) {
                            this.listener.onGetThirdPartyAccountInfoSuccess(uid, "", "", "");
                        }
                    } else if (status == 20000) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String nickname = null;
                        String avatarUrl = null;
                        String gender = null;

                        // The three reads share one try block, so the first missing key stops the
                        // rest. For example, if avatar_uri is missing, nickname is kept while
                        // avatarUrl and gender stay null.
                        try {
                            nickname = dataObj.getString("nickname");
                            avatarUrl = dataObj.getString("avatar_uri");
                            if (avatarUrl != null) {
                                avatarUrl = URLDecoder.decode(avatarUrl);
                            }
                            gender = dataObj.getString("gender");
                        } catch (Exception e) {
                            ExceptionHandler.processSilentException(e);
                        }

                        if (this.listener != null) {
                            this.listener.onGetThirdPartyAccountInfoSuccess(uid, nickname, avatarUrl, gender);
                        }
                    } else {
                        this.notifyThirdPartyAccountInfoFailed(100000001);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyThirdPartyAccountInfoFailed(100000001);
                }
            } else if (requestType == 1007) {
                // Avatar updates return the request's avatarPath as the submitted value; 1008
                // below returns the nickname instead.
                this.handleUpdateProfileResponse(requestType, accountInfo, accountRequest.avatarPath, data);
            } else if (requestType == 1008) {
                this.handleUpdateProfileResponse(requestType, accountInfo, accountRequest.nickname, data);
            } else if (requestType == 1009) {
                // partyId is echoed to onGetProfileSuccess as loginPartyId.
                final int partyId = accountRequest.partyId;

                if (data == null) {
                    this.notifyGetProfileFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 20000) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // nickname, mobile and the avatar object are required; a missing key ends
                        // in the catch as 100000001.
                        String nickname = dataObj.getString("nickname");
                        String mobile = dataObj.getString("mobile");
                        String avatarId = null;
                        String avatarUri = null;
                        String avatarUrl = null;
                        // avatar_state keeps -1 when its key is missing, because that read has its
                        // own try block.
                        int avatarState = -1;
                        String latestAuditedAvatarUri = null;
                        String latestAuditedAvatarUrl = null;

                        JSONObject avatarObj = dataObj.getJSONObject("avatar");
                        if (avatarObj != null) {
                            avatarId = avatarObj.getString("avatar_id");
                            avatarUri = avatarObj.getString("avatar_uri");

                            try {
                                avatarState = avatarObj.getInt("avatar_state");
                            } catch (JSONException e) {
                                ExceptionHandler.processSilentException(e);
                            }

                            // latest_audited_avatar_uri is required inside the avatar object; like
                            // avatar_uri, it is URL-decoded below before being passed on.
                            latestAuditedAvatarUri = avatarObj.getString("latest_audited_avatar_uri");
                        }

                        if (avatarUri != null) {
                            avatarUrl = URLDecoder.decode(avatarUri);
                        } else {
                            avatarUrl = avatarUri;
                        }

                        if (latestAuditedAvatarUri != null) {
                            latestAuditedAvatarUrl = URLDecoder.decode(latestAuditedAvatarUri);
                        } else {
                            latestAuditedAvatarUrl = latestAuditedAvatarUri;
                        }

                        this.listener.onGetProfileSuccess(accountInfo, avatarId, avatarUrl, avatarState,
                                latestAuditedAvatarUrl, nickname, mobile, partyId);
                    } else {
                        this.notifyGetProfileFailed(100000001);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyGetProfileFailed(100000001);
                }
            } else if (requestType == 1010) {
                if (data == null) {
                    this.notifySendLoginSmsCodeFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 20000 || status == 20004) {
                        if (this.listener != null) {
                            this.listener.onSendLoginSmsCodeSuccess();
                        }
                    } else {
                        Log.d("AccountRequestHandler", jsonObject.toString());
                        this.notifySendLoginSmsCodeFailed(status);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifySendLoginSmsCodeFailed(100000001);
                }
            } else if (requestType == 1011) {
                if (data == null) {
                    this.notifyLoginWithSmsCodeFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 20000 || status == 20003) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        accountInfo.resultCode = status;
                        accountInfo.mUid = dataObj.getString("uid");
                        accountInfo.serviceTicket = dataObj.getString("service_ticket");
                        if (this.listener != null) {
                            this.listener.onLoginRequestSuccess(1011, accountInfo);
                        }
                    } else {
                        this.notifyLoginWithSmsCodeFailed(status);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyLoginWithSmsCodeFailed(100000001);
                }
            } else if (requestType == 1012) {
                if (data == null) {
                    this.notifyAccountLoginFailed(100000001);
                    return;
                }

                String jsonText = new String(data);

                try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    int status = jsonObject.getInt("status");

                    if (status == 20000 || status == 20003) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        accountInfo.resultCode = status;
                        accountInfo.mUid = dataObj.getString("uid");
                        accountInfo.serviceTicket = dataObj.getString("service_ticket");
                        if (this.listener != null) {
                            this.listener.onLoginRequestSuccess(1012, accountInfo);
                        }
                    } else {
                        this.notifyAccountLoginFailed(status);
                    }
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                    this.notifyAccountLoginFailed(100000001);
                }
            }
        } else {
            // Types 50 to 52: a null body is 100000001, while a failed native decode or a failed
            // UopResponse parse is 100000002.
            if (data == null) {
                this.notifyLogoutFailed(requestType, 100000001);
                return;
            }

            byte[] decoded = SystemHelper.getInstance().nativeM9Decode(data);
            if (decoded == null) {
                this.notifyLogoutFailed(requestType, 100000002);
                return;
            }

            UopResponse uopResponse = new UopResponse();
            boolean success = uopResponse.parseFrom(decoded);
            if (!success) {
                this.notifyLogoutFailed(requestType, 100000002);
                return;
            }

            // The account is rebuilt from the decoded reply, then uid, name, password and
            // extraInfo are copied from the request so the caller's identity carries over.
            AccountInfo newAccountInfo = new AccountInfo(uopResponse);
            if (accountInfo != null) {
                newAccountInfo.mUid = accountInfo.mUid;
                newAccountInfo.accountName = accountInfo.accountName;
                newAccountInfo.password = accountInfo.password;
                newAccountInfo.extraInfo = accountInfo.extraInfo;
            }

            if (this.listener != null) {
                this.listener.onLogoutRequestSuccess(requestType, newAccountInfo);
            }
        }
    }

    @Override
    public final void onBusinessRequestFailed(int errorCode, String errorMsg, IBusinessRequest request) {
        if (!(request instanceof AccountRequest)) {
            if (this.listener != null) {
                // A request of another class has no type to route by, so only the generic
                // onRequestFailed is called.
                this.listener.onRequestFailed();
            }
            return;
        }

        AccountRequest accountRequest = (AccountRequest) request;
        int requestType = accountRequest.getRequestType();
        // Error code -8 becomes 100000004 and every other code becomes 100000005. For example, -8
        // on a type 1003 request gives onGetThirdPartyIdFailed(100000004), and -1 gives 100000005.
        int finalError = errorCode == -8 ? 100000004 : 100000005;

        if (requestType == 0 || requestType == 2) {
            this.notifyLoginFailed(requestType, finalError);
        } else if (requestType != 50 && requestType != 51 && requestType != 52) {
            if (requestType == 1001) {
                this.notifyBindRequestFailed(finalError);
            } else if (requestType == 1002) {
                this.notifyRefreshServerTicketFailed(finalError);
            } else if (requestType == 1003) {
                this.notifyThirdPartyIdFailed(finalError);
            } else if (requestType == 1004) {
                this.notifyThirdPartyBindStateFailed(accountRequest.partyId, finalError);
            } else if (requestType == 1005) {
                this.notifyBindThirdPartyAccountFailed(finalError);
            } else if (requestType == 1006) {
                this.notifyThirdPartyAccountInfoFailed(finalError);
            } else if (requestType != 1007 && requestType != 1008) {
                if (requestType == 1009) {
                    this.notifyGetProfileFailed(finalError);
                } else if (requestType == 1010) {
                    this.notifySendLoginSmsCodeFailed(finalError);
                } else if (requestType == 1011) {
                    this.notifyLoginWithSmsCodeFailed(finalError);
                } else if (requestType == 1012) {
                    this.notifyAccountLoginFailed(finalError);
                }
            } else {
                this.notifyUpdateProfileFailed(requestType, finalError);
            }
        } else {
            this.notifyLogoutFailed(requestType, finalError);
        }
    }

    /**
     * Public, unlike most helpers, so code outside this class can report a refresh failure through
     * the same listener.
     */
    public final void notifyRefreshServerTicketFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onRefreshServerTicketFailed(errorCode);
        }
    }

    final void notifySendLoginSmsCodeFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onSendLoginSmsCodeFailed(errorCode);
        }
    }

    /**
     * Reports through onLoginRequestFailed with type 1012, so listeners see this third-party login
     * alongside password logins, told apart only by the type.
     */
    final void notifyAccountLoginFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onLoginRequestFailed(1012, errorCode);
        }
    }

    /**
     * Used only by type 1011; it has its own callback even though 1011 success shares
     * onLoginRequestSuccess.
     */
    final void notifyLoginWithSmsCodeFailed(int errorCode) {
        if (this.listener != null) {
            this.listener.onLoginWithSmsCodeFailed(errorCode);
        }
    }

    /**
     * Callback set for every request type. Each success callback has a matching failure callback;
     * onLoadAvatarSuccess and onLoadAvatarFailed are called from the posted notifiers rather than
     * from the parsers here.
     */
    public interface IAccountRequestListener {
        void onLoginRequestFailed(int type, int resultCode);

        void onLoginRequestSuccess(int type, AccountInfo accountInfo);

        void onLogoutRequestFailed(int type, int resultCode);

        void onLogoutRequestSuccess(int type, AccountInfo accountInfo);

        void onRequestFailed();

        void onBindRequestFailed(int errorCode);

        void onBindRequestSuccess(AccountInfo accountInfo, boolean isFirstBind);

        void onUpdateProfileAvatarFailed(int errorCode);

        void onUpdateProfileAvatarSuccess(AccountInfo accountInfo, String avatarPath, String avatarId, String avatarUri, int avatarState);

        void onUpdateProfileNicknameFailed(int errorCode);

        void onUpdateProfileNicknameSuccess(AccountInfo accountInfo, String nickname, int nicknameState);

        void onGetProfileFailed(int errorCode);

        void onGetProfileSuccess(AccountInfo accountInfo, String avatarId, String avatarUri, int avatarState, String latestAuditedAvatarUri, String nickname, String phoneNumber, int loginPartyId);

        void onLoadAvatarFailed();

        void onLoadAvatarSuccess(InputStream input, AccountInfo accountInfo);

        void onGetThirdPartyIdFailed(int errorCode);

        void onGetThirdPartyIdSuccess(AccountInfo accountInfo, String thirdPartyId);

        void onGetThirdPartyBindStateFailed(int partyId, int errorCode);

        void onGetThirdPartyBindStateSuccess(int partyId, String uid, String nickname);

        void onRefreshServerTicketFailed(int errorCode);

        void onRefreshServerTicketSuccess(AccountInfo accountInfo, boolean ticketUpdated);

        void onBindThirdPartyAccountFailed(int errorCode);

        void onBindThirdPartyAccountSuccess(AccountInfo accountInfo, String uid, String thirdPartyUid);

        void onGetThirdPartyAccountInfoFailed(int errorCode);

        void onGetThirdPartyAccountInfoSuccess(String uid, String nickname, String avatarUrl, String gender);

        void onSendLoginSmsCodeFailed(int errorCode);

        void onSendLoginSmsCodeSuccess();

        void onLoginWithSmsCodeFailed(int errorCode);

    }

    /**
     * Inner class, so each request is tied to its enclosing handler. The caller sets the
     * package-private fields its type needs before submitting; serialize reads them when the body
     * is built.
     */
    public final class AccountRequest extends BaseBusinessRequest {
        String thirdPartyToken;
        /**
         * Sent as auto_bind_uc in the bind body; when it is null, both signing and encoding leave
         * it out.
         */
        private String autoBindUc;
        String thirdPartyUid;
        String thirdPartyName;
        String nickname;
        private int requestType;
        String mobile;
        /**
         * Not sent to the server; it is kept so the 1004 and 1009 callbacks can report which party
         * the reply belongs to.
         */
        int partyId;
        String openId;
        String avatarPath;
        String smsCode;
        /**
         * Shared with the caller: the login branches write resultCode, uid and ticket back into
         * this same object.
         */
        AccountInfo accountInfo;

        public AccountRequest(int requestType, AccountInfo accountInfo) {
            this.requestType = requestType;
            this.accountInfo = accountInfo;
        }

        @Override
        public final int getRequestType() {
            return this.requestType;
        }

        /**
         * Builds the client_info value as key:value pairs joined by backticks, each value
         * URL-encoded. Empty values are sent as empty fields, except dn and devicekey, which are
         * left out when empty. The output starts with imsi:…`os:…`machine:…, and that order is
         * fixed.
         */
        private static String buildClientInfo() {
            StringBuilder builder = new StringBuilder();
            String imsi = HardwareUtil.getImsi();

            if (StringUtils.isEmpty(imsi)) {
                imsi = "";
            }

            // The value is encoded but the separators are not, so a backtick inside a value
            // arrives as %60 and cannot be mistaken for a field break.
            builder.append("imsi:").append(URLEncoder.encode(imsi));
            builder.append("`");
            Mobileinfo.getInstance();
            String romInfo = Mobileinfo.getRomInfo();

            if (StringUtils.isEmpty(romInfo)) {
                romInfo = "";
            }

            builder.append("os:").append(URLEncoder.encode(romInfo));
            builder.append("`");
            builder.append("machine:").append(URLEncoder.encode(Build.MODEL));
            builder.append("`");
            String appName = "android 3.0.2.979";
            builder.append("app_name:").append(URLEncoder.encode(appName));
            builder.append("`");
            String localIp = HardwareUtil.getLocalIpAddress();

            if (StringUtils.isEmpty(localIp)) {
                localIp = "";
            }

            builder.append("ip:").append(URLEncoder.encode(localIp));
            builder.append("`");
            String sn = UsParamModel.getInstance().getValue("sn");

            if (StringUtils.isEmpty(sn)) {
                sn = "";
            }

            builder.append("sn:").append(URLEncoder.encode(sn));
            builder.append("`");
            String imei = IMEIUtil.getIMEI();

            if (StringUtils.isEmpty(imei)) {
                imei = "";
            }

            builder.append("imei:").append(URLEncoder.encode(imei));
            String dn = UsParamModel.getInstance().getValue("dn");

            // The backtick is written with the field, so an empty dn leaves no stray separator.
            if (StringUtils.isNotEmpty(dn)) {
                builder.append("`");
                builder.append("dn:").append(URLEncoder.encode(dn));
            }

            String gd = DeviceStore.getStringValue("device_id");

            if (StringUtils.isEmpty(gd)) {
                gd = "";
            }

            builder.append("`");
            builder.append("gd:").append(URLEncoder.encode(gd));
            String devicekey = ConfigHelper.getConfigValue("push_appkey");

            if (StringUtils.isNotEmpty(devicekey)) {
                builder.append("`");
                builder.append("devicekey:").append(URLEncoder.encode(devicekey));
            }

            String utdid = DeviceStore.getStringValue("UBIUtdId");

            if (StringUtils.isEmpty(utdid)) {
                utdid = "";
            }

            builder.append("`");
            builder.append("utdid:").append(URLEncoder.encode(utdid));
            // idfa and port are written as empty fields, so every request has the same set of
            // keys.
            String idfa = "";
            builder.append("`");
            builder.append("idfa:").append(URLEncoder.encode(idfa));
            String mac = HardwareUtil.getMacAddress();

            if (StringUtils.isEmpty(mac)) {
                mac = "";
            }

            builder.append("`");
            builder.append("mac:").append(URLEncoder.encode(mac));
            String version = "3.0.2.979";

            if (StringUtils.isEmpty(version)) {
                version = "";
            }

            builder.append("`");
            builder.append("version:").append(URLEncoder.encode(version));
            String port = "";
            builder.append("`");
            builder.append("port:").append(URLEncoder.encode(port));
            return builder.toString();
        }

        /**
         * TreeMap iterates keys in sorted order, so fields appear alphabetically. Null values are
         * skipped and '&' is written only between pairs. For example, {b:"x y", a:"1", c:null}
         * gives "a=1&b=x+y".
         */
        private static String buildQueryString(TreeMap params) {
            if (params == null) {
                return null;
            }

            StringBuilder builder = new StringBuilder();
            boolean first = true;

            // The raw TreeMap is cast to String keys; every map built in this class stores String
            // keys and values.
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);

                if (value != null) {
                    if (!first) {
                        builder.append("&");
                    }

                    builder.append(key).append("=").append(URLEncoder.encode(value));
                    first = false;
                }
            }

            return builder.toString();
        }

        /**
         * The signing input is client_id, then the configured secret, then request_id, then each
         * non-null key=value in sorted order with no separators and no URL encoding, hashed as MD5
         * hex. For {client_id:c, format:json, request_id:r, v:1.1} and secret s, the input is
         * "csr" followed by "client_id=cformat=jsonrequest_id=rv=1.1".
         */
        private static String signParams(TreeMap params) {
            String requestId = (String) params.get("request_id");
            String clientId = (String) params.get("client_id");
            String secret = ConfigHelper.getConfigValue("account_secret_txt");

            StringBuilder builder = new StringBuilder();
            builder.append(clientId);
            builder.append(secret);
            builder.append(requestId);

            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                if (value != null) {
                    builder.append(key).append("=").append(value);
                }
            }

            String signature = null;
            try {
                // If hashing throws, the result stays null; the later put then stores null under
                // sign and buildQueryString leaves it out.
                signature = DigestUtils.md5Hex(builder.toString());
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }

            return signature;
        }

        /**
         * Version 1.2 base used by password, SMS and third-party login; it differs from the 1.1
         * base only in v. request_id is the current time in milliseconds and is also part of the
         * signature input.
         */
        private static TreeMap createBaseParamsV12() {
            TreeMap params = new TreeMap();
            params.put("v", "1.2");
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("format", "json");
            params.put("request_id", String.valueOf(System.currentTimeMillis()));
            return params;
        }

        private static TreeMap createBaseParamsV11() {
            TreeMap params = new TreeMap();
            params.put("v", "1.1");
            params.put("client_id", "YOUR_CLIENT_ID");
            params.put("format", "json");
            params.put("request_id", String.valueOf(System.currentTimeMillis()));
            return params;
        }

        /**
         * The signature must be computed before sign is added, so it covers every other field but
         * not itself; the encoded form then includes sign in its sorted place.
         */
        private static byte[] signAndEncode(TreeMap params) {
            String signature = signParams(params);
            params.put("sign", signature);
            String dataString = buildQueryString(params);
            Log.d("AccountRequestHandler", "dataString length = " + dataString.length());
            // String.getBytes uses the platform default charset; URL encoding has already reduced
            // the text to ASCII.
            return dataString.getBytes();
        }

        /**
         * Bind body for type 1001: takes the third-party name and nickname from the request's
         * AccountInfo and the token from the request field.
         */
        private byte[] buildBindRequestBody() {
            TreeMap params = createBaseParamsV11();
            params.put("third_party_name", this.accountInfo.accountName);
            params.put("third_party_nickname", this.accountInfo.nickname);
            params.put("third_party_token", this.thirdPartyToken);
            params.put("client_info", buildClientInfo());
            params.put("auto_bind_uc", this.autoBindUc);
            return signAndEncode(params);
        }

        private byte[] buildGetThirdPartyIdBody() {
            TreeMap params = createBaseParamsV11();
            params.put("third_party_name", this.thirdPartyName);
            params.put("uid", this.accountInfo.mUid);
            return signAndEncode(params);
        }

        private byte[] buildGetThirdPartyBindStateBody() {
            TreeMap params = createBaseParamsV11();
            params.put("third_party_uid", this.thirdPartyUid);
            params.put("third_party_name", this.thirdPartyName);
            return signAndEncode(params);
        }

        private byte[] buildBindThirdPartyAccountBody() {
            TreeMap params = createBaseParamsV11();
            params.put("service_ticket", this.accountInfo.serviceTicket);
            params.put("third_party_name", this.thirdPartyName);
            params.put("third_party_token", this.thirdPartyToken);
            params.put("client_info", buildClientInfo());
            return signAndEncode(params);
        }

        /**
         * refresh is sent as "0"; the reply parser in onBusinessRequestFinished decides from the
         * status whether a new ticket came back.
         */
        private byte[] buildRefreshTicketBody() {
            TreeMap params = createBaseParamsV11();
            params.put("service_ticket", this.accountInfo.serviceTicket);
            params.put("refresh", "0");
            return signAndEncode(params);
        }

        private byte[] buildGetThirdPartyAccountInfoBody() {
            TreeMap params = createBaseParamsV11();
            params.put("uid", this.accountInfo.mUid);
            params.put("third_party_name", this.thirdPartyName);
            return signAndEncode(params);
        }

        /**
         * Shared by 1007 and 1008, so what is sent depends on which fields are set rather than on
         * the type. For example, a 1008 request with only nickname set sends no avatar field.
         */
        private byte[] buildUpdateProfileBody() {
            TreeMap params = createBaseParamsV11();
            params.put("uid", this.accountInfo.mUid);

            // The avatar is added only when the path is non-empty and the file exists, as Base64
            // of its bytes. A read error is logged and the field is left out, so the request still
            // goes out.
            if (StringUtils.isNotEmpty(this.avatarPath) && FileUtils.isFileExists(this.avatarPath)) {
                try {
                    byte[] fileBytes = FileUtils.getBytesFromFile(new File(this.avatarPath));
                    params.put("avatar", EndecodeUtil.base64Encode2String(fileBytes));
                } catch (UnsupportedEncodingException e) {
                    ExceptionHandler.processSilentException(e);
                } catch (IOException e) {
                    ExceptionHandler.processSilentException(e);
                }
            }

            if (StringUtils.isNotEmpty(this.nickname)) {
                params.put("nickname", this.nickname);
            }

            return signAndEncode(params);
        }

        private byte[] buildGetProfileBody() {
            TreeMap params = createBaseParamsV11();
            params.put("uid", this.accountInfo.mUid);
            return signAndEncode(params);
        }

        private byte[] buildSendLoginSmsCodeBody() {
            TreeMap params = createBaseParamsV12();
            // The timestamp is in seconds, while request_id in the base is in milliseconds.
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            params.put("mobile", this.mobile);
            params.put("client_info", buildClientInfo());
            return signAndEncode(params);
        }

        private byte[] buildLoginWithSmsCodeBody() {
            TreeMap params = createBaseParamsV12();
            params.put("mobile", this.mobile);
            params.put("sms_code", this.smsCode);
            params.put("client_info", buildClientInfo());
            return signAndEncode(params);
        }

        private byte[] buildThirdPartyLoginBody() {
            TreeMap params = createBaseParamsV12();
            params.put("third_party_token", this.thirdPartyToken);
            params.put("third_party_name", this.thirdPartyName);
            params.put("open_id", this.openId);
            params.put("client_info", buildClientInfo());
            return signAndEncode(params);
        }

        /**
         * Chooses the body by request type, mirroring the branches in onBusinessRequestFinished.
         * An unmatched type returns null.
         */
        @Override
        public final byte[] serialize() {
            int requestType = this.getRequestType();
            // Password login: the captcha fields are added only when non-empty, so a first attempt
            // without a captcha sends neither key.
            if((requestType == 0) || (requestType == 2)) {

                TreeMap params = createBaseParamsV12();
                params.put("login_name", this.accountInfo.accountName);
                params.put("password", this.accountInfo.password);

                String captchaId = this.accountInfo.captchaId;
                if(StringUtils.isNotEmpty(captchaId)) {
                    params.put("captcha_id", captchaId);
                }

                String captchaCode = this.accountInfo.captchaCode;
                if(StringUtils.isNotEmpty(captchaCode)) {
                    params.put("captcha_code", captchaCode);
                }

                params.put("client_info", buildClientInfo());
                return signAndEncode(params);
            }
            else if((requestType == 50) || (requestType == 51) || (requestType == 52) ) {
                StringBuilder builder = new StringBuilder();
                TreeMap params = new TreeMap();
                params.put("v", "1.1");
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("request_id", String.valueOf(System.currentTimeMillis()));
                params.put("format", "pb");

                String serviceTicket = this.accountInfo.serviceTicket;
                // Without a ticket the field is left out instead of being sent empty.
                if(StringUtils.isNotEmpty(serviceTicket)) {
                    params.put("service_ticket", serviceTicket);
                }

                params.put("url_encode", "true");
                builder.append(buildQueryString(params));
                // buildQueryString adds no trailing '&', so one is written here before the
                // appended device fields.
                builder.append("&");

                String sn = UsParamModel.getInstance().getValue("sn");
                // Only null is replaced here, unlike buildClientInfo, so an empty value still
                // writes "sn=" and every key is present.
                if(sn == null) {
                    sn = "";
                }
                builder.append("sn=").append(URLEncoder.encode(sn));
                builder.append("&");

                String imei = IMEIUtil.getIMEI();
                if(imei == null) {
                    imei = "";
                }
                builder.append("imei=").append(URLEncoder.encode(imei));
                builder.append("&");

                String dn = UsParamModel.getInstance().getValue("dn");
                if(dn == null) {
                    dn = "";
                }
                builder.append("dn=").append(URLEncoder.encode(dn));
                builder.append("&");

                String gd = DeviceStore.getStringValue("device_id");
                if(gd == null) {
                    gd = "";
                }
                builder.append("gd=").append(URLEncoder.encode(gd));
                builder.append("&");

                String devicekey = ConfigHelper.getConfigValue("push_appkey");
                if(devicekey == null) {
                    devicekey = "";
                }
                builder.append("devicekey=").append(URLEncoder.encode(devicekey));

                String queryString = builder.toString();
                byte[] bytes = queryString.getBytes();
                // The native encoder's output is the final request body; the matching
                // nativeM9Decode is applied to the reply in onBusinessRequestFinished.
                byte[] encoded = SystemHelper.getInstance().nativeM9Encode(bytes);
                if(encoded == null) {
                    encoded = null;
                }

                return encoded;
            }
            else if(requestType == 1001) {
                return this.buildBindRequestBody();
            }
            else if(requestType == 1002) {
                return this.buildRefreshTicketBody();
            }
            else if(requestType == 1003) {
                return this.buildGetThirdPartyIdBody();
            }
            else if(requestType == 1004) {
                return this.buildGetThirdPartyBindStateBody();
            }
            else if(requestType == 1005) {
                return this.buildBindThirdPartyAccountBody();
            }
            else if(requestType == 1006) {
                return this.buildGetThirdPartyAccountInfoBody();
            }
            else if((requestType == 1007) || (requestType == 1008)) {
                return this.buildUpdateProfileBody();
            }
            else if(requestType == 1009) {
                return this.buildGetProfileBody();
            }
            else if(requestType == 1010) {
                return this.buildSendLoginSmsCodeBody();
            }
            else if(requestType == 1011) {
                return this.buildLoginWithSmsCodeBody();
            }
            else if(requestType == 1012) {
                return this.buildThirdPartyLoginBody();
            }
            else {
                return null;
            }
        }

    }
}
