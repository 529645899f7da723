/*
 * Singleton provider that converts the public input and output models to and from the RPC request
 * and result types, delegating every call to the RpcDeviceService held in a static field.
 * getProviderInstance must first run with a non-null context, since the other methods use
 * deviceService without a null check.
 */
package com.alipay.security.mobile.module.device.provider;

import android.content.Context;

import com.alipay.security.mobile.module.device.DeviceService;
import com.alipay.security.mobile.module.device.RpcDeviceService;
import com.alipay.security.mobile.module.device.model.AppListResultData;
import com.alipay.security.mobile.module.device.model.DeviceReportData;
import com.alipay.security.mobile.module.device.model.DeviceReportInput;
import com.alipay.security.mobile.module.util.SecurityUtils;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import java.util.HashMap;

/**
 * {@link DeviceProvider}实现类.
 *  
 */
public final class DeviceProviderImpl implements DeviceProvider {

	/**
	 * 实现单例.
	 */
	private static DeviceProvider instance = null;

	/**
	 * 设备信息服务.
	 */
	private static DeviceService deviceService = null;


	/**
	 * 获取{@link DeviceProvider}实现类单例，便于外部调用.
	 *
	 * @param context 上下文
	 * @return {@link DeviceProvider}实现类，如果获取失败则返回null
	 */
	public static DeviceProvider getProviderInstance(Context context) {
		if (context == null ) {
			return null;
		}

		// The first non-null context decides the service; later calls return the cached provider.
		if (instance == null) {
			deviceService = (context != null) ? RpcDeviceService.getInstance(context) : null;
			instance = new DeviceProviderImpl();
		}

		return instance;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public DeviceReportData reportDeviceData(DeviceReportInput input) {

		DeviceDataReportRequest request = new DeviceDataReportRequest();
		// Blank fields become empty strings so the request never carries null or whitespace-only
		// text; for example, a from value of "  " is sent as "".
		request.exo = SecurityUtils.emptyIfBlank(input.from);
		request.ewZ = SecurityUtils.emptyIfBlank(input.cmdVersion);
		request.exp = SecurityUtils.emptyIfBlank(input.primaryId);
		request.exq = SecurityUtils.emptyIfBlank(input.secondaryId);
		request.token = SecurityUtils.emptyIfBlank(input.token);
		request.ewX = SecurityUtils.emptyIfBlank(input.deviceToken);
		request.version = SecurityUtils.emptyIfBlank(input.version);
		request.exr = SecurityUtils.emptyIfBlank(input.extraInfo);
		// A null data map is replaced by an empty HashMap; otherwise the caller's map is passed
		// along.
		request.exs = (input.dataMap == null) ? new HashMap<String, String>() : input.dataMap;

		// Blocks until the report thread stores a result or the service's polling times out.
		DeviceDataReportResult result = deviceService.reportDeviceData(request);

		DeviceReportData data = new DeviceReportData();

		// A null result, as after a polling timeout, makes the method return null instead of an
		// empty data object.
		if(result == null){
			data = null;
		} else {
			data.success = result.success;
			data.message = result.evL;
			data.cmdVersion = result.ewZ;
			data.token = result.token;
			data.resultCode = result.exv;
			data.version = result.version;
			data.resultData = result.exw;
			data.resultConfig = result.exx;
			data.appListVersion = result.ext;
		}

		return data;
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
	public AppListResultData queryAppList(String cFrom, String cSysId, String cAuth, String cmdVersion) {	
		AppListResult result = deviceService.getAppList(cFrom, cSysId, cAuth, cmdVersion);
		// Null from the service covers any failure of the app-list call and is passed on as null.
		if(result == null){
			return null;
		} else {
			AppListResultData appListResultData = new AppListResultData(result.exu, result.ext);
			appListResultData.success = result.success;
			appListResultData.message = result.evL;
			return appListResultData;
		}
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean uploadBugTrackLog(String bugTrackMessageJson) {
        // Blank messages and failed uploads both come back as false.
        return deviceService.uploadBugTrack(bugTrackMessageJson);
    }

}
