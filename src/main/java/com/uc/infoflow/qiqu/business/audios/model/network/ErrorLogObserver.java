/*
 * Default observer installed on every AudioBaseRequest: it ignores successes and assembles error
 * details into one descriptive string.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;

import java.util.List;

final class ErrorLogObserver implements Observer {
    final AudioBaseRequest owner;

    ErrorLogObserver(AudioBaseRequest wemediaRequest) {
        owner = wemediaRequest;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        // Each part is appended only when present. For example, an error type set, statusCode 404
        // and no message or exception give "XmlyError/errorType:<type>/errorId:404".
        if (errorResponse != null) {
        	StringBuilder stringBuilder = new StringBuilder("XmlyError");
        	if (errorResponse.errorType != null) {
        		stringBuilder.append("/errorType:" + errorResponse.errorType);
        	}
        	// A status code of 0 counts as absent and is left out.
        	if (errorResponse.statusCode != 0) {
        		stringBuilder.append("/errorId:" + errorResponse.statusCode);
        	}
        	if (StringUtils.isNotEmpty(errorResponse.errorMsg)) {
        		stringBuilder.append("/errorMsg:" + errorResponse.errorMsg);
        	}
        	if (errorResponse.exception != null) {
        		stringBuilder.append("/exception:" + errorResponse.exception.toString());
        	}
        }
    }
}
