/*
 * Base for upgrade-check controllers. It keeps the context, message dispatcher and panel manager
 * for subclasses. On construction it registers the instance with the UpgradeController singleton,
 * so check results are delivered to it.
 */
package com.uc.infoflow.qiqu.base.upgrade;

import android.content.Context;
import android.os.Message;

import com.uc.framework.core.BaseController;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.PanelManager;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeController;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;

/**
 * An upgrade check's controller: handles the check messages and is given each check's result by
 * UpgradeController.
 */
public abstract class BaseUpgradeHandler extends BaseController {
    protected com.uc.framework.PanelManager callbacks;
    protected MsgDispatcher msgDispatcher;
    protected Context mContext;

    public BaseUpgradeHandler(Context context, MsgDispatcher dispatcher, com.uc.framework.PanelManager cb) {
        this.mContext = context;
        this.msgDispatcher = dispatcher;
        this.callbacks = cb;
        // Every constructed handler is added to the controller here, and results then reach it
        // through onUpgradeInfoReceived.
        UpgradeController.getInstance().addHandler(this);
    }

    
    /**
     * The default ignores every message; subclasses override it to react to check commands.
     */
    public void handleMessage(Message message) {
    }

    
    public void onUpgradeInfoReceived(UpgradeInfo ui) {
    }


}
