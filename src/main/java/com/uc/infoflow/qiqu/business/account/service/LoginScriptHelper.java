package com.uc.infoflow.qiqu.business.account.service;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.endecode.EndecodeUtil;

public final class LoginScriptHelper {
    private static LoginScriptHelper instance = null;

    private LoginScriptHelper() {
    }

    /**
     * Wraps the body in a self-invoking function behind a "javascript:" prefix so it can be loaded
     * as a URL; empty input gives null.
     */
    public static String wrapJavascript(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return "javascript:\r\n(function(){\r\n" + str + "\r\n})();\r\n";
    }

    /**
     * Returns null unless all five arguments are non-empty and both encryptions yield text; str2
     * is the template whose ##...## placeholders are filled.
     */
    public static String buildLoginScript(String str, String str2, String str3, String str4, String str5) {
        String str6 = null;
        if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4) && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str5)) {
            // The signature input is the first 5 characters of str, then token, uid, nickname,
            // then the last character of str; e.g. "abcdefg" gives "abcde"+...+"g". Strings
            // shorter than 6 give no signature.
            String base64Encode2String = (StringUtils.isEmpty(str) || str.length() < 6) ? null : EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(EndecodeUtil.MD5((str.substring(0, 5) + str3 + str4 + str5 + (StringUtils.isEmpty(null) ? "" : null) + str.substring(str.length() - 1)).getBytes()).getBytes(), EncryptMethod.SECURE_AES128), 2);
            if (!TextUtils.isEmpty(base64Encode2String)) {
                // Both payload and signature use AES128 followed by base64 with flag 2, the
                // NO_WRAP flag of android.util.Base64.
                String base64Encode2String2 = EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(("token=" + str3 + "&uid=" + str4 + "&nickname=" + str5).getBytes(), EncryptMethod.SECURE_AES128), 2);
                if (!TextUtils.isEmpty(base64Encode2String2)) {
                    str6 = StringUtils.replaceAll(str2, "##RESULT##", "success");
                    str6 = StringUtils.replaceAll(str6, "##KPS_WG##", base64Encode2String2);
                    str6 = StringUtils.replaceAll(str6, "##SIGN_WG##", base64Encode2String);
                    str6 = StringUtils.replaceAll(str6, "##NICKNAME##", str5);
                }
            }
        }
        return str6;
    }

    public static LoginScriptHelper getInstance() {
        if (instance == null) {
            instance = new LoginScriptHelper();
        }
        return instance;
    }
}
