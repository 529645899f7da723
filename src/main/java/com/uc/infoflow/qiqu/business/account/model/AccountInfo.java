/*
 * The in-memory form of an account: it is built empty, copied from another info, or read from a
 * login server answer whose byte-string fields are turned into UTF-8 text. getAvatar looks up the
 * stored thumbnail for mUid through AccountManager2 and falls back to the theme's default icon.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.graphics.Bitmap;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.account.data.AccountExtraInfo;

import java.util.ArrayList;

/**
 * The logged-in (or logging-in) account: who it is, how it logged in, the server's result code
 * and service ticket. {@link AccountLocalStore} stores it, {@link AccountManager2#getAccount}
 * hands it to the app.
 */
public class AccountInfo {
    public String mUid;
    public String accountName;
    public String password;
    public String nickname;
    public String avatarUrl;
    public String serviceTicket;
    public String captchaId;
    public String captchaCode;
    public String extraPrimary;
    public String extraSecondary;
    public AccountExtraInfo extraInfo;
    public ArrayList extParams;
    public int resultCode;
    public int loginType;
    public int lastLoginTime;
    public boolean rememberPassword;

    public AccountInfo() {
    }

    /**
     * A null source leaves every member at its default. The copy is shallow: extraInfo and
     * extParams are the same objects as in the source, so a change to them shows in both infos.
     */
    public AccountInfo(AccountInfo other) {
        if (other == null) {
            return;
        }
        this.mUid = other.mUid;
        this.accountName = other.accountName;
        this.password = other.password;
        this.nickname = other.nickname;
        this.avatarUrl = other.avatarUrl;
        this.serviceTicket = other.serviceTicket;
        this.captchaId = other.captchaId;
        this.captchaCode = other.captchaCode;
        this.extraPrimary = other.extraPrimary;
        this.extraSecondary = other.extraSecondary;
        this.extraInfo = other.extraInfo;
        this.extParams = other.extParams;
        this.resultCode = other.resultCode;
        this.loginType = other.loginType;
        this.lastLoginTime = other.lastLoginTime;
        this.rememberPassword = other.rememberPassword;
    }

    /**
     * Reads a login server answer: its status is the result code, its data the user and ticket.
     */
    public AccountInfo(UopResponse response) {
        if (response == null) {
            return;
        }
        // A missing status gives result code 0; otherwise the status text is parsed as a number.
        this.resultCode = response.status == null ? 0 : StringUtils.parseInt(response.status.toStringUtf8());
        if (response.captchaId != null) {
            this.captchaId = response.captchaId.toStringUtf8();
        }
        if (response.captchaCode != null) {
            this.captchaCode = response.captchaCode.toStringUtf8();
        }
        // Without data, only the result code and the captcha fields are filled.
        UopData data = response.uopData;
        if (data == null) {
            return;
        }
        UserInfo user = data.userInfo;
        if (user != null) {
            this.mUid = String.valueOf(user.uid);
            // Each text field stays null when its byte string is absent, rather than becoming
            // empty.
            this.nickname = user.nickname == null ? null : user.nickname.toStringUtf8();
            this.avatarUrl = user.avatarUrl == null ? null : user.avatarUrl.toStringUtf8();
            this.accountName = user.loginName == null ? null : user.loginName.toStringUtf8();
            this.password = user.password == null ? null : user.password.toStringUtf8();
        }
        // The ticket and the extra values are read from the data even when it carries no user
        // info.
        this.serviceTicket = data.serviceTicket == null ? null : data.serviceTicket.toStringUtf8();
        this.extraPrimary = data.extraPrimary == null ? null : data.extraPrimary.toStringUtf8();
        this.extraSecondary = data.extraSecondary == null ? null : data.extraSecondary.toStringUtf8();
        // The list is shared with the answer's data, not copied.
        this.extParams = data.extParams;
    }

    /**
     * The stored avatar of this account; without one, the theme's unknown-user icon, and
     * useDefault[0] (when given) is set to true.
     */
    public Bitmap getAvatar(Boolean[] useDefault) {
        // An empty uid skips the thumbnail lookup and goes straight to the default icon.
        Bitmap bitmap = StringUtils.isEmpty(this.mUid) ? null : AccountManager2.loadAvatarThumbnail(this.mUid);
        if (bitmap == null) {
            // useDefault is only ever set to true and never reset, so a caller must set it to
            // false before the call to tell the two cases apart; a null or empty array is ignored.
            if (useDefault != null && useDefault.length > 0) {
                useDefault[0] = Boolean.TRUE;
            }
            bitmap = ResTools.getCurrentTheme().getBitmap("account_unknow_user.png", 0);
        }
        return bitmap;
    }
}
