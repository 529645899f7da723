package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;

import com.uc.framework.TabContentView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Base for subscription tabs, adding only the tab interface to TabContentView.
 */
public abstract class AbstractWeMediaSubscribeTab extends TabContentView implements IWeMediaSubscribeTab {

    public AbstractWeMediaSubscribeTab(Context context, IUiObserver uiObserver) {
        super(context, uiObserver);
    }
}
