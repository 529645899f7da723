/*
 * Defines the state codes 101 to 127, with no gaps, and the single callback that reports account
 * changes such as login, logout and profile updates. Most operations have a success code followed
 * by a failure code one higher.
 */
package com.uc.infoflow.qiqu.business.account;

/**
 * 账号系统状态变化监听接口。
 * 所有关于账号系统状态的变化情况可以关注此接口反馈来的状态变化情况（包括接口调用的结果，比如登录、登出的结果）
 */
public interface IAccountStateListener {

    int STATE_ACCOUNT_LOGIN_SUCCESS = 101;
    int STATE_ACCOUNT_LOGIN_FAILURE = 102;
    int STATE_ACCOUNT_LOGOUT_SUCCESS = 103;
    int STATE_ACCOUNT_LOGOUT_FAILURE = 104;
    int STATE_ACCOUNT_REGISTER_LOGIN_SUCCESS = 105;
    int STATE_ACCOUNT_REGISTER_LOGIN_FAILURE = 106;

    int STATE_ACCOUNT_LOAD_AVATAR_SUCCESS = 107;
    int STATE_ACCOUNT_LOAD_AVATAR_FAILED = 108;

    /**登录登出、注册登录，其它操作都放在后面*/
    int STATE_ACCOUNT_GET_THIRD_PARTY_ID_SUCCESS = 109;
    int STATE_ACCOUNT_GET_THIRD_PARTY_ID_FAILED = 110;

    int STATE_ACCOUNT_GET_THIRD_PARTY_BIND_STATE_SUCCESS = 111;
    int STATE_ACCOUNT_GET_THIRD_PARTY_BIND_STATE_FAILED = 112;

    int STATE_ACCOUNT_BIND_THIRD_PARTY_ACCOUNT_SUCCESS = 113;
    int STATE_ACCOUNT_BIND_THIRD_PARTY_ACCOUNT_FAILED = 114;

    int STATE_ACCOUNT_GET_THIRD_PARTY_ACCOUNT_INFO_SUCCESS = 115;
    int STATE_ACCOUNT_GET_THIRD_PARTY_ACCOUNT_INFO_FAILED = 116;

    int STATE_ACCOUNT_UPDATE_PROFILE_AVATAR_SUCCESS = 117;
    int STATE_ACCOUNT_UPDATE_PROFILE_AVATAR_FAILED = 118;

    int STATE_ACCOUNT_UPDATE_PROFILE_NICKNAME_SUCCESS = 119;
    int STATE_ACCOUNT_UPDATE_PROFILE_NICKNAME_FAILED = 120;

    //avatar上传审核失败提醒消息
    int STATE_ACCOUNT_NEED_TO_SHOW_ERROR_AVATAR_TIPS = 121;

    //刷新ticket成功
    int STATE_ACCOUNT_REFRESH_SERVER_TICKET_SUCCEED = 122;

    int STATE_ACCOUNT_REFRESH_SERVER_TICKET_FAILED = 123;

    int STATE_ACCOUNT_GET_VERIFY_CODE_SUCCESS = 124;
    int STATE_ACCOUNT_GET_VERIFY_CODE_FAILED = 125;
    /**
     * Unlike the pairs above, SMS-code login has only a failure code.
     */
    int STATE_ACCOUNT_LOGIN_WITH_SMS_CODE_FAILED = 126;

    /**
     * Stands alone, with no success or failure counterpart.
     */
    int STATE_ACCOUNT_CHECK_MOBILE_BOUND = 127;

    /**
     * Called with a state plus two further ints whose meaning this interface does not define.
     */
    void onAccountStateChanged(int state, int type, int code);
}
