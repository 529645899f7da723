/*
 * Holds one process-wide InfoFlowModelConfig and fills it from app settings: remote config
 * integers, UC parameters, the city and keywords. Every setter first calls ensureConfig, which
 * creates the config lazily and publishes the same object to ClientConfigHolder, so writes made
 * here are seen through both. The city comes from the current location and falls back to the saved
 * "city" setting, with the 市 character removed.
 */
package com.uc.infoflow.qiqu.model;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.adapter.client.InfoFlowModelConfig;
import com.uc.base.location.UcLocation;
import com.uc.base.location.UcLocationManager;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.business.us.UsSettings;

public final class InfoFlowConfig {
    public InfoFlowModelConfig config;

    private InfoFlowConfig() {
    }

    InfoFlowConfig(byte b) {
        this();
    }

    public final void refreshConfig() {
        ensureConfig();
        this.config.requestCtrlTime = ConfigHelper.getInt("infoflow_request_ctrl_time");
        // Each flag is true only when its integer config equals exactly 1; any other value,
        // including 0, leaves it false.
        this.config.debugEnabled = ConfigHelper.getInt("info_three_image_save_traffic") == 1;
        this.config.statEnabled = ConfigHelper.getInt("info_general_card_style") == 1;
        this.config.utdid = UcParamService.getInstance().getUcParam("infoflow_op");
        this.config.userTag = UcParamService.getInstance().getUcParam("infoflow_enable_gz2");
        this.config.networkEnabled = 1 == ConfigHelper.getInt("info_lottery");
    }

    public final void setLocationCity(String city) {
        ensureConfig();
        this.config.cacheDirectory = city;
    }

    /** The request city is the located one, else the one the user picked (getCityName). */
    public final void applyDefaultCity() {
        setLocationCity(getCityName());
    }

    /**
     * Creates the config once; later calls keep the existing instance, so values set earlier
     * survive.
     */
    public final void ensureConfig() {
        if (this.config == null) {
            this.config = new InfoFlowModelConfig();
            ClientConfigHolder.getInstance().config = this.config;
        }
    }

    public final String getCityName() {
        String city = getLocationCity();
        if (StringUtils.isEmpty(city)) {
            return getCachedCity();
        }
        return city;
    }

    public static String getLocationCity() {
        UcLocationManager.getInstance();
        UcLocation loc = UcLocationManager.getUcLocation();
        return stripCitySuffix(loc != null ? loc.city : null);
    }

    public static String getCachedCity() {
        return stripCitySuffix(UsSettings.getInstance().getString("city"));
    }

    private static String stripCitySuffix(String city) {
        // Removes every 市 from a non-empty name, e.g. 广州市 becomes 广州; null and empty input come
        // back unchanged.
        return (StringUtils.isEmpty(city) || !city.contains("市")) ? city : city.replace("市", "");
    }

    public final void setKeywords(String[] keywords) {
        ensureConfig();
        this.config.extraHeaders = keywords;
    }

    public static final class ConfigHolder {
        /**
         * Built eagerly when ConfigHolder is first loaded.
         */
        private static InfoFlowConfig instance = new InfoFlowConfig((byte) 0);

        public static InfoFlowConfig getInstance() {
            return instance;
        }
    }
}
