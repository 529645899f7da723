package com.uc.infoflow.qiqu.base.upgrade.model;

/**
 * What one upgrade check asks the server: the product, the check mode (1 at start, 2 from the
 * settings), whether to ask the server now, the check flag, the product's upgrade parameter and
 * the md5 of the installed apk.
 */
public final class UpgradeRequest {
    public String productName;
    public int mMode;
    public boolean hitServer;
    public int checkFlag;
    public String upgradeParam;
    public String apkMd5;
}
