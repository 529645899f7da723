package com.uc.infoflow.qiqu.base.upgrade;

import android.content.Context;
import android.os.Message;

import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.PanelManager;
import com.uc.infoflow.qiqu.base.upgrade.model.UpgradeInfo;

public abstract class BaseUpgradeHandler {
    protected com.uc.framework.PanelManager callbacks;
    protected MsgDispatcher msgDispatcher;
    protected Context mContext;

    public BaseUpgradeHandler(Context context, MsgDispatcher dispatcher, com.uc.framework.PanelManager cb) {
        this.mContext = context;
        this.msgDispatcher = dispatcher;
        this.callbacks = cb;
    }

    
    public void handleMessage(Message message) {
    }

    
    public void onUpgradeInfoReceived(UpgradeInfo ui) {
    }


}
