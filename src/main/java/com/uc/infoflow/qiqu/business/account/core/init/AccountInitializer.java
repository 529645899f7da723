package com.uc.infoflow.qiqu.business.account.core.init;

import com.uc.business.us.UsRequestManager;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

/**
 * Starts the account model once startup has finished: the account manager receives the
 * "op_cooperate_acnt_gw" config item and reads the stored account into its cache.
 */
public final class AccountInitializer {
    private AccountInitializer() {
    }

    public static void init() {
        AccountManager2 manager = AccountManager2.getInstance();
        UsRequestManager.getInstance().addDataListener("op_cooperate_acnt_gw", manager);
        manager.getAccount(false);
    }
}
