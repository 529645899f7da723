package com.uc.infoflow.qiqu.model.account;

/**
 * The signed-in account as the feed model knows it: the account part hands it the sign-in
 * platform and uid after each login or logout (null when signed out).
 */
public final class AccountModelHub {
    private static final class Holder {
        private static final AccountModelHub INSTANCE = new AccountModelHub();
    }

    private String[] mAccountData;

    public static AccountModelHub getInstance() {
        return Holder.INSTANCE;
    }

    /** Platform name and uid of the signed-in account, or null once signed out. */
    public final synchronized void updateAccountData(String[] accountData) {
        this.mAccountData = accountData == null ? null : accountData.clone();
    }
}
