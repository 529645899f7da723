/*
 * Holds a list of DistrictInfoBean records and maps it to and from the Bean framework's Struct.
 * serializeTo writes each list element as a repeated value under field 1, and parseFrom rebuilds
 * the list from that same field, so that number must stay the same on both sides.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class DistrictData extends Bean {
    protected static final int classType = generateClassType(1, -461045688, DistrictData.class);
    private static DistrictData instance = new DistrictData();
    public ArrayList infoList = new ArrayList();

    public byte version() {
        return (byte) 2;
    }

    public DistrictData() {
    }

    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "DistrictDataBean" : "", classType);
    }

    protected boolean serializeTo(Struct struct) {
        // A null list writes nothing; every element is cast to DistrictInfoBean, so an element of
        // any other type throws ClassCastException.
        if (this.infoList != null) {
            Iterator it = this.infoList.iterator();
            while (it.hasNext()) {
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "infoList" : "", (DistrictInfoBean) it.next());
            }
        }
        return true;
    }

    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        // A struct of a higher type is walked up through its parents to the one of exactly this
        // type; if the chain ends first, parsing fails.
        if (struct.getType() > classType) {
            do {
                Struct parent = struct.getParent();
                struct = parent;
                if (parent == null) {
                    return false;
                }
            } while (struct.getType() != classType);
        }
        int size = struct.size(1);
        this.infoList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            this.infoList.add((DistrictInfoBean) struct.getQuake(1, i, DistrictInfoBean.getInstance()));
        }
        return true;
    }

    protected Quake createQuake(int i) {
        switch (getId(i)) {
            case 1:
                if (i == classType) {
                    return new DistrictData();
                }
                return null;
            default:
                return null;
        }
    }
}
