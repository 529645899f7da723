/*
 * Wire-format classes for the channel server's JSON: each public field's @SerializedName gives the
 * key it is written or read under. ActivationRequest and AdditionalRequest nest the SDKInfo,
 * PackageInfo and DeviceInfo sections that BaseRequest builds. ActivationResponse nests the
 * ServiceResult list, MatchResult and ExtraInfo sections that a request's parseResponse produces.
 * Java field names often differ from their keys, so always go by the annotation when matching
 * server JSON.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.util.json.SerializedName;

import java.util.List;

/**
 * A namespace holder only: every protocol type is a static nested class.
 */
public final class ProtocolField {

    /**
     * - sdk信息
     */
    public static final class SDKInfo {

        @SerializedName(value = "type")
        public String type;

        @SerializedName(value = "ver")
        public String version;

    }

    /**
     * - 包信息
     */
    public static final class PackageInfo {

        @SerializedName(value = "lang")
        public String lang;

        /**
         * Serialised as "ver", the same key SDKInfo uses for its version, but within a different
         * JSON object.
         */
        @SerializedName(value = "ver")
        public String appVersion;

        /**
         * Every PackageInfo key except "pkg", "ver" and "appKey" matches the params key that
         * BaseRequest.buildPackageInfo reads to fill it, for example "sn" here.
         */
        @SerializedName(value = "sn")
        public String serialNumber;

        @SerializedName(value = "bseq")
        public String batchSeq;

        @SerializedName(value = "ch")
        public String channel;

        /**
         * Filled from the context's package name, not from params.
         */
        @SerializedName(value = "pkg")
        public String pkg;

        @SerializedName(value = "btype")
        public String bizType;

        @SerializedName(value = "bmode")
        public String bizMode;

        @SerializedName(value = "bid")
        public String bid;

        @SerializedName(value = "pver")
        public String protocolVersion;

        @SerializedName(value = "sver")
        public String sdkVersion;

        @SerializedName(value = "aid")
        public String appId;

        @SerializedName(value = "cid")
        public String channelId;

        /**
         * Taken from BusinessContext rather than from the request params.
         */
        @SerializedName(value = "appKey")
        public String appKey;
    }

    /**
     * - 设备信息
     */
    public static final class DeviceInfo {

        /**
         * Only utdid among DeviceInfo fields comes from the request params; the rest come from
         * VersionUtils queries in BaseRequest.buildDeviceInfo.
         */
        @SerializedName(value = "ua")
        public String userAgent;

        @SerializedName(value = "ip")
        public String ip;

        @SerializedName(value = "imei")
        public String imei;

        @SerializedName(value = "imsi")
        public String imsi;

        @SerializedName(value = "mac")
        public String mac;

        @SerializedName(value = "brand")
        public String brand;

        @SerializedName(value = "model")
        public String model;

        /**
         * Holds VersionUtils.getPlatform() under the key "fr".
         */
        @SerializedName(value = "fr")
        public String firmware;

        /**
         * Holds the value of VersionUtils.getAndroidId.
         */
        @SerializedName(value = "hardwareId")
        public String hardwareId;

        @SerializedName(value = "utdid")
        public String utdid;

        @SerializedName(value = "buildId")
        public String buildId;

        @SerializedName(value = "release")
        public String osRelease;

        /**
         * Formatted as width "x" height, for example "1080x1920", or "" when the size is unknown;
         * note the all-lowercase key.
         */
        @SerializedName(value = "screensize")
        public String screenSize;
    }

    /**
     * - 服务信息
     */
    public static final class ServiceInfo {

        @SerializedName(value = "serviceName")
        public String serviceName;

        @SerializedName(value = "serviceMessage")
        public String serviceMessage;

        /**
         * A primitive, so it reads false unless set and can never be null.
         */
        @SerializedName(value = "shouldMatch")
        public boolean shouldMatch;
    }

    /**
     * - 服务结果
     */
    public static final class ServiceResult {

        /**
         * serviceName uses the same key in ServiceInfo and ServiceResult, so results can be paired
         * with the requested services by name.
         */
        @SerializedName(value = "serviceName")
        public String serviceName;

        @SerializedName(value = "resultMessage")
        public String resultMessage;
    }

    /**
     * - 匹配结果
     */
    public static final class MatchResult {

        /**
         * An int code with a Java default of 0; the values the server sends are not interpreted
         * here.
         */
        @SerializedName(value = "result")
        public int result;

        /**
         * "ch", "bid" and "btype" reuse the PackageInfo keys for channel, bid and bizType.
         */
        @SerializedName(value = "ch")
        public String channel;

        @SerializedName(value = "bid")
        public String bid;

        @SerializedName(value = "btype")
        public String bizType;
    }

    /**
     * - 广告信息
     */
    public static final class AdInfo {

    }

    /**
     * - 广告结果
     */
    public static final class AdResult {

    }

    /**
     * - 额外信息
     */
    public static final class ExtraInfo {

        @SerializedName(value = "inActiveDays")
        public String inActiveDays;

        @SerializedName(value = "deeplink")
        public String deeplink;
    }

    /**
     * - 激活请求
     */
    public static final class ActivationRequest {

        @SerializedName(value = "sdkInfo")
        public SDKInfo sdkInfo;

        @SerializedName(value = "packageInfo")
        public PackageInfo packageInfo;

        @SerializedName(value = "deviceInfo")
        public DeviceInfo deviceInfo;

        @SerializedName(value = "activeTime")
        public String activeTime;

        @SerializedName(value = "multiSegment")
        public boolean multiSegment;

        /** Whether activation is on in the host's config (ActivateRequest.Listener.isEnabled). */
        @SerializedName(value = "enabled")
        public boolean enabled;

        /**
         * The raw List carries no element type, so the annotation's type attribute is what names
         * ServiceInfo as the class of its entries.
         */
        @SerializedName(value = "serviceInfo", type = ProtocolField.ServiceInfo.class)
        public List serviceInfos;

    }

    /**
     * - 激活回应
     */
    public static final class ActivationResponse {

        /**
         * The same raw-List pattern: type names ServiceResult as the class of each entry.
         */
        @SerializedName(value = "serviceResult", type = ProtocolField.ServiceResult.class)
        public List serviceResults;

        @SerializedName(value = "matchResult")
        public MatchResult matchResult;

        @SerializedName(value = "extraInfo")
        public ExtraInfo extraInfo;

        /**
         * AdditionalRequest carries a field under this same key.
         */
        @SerializedName(value = "sessionToken")
        public String sessionToken;
    }

    /**
     * - 附加信息回应
     */
    public static final class AdditionalInfoResponse {

    }

    /**
     * - 附加请求
     */
    public static final class AdditionalRequest {

        @SerializedName(value = "sdkInfo")
        public SDKInfo sdkInfo;

        @SerializedName(value = "packageInfo")
        public PackageInfo packageInfo;

        @SerializedName(value = "deviceInfo")
        public DeviceInfo deviceInfo;

        /**
         * The same "sessionToken" key that ActivationResponse uses.
         */
        @SerializedName(value = "sessionToken")
        public String sessionToken;

        /**
         * A String, like ActivationRequest.activeTime, with no format imposed here.
         */
        @SerializedName(value = "activeTime")
        public String activeTime;
    }

    /**
     * - 广告点击请求
     */
    public static final class ADClickRequest {

    }

    /**
     * - 广告点击回应
     */
    public static final class ADClickResponse {

    }
}
