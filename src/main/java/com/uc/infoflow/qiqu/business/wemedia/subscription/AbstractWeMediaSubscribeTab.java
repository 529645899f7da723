package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;

import com.uc.framework.ObservableFrameLayout;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Base for subscription tabs, adding only the tab interface to ObservableFrameLayout.
 */
public abstract class AbstractWeMediaSubscribeTab extends ObservableFrameLayout implements IWeMediaSubscribeTab {

    public AbstractWeMediaSubscribeTab(Context context, IUiObserver uiObserver) {
        super(context, uiObserver);
    }

    /** A change of the tab's state; a tab that reacts to it overrides this. */
    public void onStateChanged(int state) {
    }
}
