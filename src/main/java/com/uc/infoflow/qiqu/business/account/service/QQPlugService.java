/*
 * Bridges the QQ SDK login and share callbacks to the app. One lazily created service owns the SDK
 * auth object and one shared QQLoginListener. The listener's mType, read when a callback arrives,
 * chooses the handling. 1001 turns login JSON, or a still valid session, into a token map for
 * resultListener; 1002 records a share success; any other value is ignored. parseTokenMap builds
 * that map, and filterExistingPath blanks paths to files that do not exist.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.tencent.tauth.IUiListener;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQPlugService extends BasePlugService {
    private static QQPlugService instance;
    /**
     * Receives login outcomes; every path checks it for null first, so a null listener simply
     * drops results.
     */
    public IPlugResultInterface resultListener;
    /**
     * Created once when the singleton is built, from the configured QQ app id and the application
     * context.
     */
    public com.tencent.tauth.a qqAuth = com.tencent.tauth.a.e(AppConfig.getQqAppId(), AppContextHolder.getContext());
    public QQLoginListener listener = new QQLoginListener((byte) 0);

    public final class QQLoginListener implements IUiListener {
        /**
         * Starts at -1, which matches no case, so callbacks are ignored until a caller sets it to
         * 1001 or 1002.
         */
        public int mType = -1;

        private QQLoginListener() {
        }

        QQLoginListener(byte b) {
            this();
        }

        @Override // com.tencent.tauth.IUiListener
        public final void onComplete(Object obj) {
            Log.d("QQplugService", " 返回值 =" + obj.toString());
            JSONObject jSONObject;
            switch (this.mType) {
                case 1001:
                    try {
                        jSONObject = new JSONObject(obj.toString());
                        if (QQPlugService.this.resultListener != null) {
                            // Example: {"access_token":"t","openid":"o"} reaches resultListener as
                            // TOKEN=t, OPENID=o, NAME=1001.
                            QQPlugService.this.resultListener.onComplete(QQPlugService.parseTokenMap(jSONObject));
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        ExceptionHandler.processSilentException(e);
                        if (QQPlugService.this.resultListener != null) {
                            QQPlugService.this.resultListener.onError(null);
                            return;
                        }
                        return;
                    }
                case 1002:
                    ShareStatistics.getInstance().recordShareSuccess();
                    return;
                default:
                    return;
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public final void onError(com.tencent.tauth.b error) {
            Log.d("QQplugService", " 返回值 =");
            switch (this.mType) {
                case 1001:
                    if (QQPlugService.this.resultListener != null) {
                        QQPlugService.this.resultListener.onError(null);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public final void onCancel() {
            Log.d("QQplugService", " 返回值 =");
            switch (this.mType) {
                case 1001:
                    if (QQPlugService.this.qqAuth.isSessionValid() && QQPlugService.this.resultListener != null) {
                        IPlugResultInterface resultListener = QQPlugService.this.resultListener;
                        QQPlugService service = QQPlugService.this;
                        HashMap hashMap;
                        // Report the still valid session's token instead of a cancellation
                        if (!service.qqAuth.isSessionValid()) {
                            hashMap = null;
                        } else {
                            hashMap = new HashMap();
                            hashMap.put("TOKEN", service.qqAuth.eCA.eCv.b);
                            hashMap.put("OPENID", service.qqAuth.eCA.eCv.c);
                        }
                        resultListener.onComplete(hashMap);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public static QQPlugService getInstance() {
        if (instance == null) {
            instance = new QQPlugService();
        }
        return instance;
    }

    private QQPlugService() {
    }

    /**
     * Fields are added in the order TOKEN, OPENID, NAME, and a missing field stops there. For
     * example, JSON without openid yields a map with TOKEN only, and no exception reaches the
     * caller.
     */
    static HashMap parseTokenMap(JSONObject jSONObject) {
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("TOKEN", jSONObject.getString("access_token"));
            hashMap.put("OPENID", jSONObject.getString("openid"));
            hashMap.put("NAME", "1001");
            return hashMap;
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
            return hashMap;
        }
    }

    /**
     * Returns an empty string for a non-empty path whose file does not exist; null, empty and
     * existing paths come back unchanged, e.g. a missing "/a/b.png" gives "".
     */
    public static String filterExistingPath(String str) {
        return (StringUtils.isNotEmpty(str) && !new File(str).exists()) ? new String() : str;
    }
}
