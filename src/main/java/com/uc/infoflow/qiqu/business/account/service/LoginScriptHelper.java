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
    public static String wrapJavascript(String script) {
        if (TextUtils.isEmpty(script)) {
            return null;
        }
        return "javascript:\r\n(function(){\r\n" + script + "\r\n})();\r\n";
    }

    /**
     * Returns null unless all five arguments are non-empty and both encryptions yield text;
     * scriptTemplate is the template whose ##...## placeholders are filled.
     */
    public static String buildLoginScript(String verificationCode, String scriptTemplate, String token, String userId, String nickname) {
        String script = null;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(verificationCode) && !TextUtils.isEmpty(scriptTemplate) && !TextUtils.isEmpty(nickname)) {
            // The signature input is the first 5 characters of verificationCode, then token, uid,
            // nickname, then the last character of verificationCode; e.g. "abcdefg" gives
            // "abcde"+...+"g". Strings shorter than 6 give no signature.
            String signValue = (StringUtils.isEmpty(verificationCode) || verificationCode.length() < 6) ? null : EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(EndecodeUtil.MD5((verificationCode.substring(0, 5) + token + userId + nickname + (StringUtils.isEmpty(null) ? "" : null) + verificationCode.substring(verificationCode.length() - 1)).getBytes()).getBytes(), EncryptMethod.SECURE_AES128), 2);
            if (!TextUtils.isEmpty(signValue)) {
                // Both payload and signature use AES128 followed by base64 with flag 2, the
                // NO_WRAP flag of android.util.Base64.
                String kpsValue = EndecodeUtil.base64Encode2String(EncryptHelper.encrypt(("token=" + token + "&uid=" + userId + "&nickname=" + nickname).getBytes(), EncryptMethod.SECURE_AES128), 2);
                if (!TextUtils.isEmpty(kpsValue)) {
                    script = StringUtils.replaceAll(scriptTemplate, "##RESULT##", "success");
                    script = StringUtils.replaceAll(script, "##KPS_WG##", kpsValue);
                    script = StringUtils.replaceAll(script, "##SIGN_WG##", signValue);
                    script = StringUtils.replaceAll(script, "##NICKNAME##", nickname);
                }
            }
        }
        return script;
    }

    public static LoginScriptHelper getInstance() {
        if (instance == null) {
            instance = new LoginScriptHelper();
        }
        return instance;
    }
}
