/*
 * Coordinates the app's account sign-in state as a lazily created singleton. It sends third-party
 * bind and profile requests through its AccountRequestHandler, re-sends some logins, and receives
 * the handler's results as its listener. Each callback stores results through AccountLocalStore or
 * AccountPrefs, then reports to AccountStateNotifier with a numeric state code. It also keeps the
 * third-party login list, filled from a stored settings item or from change events, and a cached
 * current account that getAccount(false) and hasAccount reload from storage. The login retry
 * count, last request type and nickname/avatar review flags are fields shared across callbacks.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uc.base.system.SystemPaths;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.business.ConfigHelper;
import com.uc.business.BusinessUtils;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.proto.RawAccountRequest;
import com.uc.base.data.core.ByteString;
import com.uc.business.model.HostItem;
import com.uc.business.model.HostListData;
import com.uc.business.us.IUsItemChangeListener;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsStorage;
import com.uc.business.us.UsItemSerializer;
import com.uc.infoflow.qiqu.business.account.data.AccountBook;
import com.uc.infoflow.qiqu.business.account.data.AccountEntry;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.business.account.service.WeiboPlugService;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class AccountManager2 implements IUsItemChangeListener, AccountRequestHandler.IAccountRequestListener {
    private static AccountManager2 instance;
    public AccountLocalStore storage;
    /**
     * Rebuilt by parseThirdPartyList and replaced wholesale by getThirdPartyLoginList; callers
     * only get a clone of it.
     */
    private ArrayList thirdPartyList = new ArrayList();
    /**
     * Set only once stored bytes were found, so each getThirdPartyLoginList call retries the load
     * until the item exists.
     */
    private boolean thirdPartyListLoaded = false;
    private AccountInfo cachedAccount;
    /**
     * Kept apart from cachedAccount so that a stored lookup that returned null still counts as
     * cached.
     */
    private boolean hasCachedAccount;
    /**
     * Counts re-sent logins after result 51001 or 53000; onLoginRequestSuccess resets it to 0 on
     * 20000, 20003, or after the third retry.
     */
    private int retryCount;
    /**
     * Set when the avatar review state 2 is first seen, and cleared by a later login once
     * AccountPrefs reports the profile updated.
     */
    public boolean needProfileUpdate = false;
    public AccountRequestHandler requestHandler = new AccountRequestHandler();
    public AccountState state;
    /**
     * Last request type recorded here; onRequestFailed uses it to decide which result to report.
     */
    public int requestType;

    private AccountManager2() {
        // Registering itself as listener is what routes every handler callback below back into
        // this object.
        this.requestHandler.listener = this;
        this.storage = new AccountLocalStore();
        this.state = new AccountState((byte) 0);
    }

    public final void setCachedAccount(AccountInfo accountInfo) {
        this.cachedAccount = accountInfo;
        this.hasCachedAccount = true;
    }

    public static synchronized AccountManager2 getInstance() {
        AccountManager2 accountManager2;
        synchronized (AccountManager2.class) {
            if (instance == null) {
                instance = new AccountManager2();
            }
            accountManager2 = instance;
        }
        return accountManager2;
    }

    @Override
    public final void onUsItemChange(ItemChangeEvent event) {
        // Only the settings item holding the sign-in site list is handled; all other keys are
        // ignored.
        if (event != null && "op_cooperate_acnt_gw".equals(event.getKey())) {
            byte[] data =  UsItemSerializer.getPayload(event);

            if (data != null) {
                // A pending flag of 1 posts one ItemChangeTask to thread 0 and is then cleared, so
                // a repeat of the same event does not post it again.
                if (event.pendingFlag == 1) {
                    ThreadManager.post(0, new ItemChangeTask(this, "op_cooperate_acnt_gw", data));
                    event.pendingFlag = 0;
                }
                parseThirdPartyList(data);
            }
        }
    }

    private void parseThirdPartyList(byte[] data) {
        if (data != null) {
            HostListData list = new HostListData();

            // The old list is cleared only after a successful parse, so malformed data leaves the
            // previous entries in place.
            if (list.parseFrom(data)) {
                this.thirdPartyList.clear();

                Iterator it = list.hostItems.iterator();
                RawAccountRequest item;
                ProtoAccountRequest req;

                while (it.hasNext()) {
                    // Each entry of the list is a sign-in site's address.
                    item = new RawAccountRequest();
                    item.url = ByteString.copyFromUtf8(((HostItem) it.next()).getHost());
                    req = new ProtoAccountRequest(item);
                    this.thirdPartyList.add(req);
                }
            }
        }
    }

    private void downloadAvatar(AccountInfo accountInfo) {
        if (accountInfo != null) {
            AccountRequestHandler handler = this.requestHandler;
            // Both an avatar URL and a uid are required, because the downloaded image is saved
            // under a path built from the uid; otherwise nothing is posted.
            if (!(accountInfo == null || StringUtils.isEmpty(accountInfo.avatarUrl) || StringUtils.isEmpty(accountInfo.mUid))) {
                ThreadManager.post(1, new AvatarLoadTask(handler, accountInfo));
            }
        }
    }

    public final void handleCloudLogin(String loginData, String extra, int loginType) {
        String encoded;
        // Failures are reported as status codes: 100000001 for no input or undecodable base64,
        // 100000002 when decryption or response parsing fails.
        if (loginData == null) {
            notifyLoginStatus(100000001);
        } else {
            // Strip the cloud login scheme prefix, if present
            String prefix = "UCCloud://ext:cs:userlogin:".toLowerCase();
            int indexOf = loginData.indexOf(prefix);
            if (indexOf >= 0) {
                encoded = loginData.substring(prefix.length() + indexOf);
            } else {
                // Then the prefix in its mixed-case form; without either, loginData is used unchanged.
                indexOf = loginData.indexOf("UCCloud://ext:cs:userlogin:");
                encoded = indexOf >= 0 ? loginData.substring(prefix.length() + indexOf) : loginData;
            }
            byte[] decoded = EndecodeUtil.base64Decode(encoded, 2);
            byte[] decrypted = null;
            if (decoded == null) {
                notifyLoginStatus(100000001);
            } else {
                decrypted = SystemHelper.getInstance().nativeM9Decode(decoded);
                if (decrypted == null) {
                    notifyLoginStatus(100000002);
                } else {
                    UopResponse response = new UopResponse();
                    if (!response.parseFrom(decrypted)) {
                        notifyLoginStatus(100000002);
                    } else {
                        AccountInfo accountInfo = new AccountInfo(response);
                        accountInfo.loginType = loginType;
                        // The account is stored before the status is sent, so listeners reacting
                        // to it can already read it; the avatar download is started last.
                        AccountLocalStore.saveLoginAccount(accountInfo);
                        notifyLoginStatus(accountInfo.resultCode);
                        downloadAvatar(accountInfo);
                    }
                }
            }
        }
    }

    private static String getAccountFilePath(String uid) {
        // Avatar images are cached one file per uid under the root "account/" folder, the same
        // folder logout type 51 deletes.
        return SystemPaths.getRootDir() + "account/" + uid;
    }

    public static Bitmap loadAvatarThumbnail(String uid) {
        Bitmap bitmap = null;
        String dir = getAccountFilePath(uid);
        if (!TextUtils.isEmpty(dir)) {
            if (new File(dir).exists()) {
                try {
                    // Any exception while decoding is passed to ExceptionHandler silently, and
                    // null is returned as when the file is absent.
                    bitmap = ImageUtil.createImageThumbnail(dir);
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                }
            }
        }
        return bitmap;
    }

    public final AccountInfo getAccount(boolean useCache) {
        AccountInfo accountInfo;
        // With useCache false the store is read again and the cache is overwritten, even when the
        // result is null.
        if (this.hasCachedAccount && useCache) {
            accountInfo = this.cachedAccount;
        } else {
            accountInfo = this.storage.getCurrentAccount();
            setCachedAccount(accountInfo);
        }
        return accountInfo;
    }

    public final boolean hasAccount() {
        // Always bypasses the cache, so the call also refreshes cachedAccount.
        return getAccount(false) != null;
    }

    public static String getRegServerUrl() {
        return ConfigHelper.getConfig("op_reg_server_url");
    }

    public final ArrayList getThirdPartyLoginList() {
        byte[] bytes;

        if (!this.thirdPartyListLoaded) {
            // The stored item is loaded at most once successfully; after that only onUsItemChange
            // updates the parsed list.
            bytes = UsStorage.loadBytes("op_cooperate_acnt_gw");
            if (bytes != null) {
                parseThirdPartyList(bytes);
                this.thirdPartyListLoaded = true;
            }
        }
        ArrayList arrayList = new ArrayList();
        // The returned list always holds these three fixed entries in this order, whatever was
        // parsed from the settings item above.
        arrayList.add(RequestBuilder.buildRequest("QQ\u5e10\u53f7\u767b\u5f55", "https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id=YOUR_QQ_APP_ID&redirect_uri=http%3A%2F%2Fapi.accounts.example%2Fcas%2Fthirdparty%2Fauthorize&display=mobile&state=client_id%3DYOUR_CLIENT_ID%26third_party_name%3Dqq%26isbrowser%3D1"));
        WeiboPlugService.getInstance();
        arrayList.add(RequestBuilder.buildRequest("\u65b0\u6d6a\u5fae\u535a\u767b\u5f55", WeiboPlugService.getAuthorizeUrl()));
        TaoBaoPlugService.getInstance();
        arrayList.add(RequestBuilder.buildRequest("\u6dd8\u5b9d\u8d26\u53f7\u767b\u5f55", TaoBaoPlugService.getAuthorizeUrl()));
        this.thirdPartyList = arrayList;
        // A shallow clone is returned so callers can add or remove entries without touching the
        // field.
        return (ArrayList) this.thirdPartyList.clone();
    }

    public static String getForgetPasswordUrl() {
        return ConfigHelper.getConfig("op_forget_psw_url");
    }

    @Override
    public final void onLoginRequestSuccess(int type, AccountInfo accountInfo) {
        int resultCode = accountInfo.resultCode;
        // The account is saved whatever the result code, and a type 2 request that does not return
        // 20000 then resets every stored login state.
        AccountLocalStore.saveLoginAccount(accountInfo);
        if (type == 2 && resultCode != 20000) {
            AccountLocalStore.resetAllLoginStates();
        }
        // Type 1011 never retries. Other types retry on 51001 or 53000: for example three 51001
        // replies raise retryCount 1, 2, 3 with a new login each; the fourth reply resets it to 0
        // and is reported.
        if (type == 1011 || !(resultCode == 51001 || resultCode == 53000)) {
            if (resultCode == 20000) {
                this.retryCount = 0;
                if (type == 1011) {
                    String str = accountInfo.accountName;
                    // For type 1011 the account name is remembered as the last mobile used, and no
                    // avatar download is started.
                    AccountPrefs.init();
                    AccountPrefs.putString("account_last_login_mobile", str);
                } else {
                    downloadAvatar(accountInfo);
                }
                // Every successful login also requests the profile with party id 1, which feeds
                // onGetProfileSuccess.
                fetchProfile(accountInfo, 1);
                // Clears any pending nickname review left from a previous session.
                this.state.nicknameState = -1;
                this.state.tempNickname = "";
                if (this.needProfileUpdate) {
                    AccountPrefs.init();
                    if (AccountPrefs.isProfileUpdated()) {
                        this.needProfileUpdate = false;
                    }
                }
            } else if (resultCode == 20003) {
                this.retryCount = 0;
            }
        } else if (this.retryCount < 3) {
            if (accountInfo == null) {
                notifyLoginResult(type, 100000001);
            } else {
                this.requestType = type;
                this.retryCount++;
                // A retry needs the stored name and password; without them the login is reported
                // as failed instead of re-sent.
                if (accountInfo.accountName == null || accountInfo.password == null) {
                    notifyLoginResult(type, 100000001);
                } else {
                    this.requestHandler.login(type, accountInfo);
                }
            }
            // Returning here keeps a retried login from being reported until its final answer
            // arrives.
            return;
        } else {
            this.retryCount = 0;
        }
        notifyLoginResult(type, resultCode);
    }

    @Override
    public final void onLoginRequestFailed(int type, int resultCode) {
        notifyLoginResult(type, resultCode);
    }

    @Override
    public final void onLogoutRequestSuccess(int type, AccountInfo accountInfo) {
        int resultCode = accountInfo.resultCode;
        // Result 50051 is rewritten to 20000 in both the object and the local value, so it is
        // reported like a normal logout.
        if (resultCode == 50051) {
            accountInfo.resultCode = 20000;
            resultCode = 20000;
        }
        if (type == 50 || type == 52) {
            AccountLocalStore.clearLoginState(accountInfo);
        } else if (type == 51) {
            AccountBook readStore = AccountLocalStore.readStore();
            if (!(readStore == null || readStore.entries == null || readStore.entries.size() == 0)) {
                // Iterating a clone lets entries be removed from the original list without a
                // ConcurrentModificationException.
                Iterator it = ((ArrayList) readStore.entries.clone()).iterator();
                while (it.hasNext()) {
                    AccountEntry accountEntry = (AccountEntry) it.next();
                    if (accountEntry != null) {
                        readStore.entries.remove(accountEntry);
                    }
                }
                AccountLocalStore.writeStore(readStore);
                File file = new File(SystemPaths.getRootDir() + "account");
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // The saved platform name is cleared for every logout type before listeners are notified.
        saveLoginPlatform("");
        notifyLogoutResult(type, resultCode, accountInfo);
    }

    @Override
    public final void onLogoutRequestFailed(int type, int resultCode) {
        // A failed type 50 logout still clears the current account's local login state.
        if (type == 50) {
            AccountInfo currentAccount = getAccount(false);
            if (currentAccount != null) {
                AccountLocalStore.clearLoginState(currentAccount);
            }
        }
        notifyLogoutResult(type, resultCode, null);
    }

    @Override
    public final void onRequestFailed() {
        // Only login types 0 and 2 and logout types 50, 51 and 52 are reported; any other stored
        // type gets no notification.
        if (this.requestType == 0 || this.requestType == 2) {
            notifyLoginResult(this.requestType, 100000001);
        } else if (this.requestType == 50 || this.requestType == 52 || this.requestType == 51) {
            notifyLogoutResult(this.requestType, 100000001, null);
        }
    }

    @Override
    public final void onBindRequestSuccess(AccountInfo accountInfo, boolean bindFlag) {
        int resultCode = accountInfo.resultCode;
        if (resultCode == 20000) {
            downloadAvatar(accountInfo);
            // A bound account is stored only when no account is stored yet, so an existing login
            // is not replaced.
            if (!hasAccount()) {
                AccountLocalStore.saveLoginAccount(accountInfo);
            }
        }
        AccountStateNotifier.getInstance().onLoginResult(0, resultCode, bindFlag);
    }

    @Override
    public final void onBindRequestFailed(int errorCode) {
        notifyLoginResult(0, errorCode);
    }

    private static void notifyLoginStatus(int resultCode) {
        AccountStateNotifier instance = AccountStateNotifier.getInstance();
        // Result 20000 dispatches state 105; every other code dispatches 106 with that code.
        if (resultCode == 20000) {
            instance.dispatchState(105, resultCode, -1);
        } else {
            instance.dispatchState(106, resultCode, -1);
        }
    }

    private static void notifyLoginResult(int requestType, int resultCode) {
        AccountStateNotifier.getInstance().onLoginResult(requestType, resultCode, false);
    }

    private static void notifyLogoutResult(int requestType, int resultCode, AccountInfo accountInfo) {
        AccountStateNotifier instance = AccountStateNotifier.getInstance();
        // On 20000 listeners get state 103 with the account; otherwise state 104 with the request
        // type and result code.
        if (resultCode == 20000) {
            instance.notifyStateChanged(103, requestType, -1, accountInfo);
        } else {
            instance.dispatchState(104, requestType, resultCode);
        }
    }

    @Override
    public final void onLoadAvatarFailed() {
        AccountStateNotifier.getInstance().dispatchState(108, -1, -1);
    }

    @Override
    public final void onLoadAvatarSuccess(InputStream inputStream, AccountInfo accountInfo) {
        if (inputStream != null && accountInfo != null) {
            String accountFilePath = getAccountFilePath(accountInfo.mUid);
            // Writes the downloaded image to the uid's cache file that loadAvatarThumbnail reads.
            this.storage.saveAvatar(accountFilePath, inputStream);
        }
    }

    @Override
    public final void onRefreshServerTicketSuccess(AccountInfo accountInfo, boolean persist) {
        if (persist && accountInfo != null) {
            AccountBook readStore = AccountLocalStore.readStore();
            if (readStore != null) {
                // The store is rewritten only when the uid has a record; a null ticket keeps the
                // old token. State 122 is sent in every case.
                AccountEntry findRecord = AccountLocalStore.findRecord(accountInfo.mUid, readStore);
                if (findRecord != null) {
                    String ticket = accountInfo.serviceTicket;
                    if (ticket != null) {
                        findRecord.sessionToken = ticket;
                    }
                    AccountLocalStore.writeStore(readStore);
                }
            }
        }
        AccountStateNotifier.getInstance().dispatchState(122, -1, -1);
    }

    @Override
    public final void onRefreshServerTicketFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(123, errorCode, -1);
    }

    @Override
    public final void onGetThirdPartyIdSuccess(AccountInfo accountInfo, String thirdPartyId) {
    }

    @Override
    public final void onGetThirdPartyIdFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(110, errorCode, -1);
    }

    @Override
    public final void onGetThirdPartyBindStateSuccess(int partyType, String thirdPartyUid, String thirdPartyName) {
        AccountStateNotifier.getInstance().dispatchState(111, -1, partyType);
    }

    @Override
    public final void onGetThirdPartyBindStateFailed(int partyType, int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(112, errorCode, partyType);
    }

    public final void bindThirdPartyAccount(AccountInfo accountInfo, String thirdPartyUid, String thirdPartyToken, String thirdPartyName) {
        AccountRequestHandler accountRequestHandler = this.requestHandler;
        // Request type 1005; a missing "op_bind_third_party_account" URL fails at once with
        // 100000001 through the handler.
        AccountRequestHandler.AccountRequest accountRequest = accountRequestHandler.new AccountRequest(1005, accountInfo);
        UcParamService instance = UcParamService.getInstance();
        String ucParam = instance.getUcParam("op_bind_third_party_account");
        if (StringUtils.isEmpty(ucParam)) {
            accountRequestHandler.notifyBindThirdPartyAccountFailed(100000001);
        } else {
            accountRequest.setRequestUrl(ucParam);
            accountRequest.thirdPartyUid = thirdPartyUid;
            accountRequest.thirdPartyToken = thirdPartyToken;
            accountRequest.thirdPartyName = thirdPartyName;
            accountRequest.setPostMethod(true);
            BusinessUtils.addDefaultHeaders(accountRequest, true);
            accountRequest.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            accountRequestHandler.businessHandler.submitRequest(accountRequest);
        }
        // requestType is set even when the request was never submitted.
        this.requestType = 1005;
    }

    @Override
    public final void onBindThirdPartyAccountSuccess(AccountInfo accountInfo, String thirdPartyUid, String thirdPartyToken) {
        AccountStateNotifier.getInstance().dispatchState(113, -1, -1);
    }

    @Override
    public final void onBindThirdPartyAccountFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(114, errorCode, -1);
    }

    @Override
    public final void onGetThirdPartyAccountInfoSuccess(String thirdPartyUid, String nickname, String avatarUrl, String accessToken) {
        AccountStateNotifier.getInstance().dispatchState(115, -1, -1);
    }

    @Override
    public final void onGetThirdPartyAccountInfoFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(116, errorCode, -1);
    }

    @Override
    public final void onUpdateProfileAvatarSuccess(AccountInfo accountInfo, String localPath, String response, String avatarUrl, int auditState) {
        if (accountInfo != null) {
            String accountFilePath = getAccountFilePath(accountInfo.mUid);
            try {
                // The uploaded local image is copied into the uid's cache file before the new URL
                // is stored; a missing file skips both but the state is still saved.
                InputStream fileInputStream = new FileInputStream(localPath);
                this.storage.saveAvatar(accountFilePath, fileInputStream);
                accountInfo.avatarUrl = avatarUrl;
                AccountLocalStore.updateAvatarUrl(accountInfo);
            } catch (FileNotFoundException e) {
                ExceptionHandler.processFatalException(e);
            }
            // Only review state 2 marks the profile as needing an update.
            this.needProfileUpdate = 2 == auditState;
            saveAvatarAuditState(auditState);
            AccountStateNotifier.getInstance().notifyState117();
        }
    }

    @Override
    public final void onUpdateProfileAvatarFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(118, errorCode, -1);
    }

    @Override
    public final void onUpdateProfileNicknameSuccess(AccountInfo accountInfo, String nickname, int nicknameState) {
        if (accountInfo != null) {
            // Nickname state 2 keeps the new name only as the temporary nickname; any other state
            // stores it and clears the temporary one.
            if (2 != nicknameState) {
                accountInfo.nickname = nickname;
                AccountLocalStore.updateNickname(accountInfo);
                setTempNickname("");
            } else {
                setTempNickname(nickname);
            }
            this.state.nicknameState = nicknameState;
            AccountStateNotifier.getInstance().dispatchState(119, -1, -1);
        }
    }

    @Override
    public final void onUpdateProfileNicknameFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(120, errorCode, -1);
    }

    final void fetchProfile(AccountInfo accountInfo, int partyId) {
        AccountRequestHandler accountRequestHandler = this.requestHandler;
        // Request type 1009 carries partyId; a missing "op_get_profile" URL reports failure
        // 100000001 through the handler.
        AccountRequestHandler.AccountRequest accountRequest = accountRequestHandler.new AccountRequest(1009, accountInfo);
        UcParamService instance = UcParamService.getInstance();
        String ucParam = instance.getUcParam("op_get_profile");
        if (StringUtils.isEmpty(ucParam)) {
            accountRequestHandler.notifyGetProfileFailed(100000001);
        } else {
            accountRequest.setRequestUrl(ucParam);
            accountRequest.partyId = partyId;
            accountRequest.setPostMethod(true);
            BusinessUtils.addDefaultHeaders(accountRequest, true);
            accountRequest.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
            accountRequestHandler.businessHandler.submitRequest(accountRequest);
        }
    }

    @Override
    public final void onGetProfileSuccess(AccountInfo accountInfo, String response, String avatarUrl, int auditState, String auditedAvatarUrl, String nickname, String mobile, int mobileState) {
        if (accountInfo != null) {
            String accountFilePath;
            File file;
            // Review state -1 skips all avatar handling; the nickname and mobile steps below still
            // run.
            if (auditState != -1) {
                if (2 != auditState) {
                    if (StringUtils.isNotEmpty(avatarUrl) && (StringUtils.isEmpty(accountInfo.avatarUrl) || !accountInfo.avatarUrl.equals(avatarUrl))) {
                        accountInfo.avatarUrl = avatarUrl;
                        downloadAvatar(accountInfo);
                        AccountLocalStore.updateAvatarUrl(accountInfo);
                    }
                    // State 1 is stored as -1, every other state other than 2 is stored as given.
                    if (1 != auditState) {
                        saveAvatarAuditState(auditState);
                    } else {
                        saveAvatarAuditState(-1);
                    }
                } else {
                    AccountPrefs.init();
                    // Saved state 0 followed by server state 2 raises needProfileUpdate, sends
                    // state 121 and saves 2.
                    if (AccountPrefs.getAvatarAuditState() == 0) {
                        this.needProfileUpdate = true;
                        AccountStateNotifier.getInstance().dispatchState(121, -1, -1);
                        saveAvatarAuditState(auditState);
                    } else {
                        AccountPrefs.init();
                        // With saved state 2 and no update pending, an empty audited URL deletes
                        // the cached image and clears the URL (state 107), while a different one
                        // is adopted and downloaded; either way the saved state returns to -1.
                        // Other saved states change nothing.
                        if (2 == AccountPrefs.getAvatarAuditState() && !this.needProfileUpdate) {
                            if (StringUtils.isEmpty(auditedAvatarUrl)) {
                                String uid = accountInfo.mUid;
                                if (!StringUtils.isEmpty(uid)) {
                                    accountFilePath = getAccountFilePath(uid);
                                    file = new File(accountFilePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                accountInfo.avatarUrl = "";
                                AccountLocalStore.updateAvatarUrl(accountInfo);
                                AccountStateNotifier.getInstance().notifyState107();
                            } else if (!auditedAvatarUrl.equals(accountInfo.avatarUrl)) {
                                accountInfo.avatarUrl = auditedAvatarUrl;
                                downloadAvatar(accountInfo);
                                AccountLocalStore.updateAvatarUrl(accountInfo);
                            }
                            saveAvatarAuditState(-1);
                        }
                    }
                }
            }
            // The nickname is stored only when non-empty and different from the current one.
            if (StringUtils.isNotEmpty(nickname) && (StringUtils.isEmpty(accountInfo.nickname) || !accountInfo.nickname.equals(nickname))) {
                accountInfo.nickname = nickname;
                AccountLocalStore.updateNickname(accountInfo);
            }
            AccountPrefs.init();
            // The mobile is saved even when empty, and state 127 is sent when it is empty while
            // mobileState is 1.
            AccountPrefs.putString("account_mobile", mobile);
            if (StringUtils.isEmpty(mobile) && 1 == mobileState) {
                AccountStateNotifier.getInstance().notifyState127();
            }
        }
    }

    @Override
    public final void onGetProfileFailed(int errorCode) {
    }

    private static void saveAvatarAuditState(int auditState) {
        AccountPrefs.init();
        // Stored under "avatar_audit_state", the key read back by getAvatarAuditState and the
        // profile handling above.
        SharedPreferences.Editor edit = AccountPrefs.prefs.edit();
        edit.putInt("avatar_audit_state", auditState);
        Utilities.applySharedPreference(edit);
    }

    public static int getAvatarAuditState() {
        AccountPrefs.init();
        return AccountPrefs.getAvatarAuditState();
    }

    private void setTempNickname(String nickname) {
        this.state.tempNickname = nickname;
    }

    public static void setHaveShownErrorTips(boolean shown) {
        AccountPrefs.init();
        Boolean valueOf = Boolean.valueOf(shown);
        SharedPreferences.Editor edit = AccountPrefs.prefs.edit();
        edit.putBoolean("have_shown_error_tips", valueOf.booleanValue());
        Utilities.applySharedPreference(edit);
    }

    public static String getSavedLoginName() {
        AccountPrefs.init();
        return AccountPrefs.getLoginName();
    }

    public static String getSavedAvatarUrl() {
        AccountPrefs.init();
        return AccountPrefs.getAvatarUrl();
    }

    public static void saveLoginPlatform(String platformName) {
        AccountPrefs.init();
        AccountPrefs.putString("account_logined_platform_name", platformName);
    }

    public static String getSavedPlatformName() {
        AccountPrefs.init();
        return AccountPrefs.getPlatformName();
    }

    @Override
    public final void onSendLoginSmsCodeFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(125, errorCode, -1);
    }

    @Override
    public final void onSendLoginSmsCodeSuccess() {
        AccountStateNotifier.getInstance().dispatchState(124, -1, -1);
    }

    @Override
    public final void onLoginWithSmsCodeFailed(int errorCode) {
        AccountStateNotifier.getInstance().dispatchState(126, errorCode, -1);
    }

    public final AccountInfo getLatestAccount() {
        AccountBook readStore = AccountLocalStore.readStore();
        AccountEntry accountEntry = null;
        if (readStore != null) {
            Iterator it;
            if (!(readStore.entries == null || readStore.entries.size() == 0)) {
                it = readStore.entries.iterator();
                // Starting at -1 means any entry with a time of 0 or more can win; ties keep the
                // earlier entry, so times 5, 9, 9 pick the second.
                int maxLoginTime = -1;
                AccountEntry latestEntry = null;
                while (it.hasNext()) {
                    AccountEntry entry = (AccountEntry) it.next();
                    if (entry != null) {
                        int loginTime = entry.lastLoginTime;
                        if (loginTime > maxLoginTime) {
                            latestEntry = entry;
                            maxLoginTime = loginTime;
                        }
                    }
                }
                if (latestEntry == null) {
                    // When no non-null entry beats -1, the last list element is used as is.
                    accountEntry = (AccountEntry) readStore.entries.get(readStore.entries.size() - 1);
                } else {
                    accountEntry = latestEntry;
                }
                return AccountLocalStore.toAccountInfo(accountEntry);
            }
        }
        return null;
    }

    /**
     * Nickname review state and the name awaiting review; a successful login resets them to -1 and
     * "".
     */
    public final class AccountState {
        public int nicknameState;
        public String tempNickname;

        private AccountState() {
        }

        AccountState(byte b) {
            this();
        }
    }
}
