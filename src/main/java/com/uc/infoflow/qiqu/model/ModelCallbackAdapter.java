/*
 * Implements the info-flow model's callback interface by forwarding each call to an app service:
 * stat reporting through WaStatTracker, AES-128 encryption through EncryptHelper, key-value
 * storage in DeviceStore, server address choice from UC parameters, and reading the bundled
 * channel lists. The class holds no fields of its own. Several callbacks are empty or return a
 * fixed false or 0.
 */
package com.uc.infoflow.qiqu.model;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.IInfoFlowModelCallback;
import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest;
import com.uc.application.infoflow.model.bean.card.Cover;
import com.uc.application.infoflow.model.network.framework.UrlManager;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.resources.StreamUtils;
import com.uc.infoflow.qiqu.UserTagManager;
import com.uc.infoflow.qiqu.base.stat.CardClickStatTask;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class ModelCallbackAdapter implements IInfoFlowModelCallback {
    @Override
    public final void onReceivePullDownHint(Cover cover) {
    }

    @Override
    public final String generateUcParamFromUrl(String url) {
        return UcParamUtil.generateUcParamFromUrl(url);
    }

    @Override
    public final void statLoadMore(long channelId, int direction) {
        WaStatTracker wa = WaStatTracker.getInstance();
        // The load is reported with the channel and direction; the remaining arguments are fixed
        // for this event.
        WaStatTracker.reportLoad(direction, 2, 0, -1000, 0, 0, channelId);
    }

    @Override
    public final void statExceptionChannelHardcode(String msg) {
        WaStatTracker wa = WaStatTracker.getInstance();
        // Each kind of channel exception has its own event code, with the message as detail.
        WaStatTracker.reportException("e_ch_hc", msg, null);
    }

    @Override
    public final void statExceptionChannelSortOne(String msg) {
        WaStatTracker wa = WaStatTracker.getInstance();
        WaStatTracker.reportException("e_ch_s_1", msg, null);
    }

    @Override
    public final void statExceptionChannelSortTwo(String msg) {
        WaStatTracker wa = WaStatTracker.getInstance();
        WaStatTracker.reportException("e_ch_s_2", msg, null);
    }

    @Override
    public final void statExceptionChannelRecommendRemoved() {
        WaStatTracker wa = WaStatTracker.getInstance();
        WaStatTracker.reportException("e_ch_re", null, null);
    }

    @Override
    public final void statLoadCardStyle(long channelId, List articles) {
        WaStatTracker wa = WaStatTracker.getInstance();
        // Null or empty article lists are not reported; otherwise the work is handed to a
        // CardClickStatTask posted through ThreadManager.
        if (articles != null && articles.size() != 0) {
            ThreadManager.post(0, new CardClickStatTask(wa, articles, channelId));
        }
    }

    @Override
    public final void generateUtdid() {
        // Runs only while no UBIUtdId is stored, so an existing id is never replaced; a new value
        // is written only when it is non-empty, which leaves the next call free to try again.
        if (StringUtils.isEmpty(DeviceStore.getStringValue("UBIUtdId"))) {
            String utdId = com.ut.device.a.eG(AppContextHolder.getApplicationContext());
            if (StringUtils.isNotEmpty(utdId)) {
                PushPrefsWriter.setValueSynced("UBIUtdId", utdId);
            }
        }
    }

    @Override
    public final void notifyNetError(String tag) {
    }

    @Override
    public final String encryptBase64UrlEncode(String data) {
        // All four crypto calls use SECURE_AES128, so data encrypted here is read back with
        // decrypt; this variant yields URL-safe Base64 and the next one standard Base64.
        return EncryptHelper.encryptToUrlBase64(data, EncryptMethod.SECURE_AES128);
    }

    @Override
    public final String encryptBase64Encode(String data) {
        return EncryptHelper.encryptToBase64(data, EncryptMethod.SECURE_AES128);
    }

    @Override
    public final byte[] encrypt(byte[] data) {
        return EncryptHelper.encrypt(data, EncryptMethod.SECURE_AES128);
    }

    @Override
    public final byte[] decrypt(byte[] data) {
        return EncryptHelper.decrypt(data, EncryptMethod.SECURE_AES128);
    }

    @Override
    public final boolean isLastCrash() {
        // isLastCrash and isOnlyShowAdCard always answer false, and getContentRatio always answers
        // 0.
        return false;
    }

    @Override
    public final int getContentRatio() {
        return 0;
    }

    /**
     * The typed setters and getters pass straight to DeviceStore, with the caller's default handed
     * through on reads.
     */
    @Override
    public final void setStringValue(String key, String value) {
        DeviceStore.setStringValue(key, value);
    }

    @Override
    public final void setBooleanValue(String key, boolean value) {
        DeviceStore.setBoolean(key, value);
    }

    @Override
    public final void setIntValue(String key, int value) {
        DeviceStore.setIntValue(key, value);
    }

    @Override
    public final void setLongValue(String key, long value) {
        DeviceStore.setLongValue(key, value);
    }

    @Override
    public final String getStringValue(String key, String defaultValue) {
        return DeviceStore.getStringValue(key, defaultValue);
    }

    @Override
    public final boolean getBooleanValue(String key, boolean defaultValue) {
        return DeviceStore.getBoolean(key, defaultValue);
    }

    @Override
    public final int getIntValue(String key, int defaultValue) {
        return DeviceStore.getIntValue(key, defaultValue);
    }

    @Override
    public final long getLongValue(String key, long defaultValue) {
        return DeviceStore.getLongValue(key, defaultValue);
    }

    @Override
    public final boolean isOnlyShowAdCard() {
        return false;
    }

    @Override
    public final String getHardcodeChannelListData(int channelType) {
        // Type 1 reads the video channel list asset and any other type reads the general list; the
        // asset is read fully, then decoded with the shared M8 key.
        String file = null;
        try {
            String name;
            if (1 == channelType) {
                name = "UCNewsApp/infoflow/video_channel_list";
            } else {
                name = "UCNewsApp/infoflow/channel_list";
            }
            byte[] encData = StreamUtils.readFully(AppContextHolder.getAssetManager().open(name));
            byte[] data = M8EncryptionHandler.m8Decode(encData, M8EncryptionHandler.COMMON_M8_KEY);
            // A failed decode yields null, so the method returns null instead of text.
            if (data != null) {
                // Decoded bytes become text using the platform default charset.
                file = new String(data);
            }
            return file;
        } catch (Exception e) {
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_ch_hc", e.toString(), null);
            return file;
        }
    }

    @Override
    public final String getEncodeUserTag() {
        return UserTagManager.getEncodeUserTag();
    }

    @Override
    public final String getServerUrlBackupOne() {
        return getServerUrlFromParam("infoflow_server_url_backup_1");
    }

    @Override
    public final String getServerUrlMaster() {
        return getServerUrlFromParam("infoflow_server_url_master");
    }

    private static String getServerUrlFromParam(String param) {
        String url = UcParamService.getInstance().getUcParam(param);
        // An empty or absent parameter falls back to a fixed address; whichever address is chosen
        // then goes through NetworkUtil.adjustUrl.
        if (TextUtils.isEmpty(url)) {
            url = "http://news-feed.example/api/v1/";
        }
        return NetworkUtil.adjustUrl(url);
    }

    @Override
    public final String getServerUrlMaster(long channelId) {
        String serverName = getCurrentServerName(channelId);
        UrlManager.getInstance();
        // Only special channels, which resolve to guangzhou_server, can use the qiqu address, and
        // only while enable_qiqu_server is exactly "1"; that address is returned without the
        // fallback or the adjustUrl step. For example, an ordinary channel maps to infoflow_server
        // and gets the master address.
        if (StringUtils.equals(serverName, "guangzhou_server") && StringUtils.equals("1", UcParamService.getInstance().getUcParam("enable_qiqu_server"))) {
            return UcParamService.getInstance().getUcParam("qiqu_server_url");
        }
        return getServerUrlMaster();
    }

    @Override
    public final String getCurrentServerName(long channelId) {
        // Channels that InfoFlowMixArticleRequest marks as special go to guangzhou_server; all
        // others go to infoflow_server.
        if (InfoFlowMixArticleRequest.isSpecialChannel(channelId)) {
            UrlManager.getInstance();
            return "guangzhou_server";
        }
        UrlManager.getInstance();
        return "infoflow_server";
    }

    @Override
    public final long getQiquChannelID() {
        // Passes a literal default to the config lookup.
        return ConfigHelper.getLongWithDefault("qiqu_channel_id", 10070);
    }

    @Override
    public final String getUcParam(String key) {
        return UcParamService.getInstance().getUcParam(key);
    }

    @Override
    public final boolean isUnionFreeState() {
        return InfoFlowUtils.isUnionFreeState();
    }

    @Override
    public final Object sendCommand(int msgId, Object... args) {
        // Forwards the message id and arguments to the audio action handler and returns its
        // result.
        return InfoFlowUtils.invokeAudioAction(msgId, args);
    }
}
