package com.uc.business.proto;

import java.util.ArrayList;

/**
 * A US server answer (or the bundled US data): the changed data items, the base-data values, the
 * extra and cp params and the state flag.
 */
public final class UsResponse {
    /** com.uc.business.model.ItemChangeEvent entries. */
    public final ArrayList items = new ArrayList();
    /** KeyValueItem entries. */
    public final ArrayList keyValues = new ArrayList();
    public int stFlag;
    String mExtParam;
    String mCpParam;

    public String getExtParam() {
        return mExtParam;
    }

    public String getCpParam() {
        return mCpParam;
    }

    public void setParams(String extParam, String cpParam) {
        mExtParam = extParam;
        mCpParam = cpParam;
    }
}
