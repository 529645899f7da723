/*
 * Converter that returns each response object unchanged, so the builder's processing step passes
 * raw results through.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.framework.netapiwrapper.Converter;

final class IdentityConverter implements Converter {
	final WeMediaRequestBuilder api;

	IdentityConverter(WeMediaRequestBuilder api) {
		this.api = api;
	}

	@Override
	public final Object convert(Object response) {
		return response;
	}
}
