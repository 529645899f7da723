package com.uc.application.infoflow.model.adapter.client;

import com.uc.application.infoflow.model.bean.card.Cover;

import java.util.List;

/**
 * Host-side hooks that the info-flow model calls for crypto, key-value settings, server addresses
 * and statistics. It is supplied through InfoFlowModelConfig.modelCallback.
 */
public interface IInfoFlowModelCallback {
    byte[] decrypt(byte[] bArr);

    byte[] encrypt(byte[] bArr);

    String encryptBase64Encode(String str);

    String encryptBase64UrlEncode(String str);

    String generateUcParamFromUrl(String str);

    void generateUtdid();

    boolean getBooleanValue(String str, boolean z);

    int getContentRatio();

    String getCurrentServerName(long j);

    String getEncodeUserTag();

    String getHardcodeChannelListData(int i);

    int getIntValue(String str, int i);

    long getLongValue(String str, long j);

    long getQiquChannelID();

    String getServerUrlBackupOne();

    String getServerUrlMaster();

    /**
     * ClientConfigHolder.getServerUrl(long) forwards here with its argument unchanged.
     */
    String getServerUrlMaster(long j);

    String getStringValue(String str, String str2);

    String getUcParam(String str);

    boolean isLastCrash();

    boolean isOnlyShowAdCard();

    boolean isUnionFreeState();

    void notifyNetError(String str);

    void onReceivePullDownHint(Cover cover);

    Object sendCommand(int i, Object... objArr);

    void setBooleanValue(String str, boolean z);

    void setIntValue(String str, int i);

    void setLongValue(String str, long j);

    void setStringValue(String str, String str2);

    void statExceptionChannelHardcode(String str);

    void statExceptionChannelRecommendRemoved();

    void statExceptionChannelSortOne(String str);

    void statExceptionChannelSortTwo(String str);

    void statLoadCardStyle(long j, List list);

    void statLoadMore(long j, int i);
}
