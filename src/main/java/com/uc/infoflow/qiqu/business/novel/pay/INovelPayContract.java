package com.uc.infoflow.qiqu.business.novel.pay;

import com.uc.infoflow.qiqu.business.novel.INovelBasePresenter;
import com.uc.infoflow.qiqu.business.novel.INovelBaseView;

/**
 * @describe 小说付费提示的MVP接口
 */
public interface INovelPayContract {

    /**
     * 小说付费提示View接口
     */
    interface INovelPayView extends INovelBaseView {
    }

    /**
     * 小说付费提示Presenter接口
     */
    interface INovelPayPresenter extends INovelBasePresenter {
        /**
         * 点击返回
         */
        public void onBackButtonClicked();

        /**
         * 点击检查升级
         */
        public void onCheckUpgradeClicked();
    }

}
