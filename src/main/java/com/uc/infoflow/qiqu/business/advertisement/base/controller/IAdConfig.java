package com.uc.infoflow.qiqu.business.advertisement.base.controller;

import android.content.SharedPreferences;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;

/**
 * Environment the host supplies: storage paths, named preferences and a per-ad user-tag check.
 */
public interface IAdConfig {

    /**
     * Path of the data directory.
     */
    public String getDataDir();
    
    /**
     * Path of the resource directory.
     */
    public String getResDir();
    
    /**
     * Get SharedPrefs by name
     * 
     * return A SharedPreferences object with the given name. 
     */
    public SharedPreferences getSharedPreferences(String name);
    
    /**
     * Whether an ad is enabled by user tag.
     */
    public AdError isAdEnableByUserTag(String adId, AdLoadConfig config);
}
