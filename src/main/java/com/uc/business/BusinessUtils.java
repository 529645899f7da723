/*
 * Static helpers that prepare the pieces of a business request. fillAppInfo and fillDeviceInfo
 * copy app and device details into the request models from local stores, configuration, platform
 * APIs and fixed literals, encoding each string as a UTF-8 ByteString. addDefaultHeaders fills a
 * BaseBusinessRequest's header category, and concat joins two byte arrays.
 */
package com.uc.business;

import android.os.Build;

import com.uc.base.data.core.ByteString;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.device.IMEIUtil;
import com.uc.base.util.device.Mobileinfo;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;
import com.uc.infoflow.qiqu.ConfigManager;
import com.uc.model.DeviceStore;

import java.io.ByteArrayOutputStream;

public final class BusinessUtils {

    /**
     * Fill in application Information
     * 
     * @param appInfo    
     *        generic info structure
     */
    public static void fillAppInfo(UbiAppInfo appInfo) {
        // A null appInfo is a no-op. Each value read from DeviceStore or ConfigManager keeps null
        // as null instead of being encoded.
        if (appInfo != null) {

            String pref = DeviceStore.getStringValue("UBISn");
            appInfo.sn = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            appInfo.platform = ByteString.copyFromUtf8("android");
            appInfo.version = ByteString.copyFromUtf8("3.0.2.979");
            pref = ConfigManager.ConfigHolder.getInstance().getConfigString("bid");
            appInfo.bid = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            appInfo.buildSeq = ByteString.copyFromUtf8("190");         
            ConfigManager.ConfigHolder.getInstance();
            // Only the first eight characters of the literal are kept as buildDate.
            String version = "170728152022".substring(0, 8);
            appInfo.buildDate = (version == null) ? null : ByteString.copyFromUtf8(version);
            appInfo.product = ByteString.copyFromUtf8("UCNewsApp");
            appInfo.lang = ByteString.copyFromUtf8("zh-cn");
            pref = ConfigManager.ConfigHolder.getInstance().getConfigString("btype");
            appInfo.btype = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            pref = ConfigManager.ConfigHolder.getInstance().getConfigString("bmode");
            appInfo.bmode = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            appInfo.businessVersion = ByteString.copyFromUtf8("3.1");
            pref = ConfigManager.ConfigHolder.getInstance().getConfigString("channel");
            appInfo.channel = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            ConfigManager.ConfigHolder.getInstance();
            appInfo.buildType = ByteString.copyFromUtf8("releaseqiqu");
            pref = DeviceStore.getStringValue("UBIUtdId");
            appInfo.utdid = (pref == null) ? null : ByteString.copyFromUtf8(pref);
            String aid = DeviceStore.getStringValue("UBIAid");
            appInfo.aid = (aid == null) ? null : ByteString.copyFromUtf8(aid);
            // subChannel is read from the same bid key as bid, so both fields carry the same
            // value.
            String subChannel = ConfigManager.ConfigHolder.getInstance().getConfigString("bid");
            appInfo.subChannel = (subChannel == null) ? null : ByteString.copyFromUtf8(subChannel);
            appInfo.reserved = ByteString.copyFromUtf8("");
        }
    }

    public static void fillDeviceInfo(UbiDeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			// IMEI, IMSI and reserved go through setters, while the other fields are assigned
			// ByteStrings or ints directly; width and height come from HardwareUtil's static
			// fields.
			deviceInfo.setImei(IMEIUtil.getIMEI());
			String model = Build.MODEL;
			deviceInfo.model = (model == null) ? null : ByteString.copyFromUtf8(model);
			deviceInfo.width = HardwareUtil.screenWidth;
			deviceInfo.height = HardwareUtil.screenHeight;
			deviceInfo.setImsi(HardwareUtil.getImsi());
			Mobileinfo mi = Mobileinfo.getInstance();
			String smsNo = mi.getSmsNo();
			deviceInfo.smsNo = (smsNo == null) ? null : ByteString.copyFromUtf8(smsNo);
			deviceInfo.setReserved("");
		}        

    }
    
    public static void addDefaultHeaders(BaseBusinessRequest request, boolean isPost) {
        if (request != null) {
            // putParameter keeps null values, so User-Agent is stored with a null value, and
            // executeRequest later hands that null to addHeader.
            request.addHttpHeader("User-Agent", null);
            request.addHttpHeader("Accept-Language", "zh-cn");
            request.addHttpHeader(
                    "Accept",
                    "application/xml,application/vnd.wap.xhtml+xml,application/xhtml+xml,"
                            + "text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            request.addHttpHeader("Connection", "close");
            
            // Only Content-Type depends on isPost; the method itself must still be set with
            // setPostMethod.
            if (isPost) {
                request.addHttpHeader("Content-Type", "application/x-www-form-urlencoded");
            } else {
                request.addHttpHeader("Content-Type", "application/octet-stream");
            }
        }
    }

    
    /**
     * Concat data[]
     * @param orgData base data
     * @param addData input data
     * @return result
     */
    public static byte[] concat(byte[] orgData, byte[] addData) {
        // Writes orgData, then addData if present: 3 bytes plus 2 bytes gives a 5-byte array, and
        // a null addData gives a copy of orgData. A null orgData makes write throw, which is
        // reported to ExceptionHandler, and the method returns null.
        byte[] retData = null;
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(orgData);
            if (addData != null) {
                o.write(addData);
            }
            retData = o.toByteArray();
            o.close();
        } catch (Throwable thr) {
            ExceptionHandler.processFatalException(thr);
        }
        return retData;
    }

}
