package com.uc.infoflow.qiqu.business.novel;

public interface INovelBaseView {

    void setPresenter(Object presenter);
}
