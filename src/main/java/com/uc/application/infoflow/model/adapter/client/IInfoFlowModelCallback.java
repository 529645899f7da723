/*
 * Declares the host-side services the info-flow model calls back into: byte and Base64 encryption,
 * typed key-value settings, server URL and parameter lookup, command dispatch and statistics
 * hooks. ClientConfigHolder forwards its server URL, utdid, user tag, parameter and network-error
 * requests to the implementation stored in InfoFlowModelConfig.modelCallback.
 */
package com.uc.application.infoflow.model.adapter.client;

import com.uc.application.infoflow.model.bean.card.Cover;

import java.util.List;

public interface IInfoFlowModelCallback {
    byte[] decrypt(byte[] data);

    byte[] encrypt(byte[] data);

    String encryptBase64Encode(String data);

    String encryptBase64UrlEncode(String data);

    String generateUcParamFromUrl(String url);

    void generateUtdid();

    boolean getBooleanValue(String key, boolean defaultValue);

    int getContentRatio();

    String getCurrentServerName(long channelId);

    String getEncodeUserTag();

    String getHardcodeChannelListData(int channelType);

    int getIntValue(String key, int defaultValue);

    long getLongValue(String key, long defaultValue);

    long getQiquChannelID();

    String getServerUrlBackupOne();

    String getServerUrlMaster();

    /**
     * Channel-specific overload; ClientConfigHolder.getServerUrl calls this one with the channel
     * id.
     */
    String getServerUrlMaster(long channelId);

    String getStringValue(String key, String defaultValue);

    String getUcParam(String key);

    boolean isLastCrash();

    boolean isOnlyShowAdCard();

    boolean isUnionFreeState();

    void notifyNetError(String tag);

    void onReceivePullDownHint(Cover cover);

    /**
     * General command channel; the meaning of msgId, args and the returned object is left to the
     * implementation.
     */
    Object sendCommand(int msgId, Object... args);

    void setBooleanValue(String key, boolean value);

    void setIntValue(String key, int value);

    void setLongValue(String key, long value);

    void setStringValue(String key, String value);

    void statExceptionChannelHardcode(String msg);

    void statExceptionChannelRecommendRemoved();

    void statExceptionChannelSortOne(String msg);

    void statExceptionChannelSortTwo(String msg);

    void statLoadCardStyle(long channelId, List articles);

    void statLoadMore(long channelId, int direction);
}
