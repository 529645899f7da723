/*
 * A Runnable that BizCustomManager2.onUsItemChange posts for type-1 events, which stores the
 * serialized package bytes in UsStorage under the event key.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.business.us.UsStorage;

final class SaveConfigTask implements Runnable {

    final String configId;
    final byte[] configData;
    final BizCustomManager2 outer;

    SaveConfigTask(BizCustomManager2 outerClass, String key, byte[] data) {

        this.outer = outerClass;
        this.configId = key;
        this.configData = data;
    }


    @Override
    public void run() {

        UsStorage.saveData(this.configId, this.configData);
    }
}
