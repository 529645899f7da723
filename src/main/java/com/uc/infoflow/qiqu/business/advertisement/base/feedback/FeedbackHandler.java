/*
 * Runs ad feedback reporting as a message loop. A FEEDBACK message resolves report URLs from the
 * request's rule and starts one HTTP GET per URL through AdHttp. FeedbackHttpListener then answers
 * with a SUCCESS or FAIL message that carries the same FeedbackRequest. Every step runs on the
 * looper of the thread that built the handler, so the request's callback is read and cleared
 * there. A failure reschedules the same URL five seconds later until the request's retry budget is
 * spent, then reports FEED_BACK_RETRY_TIME_OVER_COUNT. Clearing the callback after reporting keeps
 * later messages for the same request from reporting again.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.http.AdHttp;

import java.util.List;

/**
 * 反馈Handler,处理反馈消息
 * 
 */
public class FeedbackHandler extends Handler {
	/** 反馈请求对象 */
	public final class FeedbackRequest {
		/** 反馈规则 */
		public IBaseFeedBackRule rule;
		/** 反馈回调 */
		public IOnFeedbackResult callback;
		/** 需要反馈的广告对象 */
		public AdItem adItem;
		/** 重试次数 */
		int retryCount = 2;
	}

	/** 反馈成功的消息 */
	static final int HTTP_RESULT_SUCCESS = 0;
	/** 反馈失败的消息, 需要重试 */
	static final int HTTP_RESULT_FAIL = 1;
	/** 发起反馈的消息 */
	private static final int HTTP_RESULT_FEEDBACK = 2;
	/** 请求对象数据携带常量 */
	static final String BUNDLE_URL = "BUNDLE_URL";
	/** 出现错误时延迟5秒后重试 */
	private static final int DELAY_TIME = 5 * 1000;// 发送HTTP时间间隔
	/** LOG Tag */
	private static final String TAG = FeedbackHandler.class.getSimpleName();

	public FeedbackHandler() {
		// Binds to the calling thread's looper, so the handler must be built on a thread that has
		// one.
		super(Looper.myLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		FeedbackRequest request = (FeedbackRequest) (msg.obj);
		String url = null;
		// A message with a URL in its bundle targets that one address; without one, FEEDBACK asks
		// the rule for the whole list.
		if (msg.peekData() != null && msg.peekData().containsKey(BUNDLE_URL)) {
			url = msg.peekData().getString(BUNDLE_URL);
		}
		if (request != null) {
			switch (msg.what) {
			case HTTP_RESULT_SUCCESS: {// 反馈成功
				if (request.callback != null) {
					request.callback.onSuccess();
					request.callback = null;
				}

				break;
			}
			case HTTP_RESULT_FAIL: {// 反馈失败
				// retryCount is shared by all URLs of the request: with the default 2, the first
				// and second failures each schedule a retry, and the third reports the error.
				if (request.retryCount > 0) {
					Message message = Message.obtain();
					message.what = HTTP_RESULT_FEEDBACK;
					message.obj = msg.obj;
					// Copies the failed URL's bundle so the retry hits only that address rather
					// than the whole list again.
					message.setData(msg.peekData());

					sendMessageDelayed(message, DELAY_TIME);
					request.retryCount--;
				} else if (request.callback != null) {
					request.callback.onFail(AdError.FEED_BACK_RETRY_TIME_OVER_COUNT);
					request.callback = null;
				}
				break;
			}
			case HTTP_RESULT_FEEDBACK: {// 发起反馈的消息
				if (request.rule != null) {
					if (!TextUtils.isEmpty(url)) {
						loadReportUrl(request, url);
					} else {
						List list = request.rule.getHttpUrls(request.adItem);
						if (list != null && list.size() > 0) {
							// Each URL gets its own GET with the same request; the first success
							// clears the callback, so later outcomes are not reported.
							for (int num = 0; num < list.size(); num++) {
								url = (String) list.get(num);
								if (!TextUtils.isEmpty(url)) {
									loadReportUrl(request, url);
								} else if (request.callback != null) {
									request.callback
											.onFail(AdError.FEED_BACK_CAN_NOT_GET_REPORT_URL);
									request.callback = null;
								}
							}
						} else if (request.callback != null) {
							request.callback
									.onFail(AdError.FEED_BACK_CAN_NOT_GET_REPORT_URL);
							request.callback = null;
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 发起反馈请求
	 * @param request 反馈请求对象
	 * @param url 反馈地址
	 */
	private void loadReportUrl(FeedbackRequest request, String url) {
		AdHttp.get(url, new FeedbackHttpListener(this, request, url));
	}
}
