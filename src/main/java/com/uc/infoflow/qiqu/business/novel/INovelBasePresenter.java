package com.uc.infoflow.qiqu.business.novel;

public interface INovelBasePresenter {
    public void openWindow();

    public void exitWindow();

}
