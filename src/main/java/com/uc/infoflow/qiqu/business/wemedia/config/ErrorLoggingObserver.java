/*
 * Request-builder observer that does nothing on success, while onError assembles a slash-separated
 * description starting with WeMediaError and adds only the parts present: errorType when non-null,
 * statusCode when non-zero, errorMsg when non-empty and the exception's toString when there is
 * one.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;

import java.util.List;

final class ErrorLoggingObserver implements Observer {
	final WeMediaRequestBuilder api;

	ErrorLoggingObserver(WeMediaRequestBuilder api) {
		this.api = api;
	}

	@Override
	public final void onSuccess(Object value, List meta) {

	}

	@Override
	public final void onError(ErrorResponse error, List meta) {
		// A null error is skipped; status 404 with no other fields gives WeMediaError/errorId:404.
		if (error != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("WeMediaError");
			if (error.errorType != null) {
				builder.append("/errorType:" + error.errorType);
			}
			if (error.statusCode != 0) {
				builder.append("/errorId:" + error.statusCode);
			}
			if (StringUtils.isNotEmpty(error.errorMsg)) {
				builder.append("/errorMsg:" + error.errorMsg);
			}
			if (error.exception != null) {
				builder.append("/exception:" + error.exception.toString());
			}
		}
	}
}
