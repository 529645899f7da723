/*
 * Response whose headers are ApacheHeaders, which createResponse relies on.
 */
package com.uc.base.net.connection;

import com.uc.base.net.adaptor.BaseResponse;

final class ApacheResponse extends BaseResponse {
	ApacheResponse() {
        headers = new ApacheHeaders();
    }
}
