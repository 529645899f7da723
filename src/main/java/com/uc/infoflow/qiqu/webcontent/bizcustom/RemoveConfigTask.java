/*
 * A Runnable that BizCustomManager2.onUsItemChange posts to delete the package stored in UsStorage
 * under the event key.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.business.us.UsStorage;

final class RemoveConfigTask implements Runnable {

    final String configId;
    final BizCustomManager2 outer;

    RemoveConfigTask(BizCustomManager2 outerClass, String key) {
        this.outer = outerClass;
        this.configId = key;
    }


    @Override
    public void run() {

        UsStorage.removeData(this.configId);
    }
}
