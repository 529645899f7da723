/*
 * Connects the pay prompt view to a UI observer. The constructor hands itself to the view through
 * setPresenter, and each of the two button callbacks forwards a fixed action id to the observer
 * with null arguments. Opening and exiting the window do nothing here.
 */
package com.uc.infoflow.qiqu.business.novel.pay;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.novel.pay.INovelPayContract.INovelPayPresenter;
import com.uc.infoflow.qiqu.business.novel.pay.INovelPayContract.INovelPayView;

/**
 * 小说付费提示的Presenter
 */
public final class NovelPayPresenter implements INovelPayPresenter {

    private IUiObserver uiObserver;

    public NovelPayPresenter(INovelPayView payView, IUiObserver uiObserver) {
        // Registering in the constructor means the view can call back as soon as this object
        // exists.
        payView.setPresenter(this);
        this.uiObserver = uiObserver;
    }

    @Override
    public final void openWindow() {

    }

    @Override
    public final void exitWindow() {

    }

    @Override
    public final void onBackButtonClicked() {
        uiObserver.handleAction(2016, null, null);
    }

    @Override
    public final void onCheckUpgradeClicked() {
        uiObserver.handleAction(2017, null, null);
    }
}
