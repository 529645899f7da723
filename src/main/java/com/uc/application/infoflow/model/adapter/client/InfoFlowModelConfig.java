package com.uc.application.infoflow.model.adapter.client;

import android.content.Context;

/**
 * Mutable settings stored in ClientConfigHolder.config. modelCallback must be non-null before any
 * forwarding method is used.
 */
public final class InfoFlowModelConfig {
    public String appKey;
    public String appId;
    public int requestCtrlTime;
    public Context mContext;
    public String channelListUrl;
    public String hostName;
    public IInfoFlowModelCallback modelCallback;
    public Context mAppContext;
    public String[] extraHeaders;
    public String backupServerUrl;
    public boolean sandboxEnabled;
    public boolean statEnabled;
    public boolean networkEnabled;
    public boolean debugEnabled;
    public String userTag;
    public String utdid;
    public String cacheDirectory;
    /** Whether channel article requests carry the ssign signature over _tm and rds. */
    public boolean signEnabled;
    public String rds;
    /** Whether channel article requests carry puser=1. */
    public boolean pUserEnabled;
    /** Folder of the info-flow files the model writes. */
    public String dataDirPath;
    /** Folder of the cached article pages. */
    public String articleCachePath;
    /** Title of the simple special cards, set from the app's strings once startup is done. */
    public String specialTitle;
}
