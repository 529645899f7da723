/*
 * Turns AdHttp callbacks for one report URL into messages for FeedbackHandler, each carrying the
 * shared FeedbackRequest. Status 200 becomes a SUCCESS message. A status below 200 or at 400 and
 * above, or a transport error before any status line, becomes a FAIL message tagged with the URL
 * so the handler can retry it. The response body is ignored.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import android.os.Bundle;
import android.os.Message;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http.IAdHttpListener;

/**
 * 反馈HTTP请求回调
 * 
 */
final class FeedbackHttpListener implements IAdHttpListener {
	FeedbackHttpListener(FeedbackHandler handler, FeedbackHandler.FeedbackRequest request, String url) {
		this.handler = handler;
		this.request = request;
		this.url = url;
	}

	final FeedbackHandler handler;
	final FeedbackHandler.FeedbackRequest request;
	final String url;
	/** Set once the status line has been handled; a later body error is not a second result. */
	boolean statusReceived;

	/**
	 * Transport errors before a status line are reported to the handler as a failed request.
	 */
	@Override
	public final void onError(AdError error) {
		// A status line was already handled, whether it produced a result or not, so a later error
		// must not trigger a retry.
		if (statusReceived) {
			return;
		}
		Message message = Message.obtain();
		message.what = FeedbackHandler.HTTP_RESULT_FAIL;
		message.obj = request;
		Bundle bundle = new Bundle();
		bundle.putString(FeedbackHandler.BUNDLE_URL, url);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	@Override
	public final void onBodyReceived(byte[] body, int size) {
	}

	@Override
	public final void onStatusMessage(String protocol, int status, String reasonPhrase) {
		statusReceived = true;
		// Statuses 201 to 399 send nothing, so the handler gets neither a success nor a retry for
		// them.
		if (status == 200) {
			Message message = Message.obtain();
			message.what = FeedbackHandler.HTTP_RESULT_SUCCESS;
			message.obj = request;
			handler.sendMessage(message);
		} else if (status < 200 || status >= 400) {
			FeedbackHandler handler = FeedbackHttpListener.this.handler;
			String url = FeedbackHttpListener.this.url;
			FeedbackHandler.FeedbackRequest request = FeedbackHttpListener.this.request;
			AdError errorCode = AdError.CONNECTION_ERROR_RESPONSE_CODE_NOT_OK;

			Message message = Message.obtain();
			message.what = FeedbackHandler.HTTP_RESULT_FAIL;
			message.obj = request;
			Bundle bundle = new Bundle();
			bundle.putString(FeedbackHandler.BUNDLE_URL, url);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
