/*
 * Abstract base for one server call: a subclass supplies the URL, the JSON body, the response
 * parser and the result handler, and TaskDispatcher calls getUrl, getBody and parseResponse on its
 * executor thread, then deliver on the main thread. The helpers build the PackageInfo, DeviceInfo
 * and SDKInfo sections that go into a request body. They fill these from a RequestParams-style map
 * plus lookups on the device and the package.
 */
package com.uc.channelsdk.base.business;

import android.content.Context;
import android.graphics.Point;

import com.uc.channelsdk.base.util.StringUtils2;
import com.uc.channelsdk.base.util.VersionUtils;

import java.util.HashMap;

/**
 * 服务器请求基类，提供单出口
 * 注意点：
 * 子类通过补充getBody, getUrl，以及实现parseResponse接口，完成HTTP请求的整个过程
 */
public abstract class BaseRequest {

    /**
     * Used only by the VersionUtils lookups (package name, version name, screen size, IMEI, IMSI,
     * Android id); it is never null-checked here.
     */
    protected final Context context;
    /**
     * TaskDispatcher copies this into HttpRequest2.retryCount for every send of this request.
     */
    public int retryCount = 1;
    /** The HTTP method the request names (2: the activation requests post their JSON body). */
    public int httpMethod = 1;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * 获取具体的 url
     */
    public abstract String getUrl();

    /**
     * 获取json请求体
     */
    public abstract String getBody();

    /**
     * 解析服务端返回的数据，解析失败时返回null
     */
    public abstract Object parseResponse(String response);

    /**
     * 负责处理服务器和请求相应的分发，error 为 0 表示成功
     */
    public abstract void deliver(Object data, int error);

    /**
     * appKey comes from the shared BusinessContext singleton, and pkg and appVersion come from the
     * context. Every other field is read from params by its short key. Each map-backed field ends
     * up "" rather than null when the map is null, the key is absent or the value is empty.
     */
    public final ProtocolField.PackageInfo buildPackageInfo(HashMap params) {
        ProtocolField.PackageInfo info = new ProtocolField.PackageInfo();
        info.appKey = BusinessContext.ContextInfo.getInstance().appKey;
        info.pkg = VersionUtils.getPackageName(context);
        info.appVersion = VersionUtils.getVersionName(context);
        info.bid = getParam(params, "bid");
        info.lang = getParam(params, "lang");
        info.serialNumber = getParam(params, "sn");
        info.batchSeq = getParam(params, "bseq");
        info.channel = getParam(params, "ch");
        info.bizType = getParam(params, "btype");
        info.bizMode = getParam(params, "bmode");
        info.protocolVersion = getParam(params, "pver");
        info.sdkVersion = getParam(params, "sver");
        info.appId = getParam(params, "aid");
        info.channelId = getParam(params, "cid");
        return info;
    }

    public final ProtocolField.DeviceInfo buildDeviceInfo(HashMap params) {
        ProtocolField.DeviceInfo info = new ProtocolField.DeviceInfo();
        info.firmware = VersionUtils.getPlatform();
        info.utdid = getParam(params, "utdid");
        Point size = VersionUtils.getScreenSize(context);
        // A screen of (1080, 1920) becomes "1080x1920"; a null size becomes "".
        info.screenSize = size != null ? size.x + "x" + size.y : "";
        info.ip = VersionUtils.getLocalIp();
        info.mac = VersionUtils.getMacAddress();
        info.imei = VersionUtils.getImei(context);
        info.imsi = VersionUtils.getImsi(context);
        info.brand = VersionUtils.getManufacturer();
        info.model = VersionUtils.getModel();
        info.hardwareId = VersionUtils.getAndroidId(context);
        info.buildId = VersionUtils.getBuildId();
        info.osRelease = VersionUtils.getOsRelease();
        info.userAgent = VersionUtils.getUserAgent();
        return info;
    }

    /**
     * Static and independent of any context or params, so every request reports the same type and
     * version pair.
     */
    public static ProtocolField.SDKInfo getSdkInfo() {
        ProtocolField.SDKInfo info = new ProtocolField.SDKInfo();
        info.type = "android";
        info.version = "1.0.3";
        return info;
    }

    /**
     * Map values must be Strings, because the cast fails on any other type; a null or empty value
     * is normalised to "".
     */
    private static String getParam(HashMap params, String key) {
        String value;
        if (params != null && params.containsKey(key)) {
            value = (String) params.get(key);
            value = StringUtils2.isEmpty(value) ? "" : value;
        } else {
            value = "";
        }
        return value;
    }

}
