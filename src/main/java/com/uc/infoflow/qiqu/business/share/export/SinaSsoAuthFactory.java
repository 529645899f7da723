/*
 * Factory that returns a new SinaWeiboSsoAuthImpl for the given context, exposed only through the
 * SinaWeiboSSOAuthInterface type.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.content.Context;

import com.uc.infoflow.qiqu.business.share.send.SinaWeiboSSOAuthInterface;
import com.uc.infoflow.qiqu.business.share.send.SinaWeiboSsoAuthImpl;

/**
 * 新浪SSO授权工厂.
 */
public final class SinaSsoAuthFactory {

	public static SinaWeiboSSOAuthInterface createSinaWeiboSso(Context context) {
	    return new SinaWeiboSsoAuthImpl(context);
    }
}
