package com.uc.infoflow.qiqu.business.qiqu.network;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.netapiwrapper.Converter;
import com.uc.framework.netapiwrapper.IClient;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.INetListener;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.wemedia.config.NetClient;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

/**
 * Request builder for the qiqu post server (the user's posts "mpost", new posts "mblog" and their
 * images "img"): the server address comes from the setting qiqu_server_url, requests run on a
 * background thread and their callbacks on the main thread, and the signed-in user's uid goes with
 * every request. Answers reach the observers as the request's byte converter reads them.
 */
public final class QiquApiClient extends RequestBuilder {
    /** The client parameters the server asks for, filled in by UcParamUtil. */
    private static final String UC_PARAM = "frdnpfvecpntgibiniprdswi";

    public QiquApiClient() {
        mBaseUrl = getServerUrl();
        mClientFactory = new IClientFactory() {
            @Override
            public IClient createClient(INetListener listener) {
                NetClient client = new NetClient(listener);
                client.setConnectionTimeout(15000);
                client.setSocketTimeout(15000);
                client.setContentType("application/json");
                return client;
            }
        };
        mProcessConverter = new Converter() {
            @Override
            public Object convert(Object response) {
                return response;
            }
        };
        mRequestExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                ThreadManager.post(0, command);
            }
        };
        mCallbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                ThreadManager.post(2, command);
            }
        };
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        if (account != null) {
            addParam("uid", EncryptHelper.encrypt(account.mUid, EncryptHelper.getDefaultKey()));
        }
    }

    /** The post server's address, ending with "/". */
    public static String getServerUrl() {
        String url = UcParamService.getInstance().getUcParam("qiqu_server_url");
        if (TextUtils.isEmpty(url)) {
            url = "http://news-feed.example/api/v1/";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getUcParam() {
        return UC_PARAM;
    }

    @Override
    protected final String buildUrl() {
        return UcParamUtil.generateUcParamFromUrl(super.buildUrl()).replace(" ", "%20");
    }
}
