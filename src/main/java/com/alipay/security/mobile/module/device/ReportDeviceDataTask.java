/*
 * Runnable started on its own thread by RpcDeviceService.reportDeviceData: it sends the
 * static-data report and stores the result, or a failure result, in the static lastReportResult
 * that the caller polls.
 */
package com.alipay.security.mobile.module.device;

import com.alipay.security.mobile.module.util.AlipayLogger;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

final class ReportDeviceDataTask implements Runnable {

	final DeviceDataReportRequest request;

	final RpcDeviceService owner;

	ReportDeviceDataTask(RpcDeviceService owner, DeviceDataReportRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public final void run() {
		try {
			RpcDeviceService.lastReportResult = this.owner.deviceDataReportService.reportStaticData(this.request);
		} catch (Throwable e) {
			// A non-null failure result is stored so the polling caller stops waiting rather than
			// running out its timeout.
			DeviceDataReportResult result = new DeviceDataReportResult();
			RpcDeviceService.lastReportResult = result;
			result.success = false;
			result.evL = "static data rpc upload error, " + AlipayLogger.stackTraceToString(e);
			AlipayLogger.stackTraceToString(e);
		}
	}
}
