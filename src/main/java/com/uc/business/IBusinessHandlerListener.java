/*
 * Callbacks that SimpleBusinessHandler invokes when its current request finishes with a response
 * body or fails with an error code and message. A listener that also implements
 * IBusinessStatsListener gets matching calls carrying the connection's metrics, plus
 * onMetricsInvoked.
 */
package com.uc.business;

import com.uc.base.net.metrics.IHttpConnectionMetrics;

public interface IBusinessHandlerListener {

	public abstract void onBusinessRequestFinished(
			IBusinessRequest businessRequest, byte[] response);

	public abstract void onBusinessRequestFailed(int errorCode,
			String errorMessage, IBusinessRequest request);

	public interface IBusinessStatsListener {

		public abstract void onBusinessRequestFailed(
				IBusinessRequest request,
				IHttpConnectionMetrics httpConnectionMetrics,
				int errorCode, String errorMessage);

		public abstract void onBusinessRequestFinished(
				IBusinessRequest request,
				IHttpConnectionMetrics httpConnectionMetrics);

		public abstract void onMetricsInvoked(
				IBusinessRequest request,
				IHttpConnectionMetrics httpConnectionMetrics);
	}
}
