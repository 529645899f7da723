/*
 * Builds the query string for user-scoped requests. The stored user code is encrypted with
 * EncryptMethod.M9 and URL-encoded as user_id. At call time it reads sn, the configured bid (sent
 * as placeid) and the UTDID MD5, and joins them with fixed platform, encryption-flag, app-version
 * and imei values.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.business.us.UsDataService;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;

import java.net.URLEncoder;

public final class ApiSigner {

    public static String buildUserQuery() {
        String encodedUser = URLEncoder.encode(EncryptHelper.encrypt(NovelUtils.loadStoredCode(), EncryptMethod.M9));
        UsDataService cfgHelper = UsDataService.getInstance();
        String sn = cfgHelper.getValue("sn");
        String platform = "uctopan";
        // The imei value is the two-character text of two single quotes, not an empty string.
        String imei = "''";
        String placeId = ConfigManager.ConfigHolder.getInstance().getConfigString("bid");
        final String utdid = NovelUtils.getUtdIdMd5();
        return "user_id=" + encodedUser + "&" + "reqEncryptType=1" + "&" + "resEncryptType=1" + "&" + "reqEncryptParam=user_id" + "&" + "platform=" + platform + "&" + "sn=" + sn + "&" + "appVer=3.0.2.979" + "&" + "imei=" + imei + "&" + "placeid=" + placeId + "&" + "utdid=" + utdid;
    }
}
