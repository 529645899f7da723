/*
 * Lazily created singleton that builds remote proxies for bug-track upload, device-data report and
 * app-list commands from one RPC factory with shared request options. uploadBugTrack gzips and
 * Base64-encodes the message and reads a success flag from the JSON reply. reportDeviceData runs
 * the report on a ReportDeviceDataTask thread and polls the static lastReportResult until that
 * task sets it or time runs out.
 */
package com.alipay.security.mobile.module.device;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.b;
import com.alipay.android.phone.mrpc.core.j;
import com.alipay.android.phone.mrpc.core.y;
import com.alipay.security.mobile.module.device.identity.DeviceIdentity;
import com.alipay.security.mobile.module.util.AlipayLogger;
import com.alipay.security.mobile.module.util.SecurityUtils;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备RPC服务.
 *  
 */
public final class RpcDeviceService implements DeviceService {

	/**
	 * 实现单例，便于全局访问及控制.
	 */
	private static RpcDeviceService instance = null;

	/**
	 * 初始化RPC服务可能会用到的context对象。.
	 */
	private Context context = null;

	/**
	 * {@link y}MRPC远程服务工厂接口，提供创建MRPC远程服务的方法.
	 */
	private y rpcFactory = null;

	/**
	 * BUGTRACK消息上报服务.
	 */
	private BugTrackMessageService bugTrackService = null;
	/**
	 * 静态设备数据上报服务.
	 */
	DeviceDataReportService deviceDataReportService = null;
	/**
	 * 应用列表指令服务.
	 */
	private AppListCmdService appListService = null;

	/**
	 * Instantiates a new device rpc service.
	 * 创建RPC服务的构造方法，无法外部调用.
	 *
	 * @param context 上下文
	 */
	private RpcDeviceService(Context context) {
		this.context = context;
		// Any exception here is only logged, leaving the later service fields null;
		// reportDeviceData and uploadBugTrack check for null, and getAppList relies on its catch.
		try {
			b rpcRequestOptions = new b();
			rpcRequestOptions.a = DeviceIdentity.getIdentity();

			this.rpcFactory = new j(context);
			this.bugTrackService = (BugTrackMessageService) rpcFactory.a(BugTrackMessageService.class, rpcRequestOptions);
			this.deviceDataReportService = (DeviceDataReportService) rpcFactory.a(DeviceDataReportService.class, rpcRequestOptions);
			this.appListService = (AppListCmdService) rpcFactory.a(AppListCmdService.class, rpcRequestOptions);
		} catch (Exception e) {
			AlipayLogger.logException(e);
		}
	}

	/**
	 * Gets the single instance of RpcDeviceService.
	 * 获取RPC服务单例，便于外部调用.
	 *
	 * @param context 上下文
	 * @return single instance of RpcDeviceService
	 */
	public synchronized static RpcDeviceService getInstance(Context context) {
		// Only the first call's context is used; later calls ignore their argument and return the
		// same instance.
		if (instance == null) {
			instance = new RpcDeviceService(context);
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AppListResult getAppList(String cFrom, String cSysId, String cAuth,
			String cmdVersion) {
		try {
			AppListCmdRequest request = new AppListCmdRequest();
			request.exo = cFrom;
			request.ewZ = cmdVersion;
			request.userId = cSysId;
			request.token = cAuth;
			return this.appListService
					.getAppListCmd(request);
		} catch (Exception e) {
		}
		// Any failure, including a null appListService, ends here and yields null.
		return null;
	}

	/**
	 * Written by ReportDeviceDataTask on another thread, hence volatile; it is reset to null
	 * before each report so a stale result cannot end the wait.
	 */
	static volatile DeviceDataReportResult lastReportResult = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized DeviceDataReportResult reportDeviceData(DeviceDataReportRequest request) {
		if(deviceDataReportService != null){
			try {
				lastReportResult = null;
				new Thread(new ReportDeviceDataTask(this, request)).start();
				// 轮询等待上报线程的结果，最多约300秒
				for (int overTime = 300000; lastReportResult == null && overTime >= 0; overTime -= 50) {
					Thread.sleep(50);
				}
			} catch (Exception e) {
				AlipayLogger.logException(e);
			}
		}
		return lastReportResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean uploadBugTrack(String bugTrackMessageJson) {
		// Blank input (null, empty or whitespace only) returns false before any network call.
		if(SecurityUtils.isBlank(bugTrackMessageJson)){
			return false;
		}

		if(bugTrackService != null){
			String responseJson = null;
			try {
				String zippedBugTrackMessageJson = SecurityUtils.gzipBase64(bugTrackMessageJson);
				responseJson = this.bugTrackService.logCollect(zippedBugTrackMessageJson);
			} catch (Exception e) {

			}
			// A blank response, including one left null by a swallowed exception, falls through to
			// false.
			if (!SecurityUtils.isBlank(responseJson)) {
				try {
					JSONObject json = new JSONObject(responseJson);
					// A reply without a success key makes get throw JSONException, which is logged
					// and yields false.
					return  (Boolean) json.get("success");
				} catch (JSONException e) {
					AlipayLogger.logException(e);
				}
			}

		}
		return false;
	}

}
