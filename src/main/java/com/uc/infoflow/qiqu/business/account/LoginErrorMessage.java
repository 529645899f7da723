/*
 * Turns login error codes into localized messages from the theme's string resources. The class
 * also extends AccountInfo, and its constructors only pass through to the parent.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;

/**
 * 登录错误信息
 */
public final class LoginErrorMessage extends AccountInfo {

    public LoginErrorMessage() {
    }

    public LoginErrorMessage(AccountInfo accountInfo) {
        super(accountInfo);
    }

    /**
     * 获取登录错误信息
     *
     * @param i error code
     * @return 错误信息
     */
    public static String getErrorMessage(int i) {
        String string;
        Theme theme = ThemeManager.getInstance().currentTheme;
        // A guide suffix is added for the unknown, connection, daily-limit, monthly-limit,
        // internal and decode cases and for the default, but not for the others.
        String string2 = Theme.getString(R.string.ucaccount_window_login_errormsg_guide);
        // Each case picks the string that matches its resource name. For example, 50068 returns
        // the day-limit text followed by the guide, and 1001 returns the empty-uid text alone.
        switch (i) {
            case 1001:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_empty_uid);
                break;
            case 1002:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_empty_uidpw);
                break;
            case 1003:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_empty_pw);
                break;
            case 1008:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_change_pw);
                break;
            case 40022:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_non_client_id);
                break;
            // 40098 gives the same text as the default branch.
            case 40098:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_unknow) + string2;
                break;
            case 40099:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_misconnect) + string2;
                break;
            case 50001:
                string = Theme.getString(R.string.account_mobile_user_iput_error);
                break;
            case 50065:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_notmatch_uidpw);
                break;
            case 50068:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_overstack_day) + string2;
                break;
            case 50069:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_overstack_month) + string2;
                break;
            case 50072:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_user_not_exist);
                break;
            case 52002:
                string = Theme.getString(R.string.account_mobile_user_forbidden_error);
                break;
            case 53000:
                string = Theme.getString(R.string.account_mobile_register_verify_code_error);
                break;
            case 100000001:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_internal_error) + string2;
                break;
            case 100000002:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_decode_error) + string2;
                break;
            case 100000003:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_m10_error);
                break;
            case 100000004:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_request_time_out);
                break;
            case 100000005:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_network_error);
                break;
            // Any code not listed, including 0 or a negative value, gets the unknown-error text
            // plus the guide.
            default:
                string = Theme.getString(R.string.ucaccount_window_login_errormsg_unknow) + string2;
                break;
        }
        return string;
    }
}
