// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the sign-in component.
package com.ali.auth.third.login;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.RpcResponse;
import com.ali.auth.third.core.model.Session;

/**
 * Sign-in options ({@code useH5Login}) and the silent sign-in with the kept session.
 */
public final class LoginComponent {
    public static final LoginComponent INSTANCE = new LoginComponent();

    public boolean useH5Login;

    private LoginComponent() {
    }

    /** Renews the kept session: code 3000 with the session, or 10003 when none is kept. */
    public static RpcResponse<Session> loginByRefreshToken() {
        RpcResponse<Session> response = new RpcResponse<Session>();
        LoginService service = MemberSDK.getService(LoginService.class);
        if (service != null && service.checkSessionValid()) {
            response.code = 3000;
            response.returnValue = service.getSession();
        } else {
            response.code = 10003;
            response.message = "no session to renew";
        }
        return response;
    }
}
