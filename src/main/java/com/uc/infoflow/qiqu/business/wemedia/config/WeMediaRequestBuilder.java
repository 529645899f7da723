/*
 * Configures the RequestBuilder for the wemedia API. It wires in the client factory, the two
 * ThreadManager executors, the pass-through converter and the error observer, then sets the base
 * URL and adds common query parameters. All of these values are read once in the constructor, so a
 * later change of server parameters or of the account needs a new builder.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.netapiwrapper.Converter;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.util.concurrent.Executor;

public final class WeMediaRequestBuilder extends RequestBuilder {

	public WeMediaRequestBuilder() {
		IClientFactory clientFactory = new NetClientFactory(this);
		Executor executor = new DefaultPostExecutor(this);
		Executor callbackExecutor = new PriorityPostExecutor(this);
		Converter converter = new IdentityConverter(this);
		Observer observer = new ErrorLoggingObserver(this);

		// Falls back to the built-in URL when the parameter is empty, and in either case passes
		// the URL through NetworkUtil.processUrl.
		String url = UcParamService.getInstance().getUcParam("wm_server_url_master");
		if (TextUtils.isEmpty(url)) {
			url = "http://api.wemedia.example/api/v1/";
		}
		mBaseUrl = NetworkUtil.processUrl(url);

		String param = UcParamService.getInstance().getUcParam("wemedia_param");
		if (TextUtils.isEmpty(param)) {
			param = "frdnpfvecpntgibiniprdswi";
		}
		
		RequestBuilder builder = addParam("uc_param_str", param)
				.addParam("app", "your_app_id")
				.addParam("sno", EncryptHelper.encode("your_app_id"));
		
		builder.mRequestExecutor = executor;
		builder.mProcessConverter = converter;
		builder.mCallbackExecutor = callbackExecutor;
		builder.addObserver(observer).mClientFactory = clientFactory;

		// The encrypted uid and the last login time are added only when an account exists.
		AccountInfo account = AccountManager2.getInstance().getAccount(false);
		if (account != null) {
			addParam("uid", EncryptHelper.encrypt(account.mUid, EncryptHelper.getDefaultKey()))
					.addLongParam("last_login_time", account.lastLoginTime);
		}
	}

	@Override
	protected final String buildUrl() {
		// UcParamUtil fills the uc parameters first, and then each space becomes %20, so a value
		// "a b" is sent as a%20b.
		return UcParamUtil.generateUcParamFromUrl(super.buildUrl()).replace(" ", "%20");
	}
}
