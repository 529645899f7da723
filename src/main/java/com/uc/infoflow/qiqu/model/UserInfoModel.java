package com.uc.infoflow.qiqu.model;

/**
 * What the app knows about its user for this launch (UserTagManager fills it at startup): whether
 * the user is still a protected (new) user.
 */
public final class UserInfoModel {
    public UserInfo userInfo = new UserInfo();

    /** The user facts of one launch. */
    public static final class UserInfo {
        public boolean isProtectedUser;
    }

    public static final class Holder {
        private static final UserInfoModel INSTANCE = new UserInfoModel();

        public static UserInfoModel getInstance() {
            return INSTANCE;
        }
    }

    /** Starts this launch's user facts afresh. */
    public final void load() {
        userInfo = new UserInfo();
    }
}
