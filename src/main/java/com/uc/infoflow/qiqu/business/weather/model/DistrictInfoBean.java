/*
 * Serializable record of a country, a province, a city and a list of county names, mapped to
 * numbered struct fields 1 to 4. serializeTo writes only non-null values, and parseFrom reads them
 * back by the same numbers. createQuake builds fresh instances for the matching class type.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class DistrictInfoBean extends Bean {
    protected static final int classType = generateClassType(1, -2072161460, DistrictInfoBean.class);
    /**
     * Shared instance handed out by getInstance, created once when the class loads.
     */
    private static DistrictInfoBean INSTANCE = new DistrictInfoBean();
    public ArrayList countyList = new ArrayList();
    public String province;
    String country;
    public String city;

    public static DistrictInfoBean getInstance() {
        return INSTANCE;
    }

    @Override
    public byte version() {
        return (byte) 2;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "DistrictInfoBean" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // The field numbers are the stored format, and parseFrom reads the same numbers, so
        // renumbering one side alone would mix up values in saved data.
        if (this.country != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "country" : "", this.country);
        }
        if (this.province != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "province" : "", this.province);
        }
        if (this.city != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "city" : "", this.city);
        }
        if (this.countyList != null) {
            Iterator it = this.countyList.iterator();
            while (it.hasNext()) {
                struct.setRepeatedValue(4, Quake.USE_DESCRIPTOR ? "countyList" : "", (String) it.next());
            }
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        boolean z = false;
        // A null struct counts as success and leaves every field unchanged.
        if (struct == null) {
            z = true;
        } else {
            // A struct of a higher type is climbed through its parents until this class type is
            // found; running out of parents returns false.
            if (struct.getType() > classType) {
                // walk up to the struct of this class type
                do {
                    struct = struct.getParent();
                    if (struct == null) {
                        return z;
                    }
                } while (struct.getType() != classType);
            }
            this.country = struct.getString(1);
            this.province = struct.getString(2);
            this.city = struct.getString(3);
            int i = struct.size(4);
            // The list is replaced rather than appended to, so parsing twice does not duplicate
            // counties.
            this.countyList = new ArrayList(i);
            for (int i2 = 0; i2 < i; i2++) {
                this.countyList.add((String) struct.getRepeatedBeanValue(4, i2));
            }
            z = true;
        }
        return z;
    }

    @Override
    protected Quake createQuake(int i) {
        switch (getId(i)) {
            case 1:
                // A matching id with a different class type falls through to default and yields
                // null.
                if (i == classType) {
                    return new DistrictInfoBean();
                }
            default:
                return null;
        }
    }
}
