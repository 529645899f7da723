package com.uc.infoflow.qiqu.base.upgrade.model;

import android.content.Context;
import android.net.Uri;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.IBusinessListener;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.upgrade.BaseUpgradeHandler;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.StatBody;
import com.wa.base.wa.WaEntry;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade check's settings and server state: the check intervals come from the US params
 * ucnewsapp_update_interval and ucnewsapp_silent_update_interval, and the dispatcher's answer
 * (business type 1) tells whether the servers are known. UcInitializer and StartupNotifyListener
 * register it at startup. checkUpgrade asks the upgrade server (the US param ucnews_upgrade_url)
 * in the background, a check that need not ask the server only once per update interval, and
 * hands the answer to the upgrade handlers on the main thread; a check from the settings also
 * announces its result (VERSION_CHECK_RESULT: the new version's text, or nothing when this is the
 * latest).
 */
public final class UpgradeController implements UcParamService.IUcParamChangeListener, IBusinessListener {
    /** Hours between two upgrade checks, and between two silent (download-only) checks; -1 unset. */
    public int updateIntervalHours = -1;
    public int silentUpdateIntervalHours = -1;
    /** Set once the dispatcher has answered with its server list. */
    public boolean dispatcherReady;
    private static final String KEY_LAST_CHECK = "upgrade_last_check_time";
    private final List<BaseUpgradeHandler> mHandlers = new ArrayList<>();

    private static final class Holder {
        private static final UpgradeController INSTANCE = new UpgradeController();
    }

    public static UpgradeController getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean onUcParamChange(UcParamChangeType type, String name, String value) {
        int hours = type == UcParamChangeType.DELETE ? -1 : StringUtils.parseInt(value, -1);
        if ("ucnewsapp_update_interval".equals(name)) {
            updateIntervalHours = hours;
            return true;
        } else if ("ucnewsapp_silent_update_interval".equals(name)) {
            silentUpdateIntervalHours = hours;
            return true;
        }
        return false;
    }

    @Override
    public void onBusinessResult(BusinessResult response) {
        // A failed dispatch carries resultType 1 and no data.
        dispatcherReady = response != null && response.resultType == 0 && response.mData != null;
    }

    /** Adds a handler that is given the result of every check. */
    public void addHandler(BaseUpgradeHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    /** Asks the upgrade server in the background; the result reaches the handlers on the main thread. */
    public void checkUpgrade(final UpgradeRequest request) {
        long now = System.currentTimeMillis();
        // A check that need not ask the server waits for the update interval since the last one.
        if (!request.hitServer && updateIntervalHours > 0
                && now - DeviceStore.getLongValue(KEY_LAST_CHECK, 0L) < updateIntervalHours * 3600000L) {
            return;
        }
        DeviceStore.setLongValue(KEY_LAST_CHECK, now);
        final UpgradeInfo[] result = new UpgradeInfo[1];
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                result[0] = requestUpgradeInfo(request);
            }
        }, new Runnable() {
            @Override
            public void run() {
                onUpgradeInfo(request, result[0]);
            }
        });
    }

    private void onUpgradeInfo(UpgradeRequest request, UpgradeInfo info) {
        for (BaseUpgradeHandler handler : new ArrayList<>(mHandlers)) {
            handler.onUpgradeInfoReceived(info);
        }
        // A failed check (mode 0) is told by the handler as a detection failure, not as a result.
        if (request.mMode == 2 && info.mMode != 0) {
            String found = info.resultCode == 0 && info.mVersion != null ? info.text : null;
            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.VERSION_CHECK_RESULT, found));
        }
    }

    /** The server's answer for the request; an info of mode 0 when the server can't be asked. */
    static UpgradeInfo requestUpgradeInfo(UpgradeRequest request) {
        String address = UcParamService.getInstance().getUcParam("ucnews_upgrade_url");
        if (StringUtils.isEmpty(address)) {
            return new UpgradeInfo();
        }
        Uri.Builder uri = Uri.parse(address).buildUpon()
                .appendQueryParameter("product", request.productName)
                .appendQueryParameter("ver", getVersionName())
                .appendQueryParameter("mode", String.valueOf(request.mMode))
                .appendQueryParameter("flag", String.valueOf(request.checkFlag))
                .appendQueryParameter("md5", StringUtils.getNotNullString(request.apkMd5));
        if (request.upgradeParam != null) {
            uri.appendQueryParameter("param", request.upgradeParam);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return new UpgradeInfo();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            JSONObject data = answer.optJSONObject("data");
            if (answer.optInt("status", -1) != 0 || data == null) {
                return new UpgradeInfo();
            }
            return UpgradeInfo.fromJson(data, request.mMode);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            return new UpgradeInfo();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String getVersionName() {
        try {
            Context context = AppContextHolder.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Reports the user's answer to the upgrade dialog. */
    public void reportDialogResult(UpgradeInfo info, boolean confirmed) {
        WaEntry.recordStat("corepv", new StatBody().put("ev_ct", "upgrade").put("ev_ac", confirmed ? "confirm" : "cancel")
                .put("ver", info == null ? "" : StringUtils.getNotNullString(info.mVersion)), new String[0]);
    }
}
