/*
 * Lists three ways an ad can close, each carrying an integer id.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.common;

public enum AdCloseType {
    CLOSE_BY_TIMER(1), CLOSE_BY_USER(2), CLOSE_BY_OTHER(3);
    
    int id;
    
    private AdCloseType(int id){
        this.id = id;
    }
}
